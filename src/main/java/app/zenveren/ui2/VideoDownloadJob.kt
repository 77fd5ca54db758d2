/*
 * Decrypts the clip at playbackUrl into a file named from the token via app.attachments, and
 * publishes the resulting path through downloadedPath.
 */
package app.zenveren.ui2

import android.content.Context
import app.zenveren.ZenverenApp
import app.zenveren.ui3.AttachmentViews
import java.io.File
import java.io.IOException

/** Downloads a clip into [downloadedPath]; I/O failures are reported through [failToast]. */
class VideoDownloadJob(
    private val app: ZenverenApp,
    private val playbackUrl: String,
    private val filename: String,
    private val token: String,
    private val downloadedPath: s0.x0_2<File?>,
    private val context: Context,
    private val failToast: () -> Unit,
) {
    suspend fun run() {
        try {
            val path = app.attachments.decryptToFile(playbackUrl, filename, "putar-$token.mp4")
            downloadedPath.value = path
        } catch (e: IOException) {
            // Only IOException is caught here. downloadedPath keeps its previous value, and any
            // other exception propagates from run.
            AttachmentViews.showPlaybackError(context, failToast)
        }
    }
}
