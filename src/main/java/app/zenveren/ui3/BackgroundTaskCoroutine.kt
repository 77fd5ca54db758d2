package app.zenveren.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.actions.AppActionCoroutine
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0, kartu cadangan: cadangan sekarang; hasilnya masuk ke [message], lalu [busy] turun. Kind 1, kartu lisensi: PIN baru
 * dari server ([AppActionCoroutine] kind 14); 403 dan 429 ditolak sesuai lisensinya.
 */
class BackgroundTaskCoroutine(
    private val app: ZenverenApp,
    private val context: Context,
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) return AppActionCoroutine(app, mutableStateOf<String?>(null), message, busy, null, 14).invoke(scope)
        require(kind == 0) { "BackgroundTaskCoroutine kind $kind" }
        try {
            message.value = if (app.backupManager().runBackup()) "Cadangan dibuat." else "Cadangan gagal. Coba pilih tempat lain."
        } finally {
            busy.value = false
        }
    }
}
