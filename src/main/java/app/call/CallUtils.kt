package app.call

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.PeerConnection
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.util.Base64

/**
 * Preset widths and heights all keep a 16:9 aspect ratio.
 */
object CallUtils {

    val retryDelays = longArrayOf(0L, 800L, 800L)
    val presetHigh = VideoProfile(640, 360, 15)
    val presetMedium = VideoProfile(480, 270, 12, 0.75)
    val presetLow = VideoProfile(320, 180, 10, 0.5)

    /**
     * True if the device reports itself as low-RAM, has a known total RAM below 3 GiB,
     * or has at most four cores. Probed once and cached for the rest of the process.
     */
    fun isLowEndDevice(context: Context): Boolean {
        lowRamDevice?.let { return it }
        val activityManager = context.getSystemService(ActivityManager::class.java)!!
        val memoryInfo = ActivityManager.MemoryInfo().also(activityManager::getMemoryInfo)
        // The lower bound of 1 excludes a totalMem of 0. The 3 GiB limit (3,221,225,472 bytes) is
        // computed in Long, because it does not fit in an Int.
        val isLowEnd = activityManager.isLowRamDevice ||
            memoryInfo.totalMem in 1L until 3L * 1024 * 1024 * 1024 ||
            Runtime.getRuntime().availableProcessors() <= 4
        lowRamDevice = isLowEnd
        return isLowEnd
    }

    /**
     * Volatile, so a result cached by one thread is seen by the others. Two concurrent first calls
     * may both probe.
     */
    @Volatile
    var lowRamDevice: Boolean? = null

    /**
     * Picks the audio route: a still-available [preferred] device wins; otherwise the first
     * available of Bluetooth, wired headset and earpiece, falling back to the speaker.
     */
    fun pickAudioRoute(preferred: AudioDevice?, available: Set<AudioDevice>): AudioDevice =
        if (preferred != null && preferred in available) {
            preferred
        } else {
            // The elvis still yields SPEAKER when available is empty.
            listOf(AudioDevice.BLUETOOTH, AudioDevice.WIRED, AudioDevice.EARPIECE, AudioDevice.SPEAKER)
                .firstOrNull { it in available } ?: AudioDevice.SPEAKER
        }

    suspend fun logAudioStatus(peerConnection: PeerConnection, peerId: String, thermal: Int) {
        // Nothing is logged if stats are not delivered within 900 ms, or if no inbound audio
        // stream exists, since the kind 1 adapter then resumes with null.
        val summary = withTimeoutOrNull(900L) {
            suspendCancellableCoroutine<Any?> { continuation ->
                peerConnection.getStats(WebRtcCallbackAdapter(continuation, 1))
            } as String?
        } ?: return
        Log.i("ZenverenCall", "suara $peerId: $summary termal=$thermal")
    }

    /**
     * Polls [measure] about once a second for up to [timeoutMs] and returns true as soon as
     * the reading has risen on two consecutive polls, false on timeout.
     */
    suspend fun awaitConsecutiveIncreases(timeoutMs: Long, measure: suspend () -> Long?): Boolean {
        // The baseline is read before the first sleep. A null reading resets the streak. For
        // example, readings of 10, 12 and 15 return true after about 2 s. A timeout of 2500 sleeps
        // 1000, 1000 and then 500.
        var previous = measure()
        var consecutive = 0
        var slept = 0L
        while (slept < timeoutMs) {
            val step = minOf(1_000L, timeoutMs - slept)
            delay(step)
            slept += step
            val current = measure()
            consecutive = if (previous != null && current != null && current > previous) {
                consecutive + 1
            } else {
                0
            }
            previous = current
            if (consecutive >= 2) return true
        }
        return false
    }

    fun sha256Pin(der: ByteArray): String {
        val cert = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(der))
        // Only the certificate's public key is hashed, so the pin matches any certificate issued
        // for the same key.
        val digest = MessageDigest.getInstance("SHA-256").digest(cert.publicKey.encoded)
        return "sha256/" + Base64.getEncoder().encodeToString(digest)
    }

}
