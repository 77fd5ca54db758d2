/*
 * Relays one group-call peer connection's callbacks to the shared signaling events.
 * Connection-state changes and each new ICE candidate go straight to signaling, a renegotiation
 * request runs the injected lambda, and a received video track is passed on only if the connection
 * supplier still answers without throwing. The remaining callbacks do nothing.
 */
package app.call

import app.signaling.SignalingEvents
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoTrack

/**
 * Observer koneksi satu peserta panggilan grup: kandidat ICE, status sambungan dan track video remote
 * diteruskan ke [signaling]; [connection] mencari koneksinya saat callback datang.
 */
internal class GroupPeerObserver(
    private val signaling: SignalingEvents,
    private val onRenegotiationNeeded: () -> Unit,
    private val connection: () -> PeerConnection,
) : PeerConnection.Observer {
    override fun onSignalingChange(newState: PeerConnection.SignalingState) {}

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {}

    /**
     * Every connection state is passed on unfiltered, including NEW and CLOSED, so signaling
     * decides which ones matter.
     */
    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) = signaling.onConnectionChange(newState)

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}

    override fun onIceCandidate(candidate: IceCandidate) = signaling.onIceCandidate(candidate)

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}

    override fun onAddStream(stream: MediaStream) {}

    override fun onRemoveStream(stream: MediaStream) {}

    override fun onDataChannel(dataChannel: DataChannel) {}

    /**
     * `.invoke()` is needed to call the constructor lambda; a plain call with this name would
     * resolve to this override and recurse.
     */
    override fun onRenegotiationNeeded() = onRenegotiationNeeded.invoke()

    /**
     * The supplier's result is discarded and only used as a liveness test; audio tracks fail the
     * safe cast to VideoTrack and are dropped.
     */
    override fun onAddTrack(receiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        // Koneksi yang sudah ditutup tidak lagi meneruskan track.
        if (runCatching { connection() }.isFailure) return
        (receiver.track() as? VideoTrack)?.let(signaling::onRemoteVideoTrack)
    }
}
