package app.call

/** State panggilan berdua yang diamati UI; perubahan dibuat lewat `copy`. */
data class CallUiState(
    val phase: CallStatus = CallStatus.IDLE,
    val callId: String? = null,
    val peerId: String? = null,
    val peerName: String = "",
    val isVideo: Boolean = false,
    val muted: Boolean = false,
    val cameraEnabled: Boolean = false,
    val isFrontCamera: Boolean = true,
    val remoteVideo: Boolean = false,
    val reconnecting: Boolean = false,
    val connectedAt: Long? = null,
    val endReason: String? = null,
    val localTrackOff: Boolean = false,
) {
    val status: CallStatus get() = phase
    val active: Boolean get() = phase != CallStatus.IDLE && phase != CallStatus.ENDED
    val localMirrored: Boolean get() = isFrontCamera
    val remoteVideoEnabled: Boolean get() = remoteVideo
    val remoteName: String get() = peerName
}
