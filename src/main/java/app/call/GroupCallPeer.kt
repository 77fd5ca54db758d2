package app.call

/** Snapshot satu peserta panggilan kelompok. */
data class GroupCallPeer(
    val id: String,
    val name: String,
    val status: CallState,
    val cameraOn: Boolean,
    val reconnecting: Boolean = false,
)
