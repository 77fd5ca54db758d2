package app.chat

/** What a download left of attachment [id]: its status (READY, PENDING, EXPIRED, FAILED) and, when READY, its encrypted copy. */
data class AttachmentInfo(val id: String, val status: String, val path: String?)
