package app.zenveren.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.database.ChatSummary
import app.zenveren.ZenverenApp
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reports the contact [peerId] with the reasons picked in the report dialog. */
internal suspend fun reportChat(app: ZenverenApp, peerId: String, reasons: List<*>, context: Context) {
    val sent = try {
        app.messenger.sendReport(peerId, reasons.joinToString(", "), "", false, false)
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
    withContext(Dispatchers.Main) {
        Toast.makeText(context, if (sent) "Laporan terkirim." else "Laporan gagal dikirim. Periksa koneksi Anda, lalu coba lagi.", Toast.LENGTH_SHORT).show()
    }
}

/** Accepts the contact request shown by [summary]; [loading] is cleared when done. */
internal suspend fun acceptRequest(app: ZenverenApp, summary: ChatSummary, context: Context, loading: MutableState<Any?>) {
    try {
        app.messenger.acceptInvite(summary.accountId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, "Gagal. Periksa koneksi Anda, lalu coba lagi.", Toast.LENGTH_SHORT).show()
        }
    } finally {
        loading.value = false
    }
}
