package app.chat

/** An outgoing message left in SENDING: its id and the thread it goes to. */
data class PendingUpdate(val messageId: String, val threadId: String)
