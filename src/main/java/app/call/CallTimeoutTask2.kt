/*
 * Runs one timed action on a call peer, chosen by mode. Mode 0 removes the peer only while it is
 * still ringing. Mode 1 marks it connected and cancels its pending answer. Mode 2 re-arms a
 * flagged peer at once or removes it. Any other mode re-arms it after 2000 ms.
 */
package app.call

internal class CallTimeoutTask2(
    private val mode: Int,
    private val manager: CallSession,
    private val callId: String,
) {

    fun execute() {
        when (mode) {
            /* Peer dengan id ini dihapus hanya kalau masih RINGING. */
            0 -> if (manager.callState.value.peers.firstOrNull { it.id == callId }?.status == CallState.RINGING) {
                manager.removePeer(callId)
            }
            1 -> manager.peers[callId]?.let {
                manager.markPeerConnected(it)
                it.answer?.cancel(); it.answer = null
            }
            2 -> manager.peers[callId]?.let {
                if (it.flagged) {
                    manager.armPeerTimeout(it, 0L)
                } else {
                    manager.removePeer(callId)
                }
            }
            else -> manager.peers[callId]?.let {
                manager.armPeerTimeout(it, 2000L)
            }
        }
    }
}
