/*
 * Holds a mention query's text with its start offset.
 */
package app.chat

data class MentionQuery(val start: Int, val text: String)
