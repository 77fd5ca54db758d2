package app.chat

/** An attachment taken in from outside the app and uploaded: its reference and its kind. */
data class MediaAttachment(val ref: AttachmentRef, val type: AttachmentType)

/** The kind of an attachment, by its stored [value]; it names the file and type an unnamed one gets. */
enum class AttachmentType(val value: String, val defaultName: String, val defaultMime: String) {
    PHOTO("photo", "foto.jpg", "image/jpeg"),
    VIDEO("video", "video.mp4", "video/mp4"),
    AUDIO("audio", "suara.m4a", "audio/mp4"),
    FILE("file", "file", "application/octet-stream");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AttachmentType = entries.firstOrNull { it.value == value } ?: FILE
    }
}
