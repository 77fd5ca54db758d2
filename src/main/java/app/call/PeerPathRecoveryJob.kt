/*
 * Restores one participant's media path in a group call: after a delay it marks them reconnecting
 * and retries ICE restarts until received bytes keep rising. If that fails within 45 seconds, it
 * drops them.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class PeerPathRecoveryJob(
    private val session: CallSession,
    private val participant: PeerState,
) {
    // Renegotiates until incoming data is seen flowing again; waits longer after a successful renegotiation.
    suspend fun recover(): Boolean {
        while (true) {
            // A restart that times out after 8 seconds, or returns anything but true, counts as
            // not negotiated.
            val negotiated = withTimeoutOrNull(8_000L) {
                session.restartIce(participant)
            } == true
            val retryDelay = if (negotiated) 10_000L else 1_500L
            val recovered = CallUtils.awaitConsecutiveIncreases(retryDelay) {
                session.bytesReceived(participant)
            }
            // There is no retry limit here, because restoreAfter bounds this loop with its
            // 45-second timeout.
            if (recovered) return true
        }
    }

    suspend fun restoreAfter(delayMillis: Long) {
        val participantId = participant.id
        delay(delayMillis)
        session.updateParticipant(participantId) { it.copy(reconnecting = true) }
        Log.i("ZenverenGroupCall", "memulihkan jalur peserta")
        val recovered = withTimeoutOrNull(45_000L) { recover() }
        if (recovered == true) {
            Log.i("ZenverenGroupCall", "jalur peserta pulih, data mengalir")
            session.markPathRecovered(participant)
            // The job reference is cleared only on success, while a failed participant is dropped
            // instead.
            participant.recoveryJob = null
        } else {
            Log.w("ZenverenGroupCall", "jalur peserta tidak pulih")
            session.dropParticipant(participantId)
        }
    }
}
