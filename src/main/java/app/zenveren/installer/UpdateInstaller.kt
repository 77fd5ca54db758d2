/*
 * Downloads an update APK with OkHttp, streams it into a PackageInstaller session and reports
 * progress and outcome through state. startDownloadIfAllowed checks the current state and the
 * install permission, then runs retryUpdate on Dispatchers.IO, which calls downloadAndInstall up
 * to three times. downloadAndInstall abandons its own session on any exception and rethrows, so
 * retryUpdate decides between retrying and Failed. resetState and createUnknownSourcesIntent serve
 * the permission-denied path.
 */
package app.zenveren.installer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * 200 × 1024 × 1024 bytes, checked against the declared length before writing and again against
 * the running byte count.
 */
private const val MAX_DOWNLOAD_BYTES = 209_715_200L

/**
 * Pemasang pembaruan di perangkat: kendali alur unduh, sesi PackageInstaller,
 * batas ukuran (200 MiB), dan pelaporan hasil ke [state].
 */
class UpdateInstaller(private val context: Context, private val client: OkHttpClient) {
    val state = MutableStateFlow<UpdateState>(DownloadIdle)
    val stateCopy: MutableStateFlow<UpdateState> = state

    // ====== UNDUH ======
    private fun downloadAndInstall(url: String) {
        val params =
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(context.packageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
        }

        // Any exception after this point reaches the catch below, which abandons the session so it
        // does not linger into the next attempt.
        val sessionId = packageInstaller.createSession(params)
        val session = packageInstaller.openSession(sessionId)

        try {
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            response.use {
                if (!it.isSuccessful) throw IOException("unduh gagal: ${it.code}")
                val body = it.body ?: throw IOException("isi kosong")
                // contentLength is -1 when the server sends no length, so this check passes and
                // only the in-loop count limits the size.
                val total = body.contentLength()
                if (total > MAX_DOWNLOAD_BYTES) throw SizeLimitExceededException()

                session.openWrite("zenveren.apk", 0, total).use { out ->
                    body.source().inputStream().use { src ->
                        val buf = ByteArray(128 * 1024)
                        var alreadyRead = 0L
                        // Starting at -1 makes the first chunk publish progress when the length is
                        // known. When the length is unknown, pct also stays -1, so no progress
                        // updates are emitted during the read.
                        var lastPct = -1
                        var n: Int
                        while (src.read(buf).also { n = it } >= 0) {
                            out.write(buf, 0, n)
                            alreadyRead += n
                            // Batas juga ditegakkan saat membaca, karena panjang isi bisa tidak diketahui.
                            if (alreadyRead > MAX_DOWNLOAD_BYTES) {
                                throw SizeLimitExceededException()
                            }
                            // Progress is republished only when the whole percent changes. With a
                            // 50 MiB body, each 128 KiB chunk adds 0.25%, so roughly every fourth
                            // chunk updates state.
                            val pct = if (total > 0) ((alreadyRead * 100) / total).toInt() else -1
                            if (pct != lastPct) {
                                state.value = ProgressState(if (total > 0) alreadyRead.toFloat() / total else null)
                                lastPct = pct
                            }
                        }
                        // Unduhan terpotong tidak boleh dianggap selesai.
                        if (total > 0 && alreadyRead != total) {
                            throw IOException("unduhan tidak lengkap")
                        }
                    }
                    session.fsync(out)
                }
            }

            // Using sessionId as the request code gives each session its own broadcast.
            // FLAG_MUTABLE lets the installer add its status extras to the intent on Android 12
            // and later.
            val pi = PendingIntent.getBroadcast(
                context,
                sessionId,
                Intent().setClassName(context, "app.zenveren.update.UpdateResultReceiver").setAction("app.zenveren.update.HASIL_PASANG"),
                PendingIntent.FLAG_UPDATE_CURRENT or (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                    )
            )

            state.value = SuccessState
            session.commit(pi.intentSender)
            session.close()
        } catch (e: Exception) {
            // runCatching keeps a failing abandon from hiding the original exception, which is
            // rethrown for retryUpdate to classify.
            runCatching { session.abandon() }
            throw e
        }
    }

    suspend fun startDownloadIfAllowed() {
        // Perangkat tanpa ABI 64-bit mendapat APK 32-bit.
        val name =
            if (Build.SUPPORTED_64_BIT_ABIS.isEmpty()) "app-32bit.apk" else "app.apk"
        val url = (System.getProperty("zenveren.server") ?: "https://" + "downloads.example") + "/unduh/" + name
        // A download already in progress or a finished one is not restarted; idle, Failed and
        // permission-denied states fall through.
        if (state.value is ProgressState || state.value == SuccessState) return
        // Without the unknown-sources permission, no session is created;
        // createUnknownSourcesIntent gives the settings screen that grants it.
        if (!context.packageManager.canRequestPackageInstalls()) {
            state.value = PermissionDeniedState
            return
        }
        state.value = ProgressState(null)
        withContext(Dispatchers.IO) { retryUpdate(url) }
    }

    suspend fun retryUpdate(apkUrl: String) {
        // Leftover sessions from earlier runs are dropped once, before the first attempt. Later
        // attempts rely on downloadAndInstall abandoning its own session.
        abandonAllSessions()
        var attempt = 0
        while (true) {
            attempt++
            try {
                downloadAndInstall(apkUrl)
                return
            } catch (cause: Throwable) {
                // Cancellation is rethrown at once, so it stops the loop instead of counting as a
                // failed attempt.
                if (cause is CancellationException) throw cause
                Log.w("ZenverenUpdate", "pembaruan gagal (percobaan $attempt): ${cause.javaClass.simpleName}")
                // Only I/O errors are retried, and never a size-limit error.
                val retriable = cause is IOException && cause !is SizeLimitExceededException
                // A non-retriable error, or the third failure, sets Failed and returns.
                if (!retriable || attempt >= 3) {
                    // SizeLimitExceededException gets its own message; every other final error,
                    // retriable or not, shows the connection message.
                    state.value = UpdateState.Failed(
                        if (cause is SizeLimitExceededException) "Berkas pembaruan tidak wajar. Coba lagi nanti."
                        else "Unduhan terputus. Periksa koneksi Anda, lalu coba lagi.",
                    )
                    return
                }
                state.value = UpdateState.Progress(null)
                // The pause grows with each attempt: 3000 ms after the first failure, 6000 ms after
                // the second.
                delay(3000L * attempt)
            }
        }
    }

    fun abandonAllSessions() {
        // Each abandon runs in its own runCatching, so one failing session does not stop the rest.
        packageInstaller.mySessions.forEach {
            runCatching { packageInstaller.abandonSession(it.sessionId) }
        }
    }

    fun resetState() {
        // Only Failed and permission-denied go back to idle; progress and success are left
        // unchanged.
        if (state.value is Failed || state.value == PermissionDeniedState) {
            state.value = DownloadIdle
        }
    }

    private val packageInstaller: PackageInstaller
        get() {
            val packageManager = context.packageManager
            return packageManager.packageInstaller
        }

    /** Before the unknown-sources settings open: [resetState]. */
    fun prepare() = resetState()

    fun buildIntent(): Intent = createUnknownSourcesIntent()

    /**
     * Opens the install-unknown-apps settings page for this package. FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a non-activity Context.
     */
    fun createUnknownSourcesIntent(): Intent {
        val packageUri = Uri.parse("package:${context.packageName}")
        return Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
