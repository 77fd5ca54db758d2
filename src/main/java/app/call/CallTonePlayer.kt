/*
 * Plays call sounds driven by the call phase: a ringtone plus looping vibration while INCOMING,
 * and a ringback tone while OUTGOING. The ringtone and toneGenerator fields double as "already
 * playing" markers, so repeating the same phase does nothing. Any other phase stops and clears
 * that resource, so passing IDLE silences everything.
 */
package app.call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Mainkan nada dering panggilan masuk + nada sambung panggilan keluar.
 * Guna:
 *  - Ringtone bel (`RingtoneManager`) + getar `Vibrator` saat masuk.
 *  - Nada sambung dari `ToneGenerator` saat menunggu jawaban peer.
 */
class CallTonePlayer(private val context: Context) {
    private var ringtone: Ringtone? = null
    private var toneGenerator: ToneGenerator? = null
    private val audioManager = context.getSystemService(AudioManager::class.java)
    private val vibrator = context.getSystemService(Vibrator::class.java)

    /**
     * Both branches run on every call; for example, OUTGOING first stops any ring and vibration,
     * then starts ringback if none is playing.
     */
    fun playForPhase(phase: CallStatus) {
        if (phase == CallStatus.INCOMING) {
            if (ringtone == null) {
                // The user's actual default ringtone is tried first, and if it is null the system
                // default ringtone URI is used.
                val soundUri =
                    RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
                        ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ringtone = RingtoneManager.getRingtone(context, soundUri)?.also { r ->
                    r.audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    // Looping can only be set on API 28 and up, so on older devices the ringtone
                    // plays once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) r.isLooping = true
                    r.play()
                }
                // Getar berulang, kecuali HP dalam mode senyap.
                if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                    // Repeat index 0 loops the waveform from its first entry until
                    // vibrator.cancel(), with timings taken from CallUtils.retryDelays.
                    val pattern = VibrationEffect.createWaveform(CallUtils.retryDelays, 0)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        vibrator.vibrate(
                            pattern, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_RINGTONE),
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        vibrator.vibrate(
                            pattern,
                            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .build(),
                        )
                    }
                }
            }
        } else {
            // Clearing ringtone lets the next INCOMING build a fresh one, and the vibrator is
            // cancelled even when nothing was vibrating.
            ringtone?.stop(); vibrator.cancel(); ringtone = null
        }

        // If the ToneGenerator constructor throws, the error is logged and toneGenerator stays
        // null, so the next OUTGOING call tries again; 60 is on ToneGenerator's 0 to 100 volume
        // scale.
        if (phase == CallStatus.OUTGOING) {
            if (toneGenerator != null) return
            // Nada sambung di stream panggilan, volume 60.
            toneGenerator = runCatching { ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60) }
                .onFailure { android.util.Log.e("ZenverenCall", "nada sambung gagal: ${it.message}") }
                .getOrNull()?.also { it.startTone(ToneGenerator.TONE_SUP_RINGTONE) }
        } else {
            toneGenerator?.stopTone(); toneGenerator?.release(); toneGenerator = null
        }
    }
}
