/*
 * Builds a suspend block to launch in a coroutine scope. Kind 0 accepts an invite with
 * requestToken, and any other kind joins a group with it. Any Throwable other than cancellation is
 * caught and becomes a retry message in errorState, while success leaves errorState untouched.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

// Runs the repository call and reports a failure through errorState.
fun approveRequest(
    kind: Int,
    app: ZenverenApp,
    requestToken: String,
    errorState: MutableState<String?>,
): suspend CoroutineScope.() -> Unit {
    return {
        if (kind == 0) {
            try {
                app.repository().acceptInvite(requestToken)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                errorState.value = "Gagal menyetujui. Periksa koneksi Anda, lalu coba lagi."
            }
        } else {
            try {
                app.repository().joinGroup(requestToken)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                errorState.value = "Gagal. Periksa koneksi Anda, lalu coba lagi."
            }
        }
    }
}
