package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.zenveren.net.WebhookInfo
import java.util.concurrent.CancellationException

class DisableAllAction(
    private val app: ZenverenApp,
    private val items: s0.x0_2<List<WebhookInfo>>,
    private val errorMessage: s0.x0_2<String?>,
) {
    suspend operator fun invoke() {
        try {
            // items is cleared only after every deletion succeeds; a failure partway leaves the
            // whole list in place.
            items.value.forEach {
                app.repository().deleteRemoteRecord(it.id)
            }
            items.value = emptyList()
        } catch (exception: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of showing the error text.
            if (exception is CancellationException) throw exception
            errorMessage.value = "Gagal mematikan. Periksa koneksi Anda, lalu coba lagi."
        }
    }
}
