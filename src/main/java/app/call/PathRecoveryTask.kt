package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class PathRecoveryTask private constructor(
    val kind: Int,
    val target: Any,
    val index: Int,
) : suspend (CoroutineScope) -> Any? {
    constructor(call: CallConnection) : this(0, call, 0)

    override suspend fun invoke(scope: CoroutineScope): Any? = aliveRecovery(target as CallConnection)

    /**
     * Ulangi percobaan sambung ulang (batas 8 detik) lalu tunggu data mengalir.
     * Jeda tunggu 10 detik bila percobaan berhasil, 1,5 detik bila tidak.
     */
    private suspend fun aliveRecovery(call: CallConnection): Boolean {
        var flowing = false
        // There is no attempt limit here. Callers bound it, for example recoverPath with a
        // 45-second timeout.
        while (!flowing) {
            // A timeout gives null, which counts as a failure and leads to the short 1.5-second
            // wait.
            val reconnected = withTimeoutOrNull(8_000L, ReconnectTask(call, 1))
            flowing = CallUtils.awaitConsecutiveIncreases(if (reconnected == true) 10_000L else 1_500L, MediaFlowCheck(call, 0))
        }
        // This only ever returns true. Otherwise the task is cancelled.
        return true
    }
}
