package app.zenveren.ui

import android.content.Context
import android.widget.Toast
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
