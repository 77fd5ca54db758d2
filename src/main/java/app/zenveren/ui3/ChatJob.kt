package app.zenveren.ui3

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 0: the chat [chatId] is left, so the contact no longer sees this phone typing there. */
class ChatJob(
    private val app: ZenverenApp,
    private val chatId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { app.messenger.setTyping(chatId, false) }
    }
}
