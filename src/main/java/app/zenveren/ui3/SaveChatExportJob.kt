/*
 * Saves a chat export into a newly created destination and reports the outcome with a toast. `run`
 * creates the destination URI, writes into it through `appActionCoroutine`, and then runs the copy
 * task with the success flag. Each of these steps runs on `Dispatchers.IO`. The toasts run on the
 * caller's dispatcher, so `run` belongs in a main-thread coroutine.
 */
package app.zenveren.ui3

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.chat.photoFileCopyTask
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveChatExportJob(
    private val context: Context,
    private val app: ZenverenApp,
    private val settings: MessageEntity,
    private val target: ExportTarget,
    private val sourceUri: Uri,
    private val chatTitle: String,
    private val fileName: String,
) {
    suspend fun run() {
        val resolver = context.contentResolver
        val newUri = withContext(Dispatchers.IO) {
            settings.createExportUri(resolver, sourceUri, chatTitle, fileName)
        }
        // A null URI ends the job before anything is written.
        if (newUri == null) {
            Toast.makeText(context, "Tidak bisa menyimpan di ponsel ini.", Toast.LENGTH_LONG).show()
            return
        }
        val ok = withContext(Dispatchers.IO) {
            app.appActionCoroutine(context, newUri, settings)
        }
        withContext(Dispatchers.IO) {
            // The copy task runs whether or not the write succeeded; it receives `ok` to tell the
            // cases apart.
            resolver.photoFileCopyTask(ok, newUri)
        }
        val label = target.displayName + " › Wuzchat"
        val msg = if (ok) "Tersimpan di $label." else "File rusak atau telah diubah."
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
