/*
 * Suspending entry points picked by caseIndex: runScope serves 0 to 3 and does nothing for other
 * values, while runId serves the pairing calls. Any caseIndex other than 4 or 5 in runId,
 * including 0 to 3, calls confirmCode.
 */
package app.zenveren.ui

import app.zenveren.ZenverenApp
import app.zenveren.pairing.StatusPredicate as LoadRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

@Suppress("UNCHECKED_CAST")
class ZenverenAppContinuation(
    private val caseIndex: Int,
    private val app: ZenverenApp,
) {
    suspend fun runScope(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // Sync runs only after initState emits a value accepted by the predicate.
                app.initState.first(LoadRequest(2, null, 2) as suspend (Any?) -> Boolean)
                // runCatching discards any failure from sync, CancellationException included.
                runCatching { app.sync(false) }
            }
            // The collection never completes.
            1 -> app.connection().state.collect(ZenverenServiceController(scope, app))
            2 -> runCatching { app.initialize() }
            3 -> runCatching { app.sync(true) }
        }
    }

    suspend fun runId(id: String) {
        when (caseIndex) {
            4 -> app.pairingManager().submitPin(id)
            5 -> app.pairingManager().reset(id)
            else -> app.pairingManager().confirmCode(id)
        }
    }
}
