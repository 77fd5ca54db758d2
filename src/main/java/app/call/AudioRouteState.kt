package app.call

/**
 * Snapshot status audio untuk UI: rute aktif + rute yang bisa dijangkau. Ganti rute lewat
 * [CallAudioManager.selectRoute].
 */
data class AudioRouteState(
    val current: AudioDevice = AudioDevice.EARPIECE,
    val available: Set<AudioDevice> = setOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER),
)
