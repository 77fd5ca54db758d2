/*
 * Suspending work picked by caseIndex: case 0 waits for the connection state to satisfy a
 * StatusPredicate, then either returns the first matching status event (video) or waits on the
 * chat repository's delay; any other case runs an ActionContinuation on the IO dispatcher. Only
 * the video path returns a value other than Unit.
 */
package app.zenveren.ui

import app.zenveren.ZenverenApp
import app.zenveren.pairing.StatusPredicate
import app.work.ActionContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class CallStartCoroutine(
    private val caseIndex: Int,
    private val app: ZenverenApp,
    private val video: Boolean,
) {
    suspend fun run(): Any? {
        when (caseIndex) {
            0 -> {
                val isReliableAlarm = app.connection()
                val isNeutralTone = StatusPredicate(2, null, 2)
                // Suspends until the first state accepted by the predicate; if the flow ended with
                // no match, first would throw NoSuchElementException.
                isReliableAlarm.state.first(isNeutralTone as suspend (Any?) -> Boolean)
                if (video) {
                    val events = app.statusFlow()
                    val seamless = StatusPredicate(2, null, 3)
                    // Returns early with the matched event, skipping the Unit return below.
                    return events.first(seamless as suspend (Any?) -> Boolean)
                } else {
                    val scheduler = app.chatRepository()
                    scheduler.awaitDelay()
                }
            }
            else -> {
                val workController = app.backupManager()
                // withContext moves this work to Dispatchers.IO and resumes on the caller's
                // dispatcher afterwards.
                withContext(Dispatchers.IO) { ActionContinuation(3, workController, video).invokeSuspend() }
            }
        }
        return Unit
    }
}
