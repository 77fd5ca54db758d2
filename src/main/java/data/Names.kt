package data

typealias KeyValue = app.database.KvEntity

/** Grup melebihi batas anggotanya ([app.chat.ChatAccount.createGroup]). */
class GroupLimitException(message: String) : IllegalArgumentException(message)

fun String.toThreadId(): String = app.chat.ChatUtils.toThreadId(this)
