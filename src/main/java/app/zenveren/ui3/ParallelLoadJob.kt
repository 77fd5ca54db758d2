/*
 * Launches one LoadSource per input, tagged 0 to 2, as concurrent children of the given scope,
 * then suspends for delayMs.
 */
package app.zenveren.ui3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ParallelLoadJob(
    private val delayMs: Long,
    private val sourceA: PinInput,
    private val sourceB: PinInput,
    private val sourceC: PinInput,
) {
    suspend fun run(scope: CoroutineScope) {
        scope.launch {
            LoadSource(input = sourceA, out = null, source = 0).run()
        }
        scope.launch {
            LoadSource(input = sourceB, out = null, source = 1).run()
        }
        scope.launch {
            LoadSource(input = sourceC, out = null, source = 2).run()
        }
        // Only a fixed pause: the loads are not awaited and may still run after this returns.
        delay(delayMs)
    }
}
