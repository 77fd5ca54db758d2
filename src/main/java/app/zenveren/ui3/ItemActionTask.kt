package app.zenveren.ui3

import app.chat.ScheduledMessage
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** [SyncRequestJob] of [kind] on a scheduled message, as the coroutine [ActionDispatcher] launches. */
class ItemActionTask(
    private val app: ZenverenApp,
    private val item: ScheduledMessage,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SyncRequestJob(kind, app, item).run()
}
