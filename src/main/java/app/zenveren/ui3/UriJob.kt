package app.zenveren.ui3

import android.net.Uri
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/** The backup written to (kind 0) or restored from (kind 1) the picked [uri]; its outcome as the text to show. */
class UriJob(
    private val app: ZenverenApp,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = try {
        BackupRestoreJob(app, uri, kind).invoke()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (kind == 0) "Cadangan gagal. Coba pilih tempat lain." else "File tidak bisa dibuka. Pastikan ini cadangan milik akun ini."
    }
}
