/*
 * Turns a one-to-one call's peer connection callbacks into CallEvents calls. CONNECTED runs the
 * local hook and then the listener, DISCONNECTED and FAILED map to their listener calls, ICE
 * candidates pass straight through, and incoming video tracks go to the track callback; all other
 * callbacks are ignored.
 */
package app.call

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoTrack

/**
 * Another name for CallEventListener, not a separate type.
 */
typealias CallEvents = CallEventListener

/**
 * Observer koneksi panggilan berdua: kandidat ICE dan status sambungan ke [listener]; saat tersambung
 * cipher yang disepakati dicatat, track video remote diteruskan ke [onRemoteVideoTrack].
 */
class PeerObserver(
    private val listener: CallEvents,
    private val onConnected: () -> Unit,
    private val onRemoteVideoTrack: (VideoTrack) -> Unit,
) : PeerConnection.Observer {
    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
        // NEW, CONNECTING and CLOSED reach the empty branch, so closing the connection tells the
        // listener nothing.
        when (newState) {
            PeerConnection.PeerConnectionState.CONNECTED -> {
                // The hook runs first, so whatever it records is in place before the listener
                // reacts.
                onConnected()
                listener.onConnected()
            }
            PeerConnection.PeerConnectionState.DISCONNECTED -> listener.onDisconnected()
            PeerConnection.PeerConnectionState.FAILED -> listener.onFailed()
            else -> {}
        }
    }

    override fun onIceCandidate(candidate: IceCandidate) = listener.onIceCandidate(candidate)

    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        (receiver.track() as? VideoTrack)?.let(onRemoteVideoTrack)
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {}

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {}

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}

    override fun onAddStream(stream: MediaStream) {}

    override fun onRemoveStream(stream: MediaStream) {}

    override fun onDataChannel(dataChannel: DataChannel) {}

    /**
     * Renegotiation requests are dropped here, unlike the group observer, which forwards them.
     */
    override fun onRenegotiationNeeded() {}
}
