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
    /** The peer's photo, when there is one. */
    val avatar: String? = null,
) {
    val status: CallStatus get() = phase
    val active: Boolean get() = phase != CallStatus.IDLE && phase != CallStatus.ENDED
    val localMirrored: Boolean get() = isFrontCamera
    val remoteVideoEnabled: Boolean get() = remoteVideo
    val remoteName: String get() = peerName
    /** Both cameras show in an active call: the smaller picture-in-picture tile is drawn. */
    val showPip: Boolean get() = phase == CallStatus.ACTIVE && remoteVideo && cameraEnabled
}
