/*
 * Uploads one picked media item through the chat repository and hands the outcome to a job run on
 * the main thread. The outcome is null on success or a user-facing message for an oversized or
 * unreadable file. That message, both settings states and the context are all passed to
 * BackgroundJob.
 */
package app.zenveren.ui3

import app.actions.BackgroundJob
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.CompressionException

@Suppress("UNCHECKED_CAST")
class MediaUploadTask(
    private val isVideo: Boolean,
    private val app: ZenverenApp,
    private val filePath: String,
    private val uri: Uri,
    private val fileName: String,
    private val compressVideo: Boolean,
    private val file: File?,
    private val primarySettings: MutableState<*>,
    private val secondarySettings: MutableState<*>,
    private val context: Context,
) {
    /**
     * Must be called from a coroutine; the repository call runs on the caller's dispatcher, and
     * only the delivery of the result switches to Main.
     */
    suspend fun run() {
        // The temporary file is removed whatever the outcome of the upload.
        val error: String? = try {
            if (isVideo) app.chatRepository().uploadAttachment(filePath, uri, fileName)
            else app.chatRepository().sendPhotoMessage(filePath, uri, compressVideo, fileName)
            file?.delete()
            null
        } catch (e: CompressionException) {
            file?.delete()
            if (isVideo) "Video terlalu panjang. Setelah dikecilkan pun masih di atas 100 MB."
            else "File terlalu besar. Batasnya 100 MB."
        } catch (e: IOException) {
            file?.delete()
            "File tidak bisa dibaca."
        } catch (e: Throwable) {
            file?.delete()
            throw e
        }

        withContext(Dispatchers.Main, BackgroundJob(error, primarySettings, secondarySettings, context, null, 4) as suspend CoroutineScope.() -> Any?)
    }
}
