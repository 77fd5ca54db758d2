package app.call

/** Snapshot panggilan berdua milik [CallConnection]. */
data class CallSnapshot(
    val state: CallState = CallState.IDLE,
    val peerId: String? = null,
    val peerName: String = "",
    val callId: String? = null,
    val isVideo: Boolean = false,
    val startedAt: Long = 0L,
    val connectedAt: Long? = null,
    val reconnecting: Boolean = false,
    val endReason: String? = null,
    val cameraOn: Boolean = false,
    /** The peer's camera: on for a video call until the peer says otherwise. */
    val remoteVideo: Boolean = false,
)
