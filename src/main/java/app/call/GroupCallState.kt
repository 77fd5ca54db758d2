package app.call

/**
 * State panggilan grup (immutable); perubahan dibuat lewat `copy`.
 */
data class GroupCallState(
    val phase: CallStatus = CallStatus.IDLE,
    val callId: String? = null,
    val groupId: String? = null,
    val groupName: String = "",
    val callerName: String = "",
    val video: Boolean = false,
    val muted: Boolean = false,
    val cameraOn: Boolean = false,
    val frontCamera: Boolean = true,
    val connectedAt: Long? = null,
    val endReason: String? = null,
    val peers: List<GroupCallPeer> = emptyList(),
    val departed: List<GroupCallPeer> = emptyList(),
)

/** Teks undangan panggilan grup: jenisnya dan, bila diketahui, pemanggilnya. */
val GroupCallState.invitation: String
    get() = (if (video) "Panggilan video grup" else "Panggilan suara grup") + callerName.takeIf { it.isNotEmpty() }?.let { " dari $it" }.orEmpty()

val GroupCallState.status: CallStatus get() = phase
