package data

import app.chat.ChatUtils

/** A group would pass its member limit. */
class GroupLimitException(message: String) : IllegalStateException(message)

/** The chat thread of group [this] (`g:<id>`). */
fun String.toThreadId(): String = ChatUtils.toThreadId(this)
