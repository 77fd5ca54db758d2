package app.chat

/** The key of a group's photo among the profile photos: its thread id. */
object GroupPhotoKey {
    fun of(groupId: String): String = ChatUtils.toThreadId(groupId)
}
