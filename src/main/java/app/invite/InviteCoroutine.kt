package app.invite

import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import app.zenveren.ui3.MediaFileHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Jenis 2 ("Undang kontak", [app.zenveren.ui3.PinSubmitAction]): akun dengan PIN [code] menjadi kontak dengan nama pilihan
 * di [name] (boleh kosong), lalu [onDone] menerima id akunnya. Penolakan ke [message]; [busy] padam setelahnya.
 */
@Suppress("UNUSED_PARAMETER")
class InviteCoroutine(
    private val onDone: (String) -> Unit,
    private val app: ZenverenApp,
    private val code: String,
    private val name: MutableState<*>,
    private val message: MutableState<in String?>,
    private val busy: MutableState<in Boolean>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val contact = withContext(Dispatchers.IO) { app.messenger.resolveRecipient(code, name.value as String?) }
            onDone(contact.accountId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            message.value = if (e is HttpException && e.code() == 404) "PIN tidak ditemukan." else MediaFileHelper.errorMessage(e)
        } finally {
            busy.value = false
        }
    }
}
