/*
 * Runs one messenger operation on a single key as a suspend lambda, choosing the operation by
 * kind, then calls onFinished once that operation returns.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CacheActionJob(
    private val kind: Int,
    private val app: ZenverenApp,
    private val key: String,
    private val onFinished: () -> Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is accepted but not stored.
     */
    constructor(app: ZenverenApp, key: String, onFinished: () -> Any?, completion: Continuation<*>?, kind: Int) : this(kind, app, key, onFinished)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val repository = app.messenger
        when (kind) {
            0 -> repository.revokeSession(key)
            1, 2 -> repository.blockMember(key)
            3 -> repository.refreshGroup(key)
            else -> repository.declineInvite(key)
        }
        // Skipped if the operation throws, since nothing wraps it in try/finally.
        onFinished()
    }
}
