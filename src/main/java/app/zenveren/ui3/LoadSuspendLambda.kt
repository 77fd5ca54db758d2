/*
 * Runs one repository call on request.id when invoked, chosen by kind: 0 and 1 both download the
 * attachment, 2 sends the message, and any other value removes the record.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.database.MessageEntity

class LoadSuspendLambda(
    val ctx: ZenverenApp,
    val request: MessageEntity,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * completion is accepted but dropped; only ctx, request and kind are kept.
     */
    constructor(ctx: ZenverenApp, request: MessageEntity, completion: Continuation<*>?, kind: Int) : this(ctx, request, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (this.kind) {
            0 -> ctx.repository().downloadAttachment(request.id)
            1 -> ctx.repository().downloadAttachment(request.id)
            2 -> ctx.repository().sendMessage(request.id)
            else -> ctx.repository().removeRecord(request.id)
        }
    }
}
