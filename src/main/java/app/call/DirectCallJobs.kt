/*
 * Runs a direct call's timed tasks through its controller's shared state and engine: a 30-second
 * failure timeout, a two-second clear of the ended state, and audio stats logged every 30 seconds.
 */
package app.call

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class DirectCallJobs(
    private val controller: DirectCallController,
) {
    /**
     * Cancel this coroutine before the 30 seconds pass to keep the call open.
     */
    suspend fun failAfterTimeout() {
        delay(30_000L)
        controller.endCall("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
    }

    suspend fun start(peerId: String, video: Boolean): Any? = controller.connection.startCall(peerId, video)

    // Resets the UI state shortly after a call has ended.
    suspend fun clearEndedState() {
        delay(2_000L)
        // Any state that moved away from ENDED during the wait is kept.
        if (controller.state.value.status == CallStatus.ENDED) {
            controller.state.value = CallUiState()
        }
    }

    suspend fun end() {
        controller.endCall(null)
    }

    /**
     * Loops until cancelled and skips a round while no peer connection exists.
     */
    suspend fun logStatsPeriodically(): Nothing {
        delay(30_000L)
        while (true) {
            val engine = controller.engine
            val peerConnection = engine.peerConnection
            if (peerConnection != null) {
                CallUtils.logAudioStatus(peerConnection, "berdua", engine.qualityMonitor.thermalStatus())
            }
            delay(30_000L)
        }
    }

    suspend fun toggleLocalTrack() {
        if (controller.engine.localVideo != null) {
            // The flag is flipped first so that applyLocalTrack sees the new value.
            controller.state.update { it.copy(localTrackOff = !it.localTrackOff) }
            controller.applyLocalTrack()
        }
    }
}
