package app.database

/**
 * One row of the conversation list: the thread, its latest message and its unread count.
 */
data class ConversationSummary(
    val threadKey: String,
    val lastAt: Long,
    val snippet: String?,
    val unread: Int,
    val lastStatus: String?,
    val lastSender: String?,
    val title: String?,
)
