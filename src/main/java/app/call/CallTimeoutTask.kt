package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CallTimeoutTask(
    val kind: Int,
    val call: CallConnection,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kinds 0 to 2 select a task; any other value runs the 45-second ring timeout.
        when (kind) {
            0 -> resetAfterEnded()
            1 -> call.endCall(null)
            2 -> keepAlive()
            else -> ringTimeout()
        }
    }

    /** Setelah 2 detik, kembalikan state ke awal bila fase sudah [CallState.ENDED]. */
    private suspend fun resetAfterEnded() {
        delay(2_000L)
        // The phase is checked again after the wait, so a new call begun within those 2 seconds
        // keeps its state.
        if (call.callState.value.state == CallState.ENDED) call.callState.value = CallSnapshot()
    }

    /** Akhiri panggilan setelah 45 detik sebagai panggilan tak terjawab. */
    private suspend fun ringTimeout() {
        delay(45_000L)
        call.endCall("Panggilan tak terjawab")
    }

    /** Panggil signaling tiap 30 detik sampai coroutine dibatalkan. */
    private suspend fun keepAlive(): Nothing {
        // The first keep-alive goes out only after 30 seconds. The loop never returns, so only
        // cancellation ends it.
        delay(30_000L)
        while (true) {
            call.signaling.keepAlive()
            delay(30_000L)
        }
    }
}
