package app.media

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File

/** Rekaman suara yang selesai: berkasnya dan lamanya. */
class RecordingResult(@JvmField val file: File?, val durationMs: Long)

/** Fokus audio perekam (suara, eksklusif); [release] melepasnya saat rekaman selesai atau dibuang. */
class AudioSession(private val audioManager: AudioManager, private val focus: AudioFocusRequest) {
    fun release() {
        audioManager.abandonAudioFocusRequest(focus)
    }
}

/** Merekam pesan suara (AAC dalam MP4) ke direktori cache "rekam". */
class VoiceRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    /** Hasil rekaman terakhir yang belum dikirim atau dibuang. */
    @JvmField var lastResult: RecordingResult? = null

    /** Menerima kerasnya suara (0..1) sepuluh kali sedetik selama merekam. */
    var listener: ((Float) -> Unit)? = null
    private val levels = Handler(Looper.getMainLooper())
    private val poll = object : Runnable {
        override fun run() {
            val active = recorder ?: return
            listener?.invoke((runCatching { active.maxAmplitude }.getOrDefault(0) / 32767f).coerceIn(0f, 1f))
            levels.postDelayed(this, 100)
        }
    }

    fun start() {
        val target = File(File(context.cacheDir, "rekam").apply { mkdirs() }, "rekam-${System.currentTimeMillis()}.m4a")
        target.createNewFile()
        val created = MediaFactory.newMediaRecorder(context)
        try {
            created.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(target.path)
                prepare()
                start()
            }
        } catch (e: Exception) {
            created.release()
            target.delete()
            throw e
        }
        recorder = created
        file = target
        startedAt = SystemClock.elapsedRealtime()
        levels.postDelayed(poll, 100)
    }

    /** Menghentikan rekaman; null bila tidak sedang merekam atau tidak ada suara yang tersimpan (rekaman terlalu pendek). */
    fun stop(): RecordingResult? {
        levels.removeCallbacks(poll)
        val result = stopRecording() ?: return null
        if (result.file?.let { it.isFile && it.length() > 0 } == true) return result
        result.file?.delete()
        lastResult = null
        return null
    }

    /** Menghentikan rekaman; null bila tidak sedang merekam. */
    fun stopRecording(): RecordingResult? {
        val active = recorder ?: return null
        recorder = null
        runCatching { active.stop() }
        active.release()
        return RecordingResult(file, SystemClock.elapsedRealtime() - startedAt).also { lastResult = it; file = null }
    }
}
