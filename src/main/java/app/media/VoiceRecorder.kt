package app.media

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import java.io.File

/** Rekaman suara yang selesai: berkasnya dan lamanya. */
class RecordingResult(@JvmField val file: File?, val durationMs: Long)

/** Merekam pesan suara (AAC dalam MP4) ke direktori cache "rekam". */
class VoiceRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    /** Hasil rekaman terakhir yang belum dikirim atau dibuang. */
    @JvmField var lastResult: RecordingResult? = null

    fun start() {
        val target = File(File(context.cacheDir, "rekam").apply { mkdirs() }, "rekam-${System.currentTimeMillis()}.m4a")
        recorder = MediaRecorder(context).apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(target.path)
            prepare()
            start()
        }
        file = target
        startedAt = SystemClock.elapsedRealtime()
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
