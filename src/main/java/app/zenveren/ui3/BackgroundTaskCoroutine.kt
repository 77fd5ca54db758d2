package app.zenveren.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kartu cadangan, kind 0: cadangan sekarang; hasilnya masuk ke [message], lalu [busy] turun. */
class BackgroundTaskCoroutine(
    private val app: ZenverenApp,
    private val context: Context,
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        require(kind == 0) { "BackgroundTaskCoroutine kind $kind" }
        try {
            message.value = if (app.backupManager().runBackup()) "Cadangan dibuat." else "Cadangan gagal. Coba pilih tempat lain."
        } finally {
            busy.value = false
        }
    }
}
