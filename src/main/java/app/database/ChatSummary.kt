/*
 * Holds one chat-list row: contact fields plus latest message and counts.
 */
package app.database

data class ChatSummary(
    val accountId: String,
    val displayName: String,
    val lastBody: String?,
    val lastAt: Long?,
    val unread: Int,
    val state: String,
    val mentioned: Int
)
