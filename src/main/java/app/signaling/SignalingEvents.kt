package app.signaling

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

/** Kejadian satu koneksi peserta yang diteruskan ke sesi panggilan untuk dikirim atau ditangani. */
interface SignalingEvents {
    fun onIceCandidate(candidate: IceCandidate)

    fun onConnectionChange(state: PeerConnection.PeerConnectionState)

    fun onRemoteVideoTrack(track: VideoTrack)
}
