package app.media

/** What [VoicePlayer] has loaded: the message, whether it plays, and how far it is (ms). */
data class PlaybackState(
    @JvmField val messageId: String? = null,
    @JvmField val playing: Boolean = false,
    @JvmField val positionMs: Long = 0L,
    @JvmField val durationMs: Long = 0L,
)
