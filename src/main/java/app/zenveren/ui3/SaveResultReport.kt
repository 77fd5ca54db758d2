package app.zenveren.ui3

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** The report's outcome as a toast, on the main thread: sent, or not sent. */
class SaveResultReport(private val context: Context, private val saved: Boolean, @Suppress("unused") private val items: List<*>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, if (saved) "Laporan terkirim." else "Laporan gagal dikirim. Periksa koneksi Anda, lalu coba lagi.", Toast.LENGTH_SHORT).show()
    }
}
