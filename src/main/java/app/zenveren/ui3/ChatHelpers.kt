package app.zenveren.ui3

import androidx.compose.runtime.MutableState

/** The message being replied to, taken once: the reply state is cleared. */
fun takePendingReply(state: MutableState<*>): String? {
    val replyTo = state.value as String?
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Any?>).value = null
    return replyTo
}

/** File name for a photo saved from a chat. */
fun photoFileName(id: String): String = "foto-$id.jpg"

object FileNames {
    fun galleryName(id: String): String = photoFileName(id)

    @JvmStatic
    fun sanitize(name: String): String = app.chat.sanitizeFileName(name)
}
