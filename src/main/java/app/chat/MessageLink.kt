/*
 * Records a link's start and end offsets, its URL and its host.
 */
package app.chat

data class MessageLink(val start: Int, val end: Int, val url: String, val host: String)
