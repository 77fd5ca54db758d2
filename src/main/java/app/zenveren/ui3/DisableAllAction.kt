/*
 * Deletes the remote record of each listed webhook through the app repository, then empties the
 * shared list. Any failure other than cancellation leaves the list unchanged and sets an
 * Indonesian error message instead. The two-argument invoke lets the object serve as a coroutine
 * body: it wraps the suspending invoke and starts it with the given continuation.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.zenveren.net.WebhookInfo
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class DisableAllAction(
    private val app: ZenverenApp,
    private val items: s0.x0_2<List<WebhookInfo>>,
    private val errorMessage: s0.x0_2<String?>,
) : (Any?, Any?) -> Any? {
    @Suppress("UNUSED_PARAMETER")
    constructor(app: ZenverenApp, completion: Continuation<*>?, items: s0.x0_2<List<WebhookInfo>>, errorMessage: s0.x0_2<String?>) :
        this(app, items, errorMessage)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (suspend { invoke() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend operator fun invoke() {
        try {
            items.value.forEach {
                app.repository().deleteRemoteRecord(it.id)
            }
            // Runs only after every delete succeeded; a failure part-way skips it, so the list
            // keeps all its items.
            items.value = emptyList()
        } catch (exception: Exception) {
            // Cancellation is rethrown so it stops the coroutine instead of showing the error.
            if (exception is CancellationException) throw exception
            errorMessage.value = "Gagal mematikan. Periksa koneksi Anda, lalu coba lagi."
        }
    }
}
