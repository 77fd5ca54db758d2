package app.chat

/** One row of a chat list: its id and the key it is sorted by. */
data class ChatItem(val id: String, val sortKey: Long)
