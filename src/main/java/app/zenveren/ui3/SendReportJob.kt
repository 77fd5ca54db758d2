/*
 * Sends a user report as a suspend block run in a coroutine scope, reading category, details and
 * both toggles from Compose state at send time. On success it shows a toast and calls onSuccess,
 * and also calls onDismiss when a screenshot was attached. Network and HTTP failures become an
 * errorMessage for the form, and sending is reset in finally whatever the outcome.
 */
package app.zenveren.ui3

import android.content.Context
import android.widget.Toast
import app.zenveren.ZenverenApp
import retrofit2.HttpException as ApiException
import androidx.compose.runtime.MutableState
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

private class SendReportJob(
    private val app: ZenverenApp,
    private val targetId: String,
    private val context: Context,
    private val onSuccess: () -> Unit,
    private val onDismiss: () -> Unit,
    private val category: MutableState<String>,
    private val details: MutableState<String>,
    private val includeLogs: MutableState<Boolean>,
    private val attachScreenshot: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val sending: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            try {
                app.repository().sendReport(targetId, category.value, details.value, includeLogs.value, attachScreenshot.value)
                Toast.makeText(context, "Laporan terkirim. Terima kasih.", Toast.LENGTH_LONG).show()
                onSuccess()
                // attachScreenshot is read again after the send, so its value at this moment
                // decides the dismissal.
                if (attachScreenshot.value) {
                    onDismiss()
                }
            } catch (e: IOException) {
                errorMessage.value = "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
            } catch (e: ApiException) {
                // HTTP 429 gets the daily-limit message; every other HTTP status shares the
                // generic rejection text.
                errorMessage.value =
                    if (e.code() == 429) "Terlalu banyak laporan hari ini. Coba lagi besok."
                    else "Laporan ditolak server. Coba lagi nanti."
            }
        } finally {
            sending.value = false
        }
    }
}
