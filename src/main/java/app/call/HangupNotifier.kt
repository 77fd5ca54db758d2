package app.call

import kotlinx.coroutines.delay
import app.chat.Payload

/** Sends a "gleave" hangup signal to each peer, 40 ms apart; failures are ignored. */
internal suspend fun hangupNotifier(peerIds: List<String>, session: CallSession, callId: String, callState: GroupCallState) {
    for (peerId in peerIds) {
        // runCatching keeps one failed send from stopping the signals to the remaining peers.
        runCatching { session.sendToPeer(peerId, "webrtc_hangup", Payload(k = "call", a = "gleave", callId = callId, groupId = callState.groupId)) }
        // Cancelling the coroutine here skips the remaining peers.
        delay(40)
    }
}
