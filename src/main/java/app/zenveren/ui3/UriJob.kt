package app.zenveren.ui3

import android.net.Uri
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/** The backup written to (kind 0) or restored from (kind 1) the picked [uri]; its outcome as the text to show (a failed restore is told by [app.actions.AppActionCoroutine.restoreBackup]). */
class UriJob(
    private val app: ZenverenApp,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = if (kind != 0) BackupRestoreJob(app, uri, kind).invoke() else try {
        BackupRestoreJob(app, uri, kind).invoke()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        "Cadangan gagal. Coba pilih tempat lain."
    }
}
