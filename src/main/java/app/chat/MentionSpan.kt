/*
 * Records a named mention's start and end offsets.
 */
package app.chat

data class MentionSpan(val start: Int, val end: Int, val name: String)
