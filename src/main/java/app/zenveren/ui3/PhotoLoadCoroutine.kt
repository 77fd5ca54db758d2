/*
 * Runs a suspend block as a coroutine body, writes an error message into messageState when the
 * block fails, and clears loadingState afterwards. With kind 0, only HttpException and IOException
 * are caught, and MediaFileHelper.errorMessage turns them into text. With any other kind, every
 * Exception except cancellation is caught and mapped to one of two fixed messages. Both paths
 * reset loading in a finally block, so the flag is cleared even when the block throws.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState
import java.io.IOException
import retrofit2.HttpException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// kind selects how a failure of block is reported in messageState
class PhotoLoadCoroutine(
    val block: suspend () -> Unit,
    val messageState: MutableState<in String?>,
    val loadingState: MutableState<in Boolean>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is accepted but never stored, so this builds the same instance as
     * the primary constructor.
     */
    constructor(block: suspend () -> Unit, messageState: MutableState<in String?>, loadingState: MutableState<in Boolean>, completion: Continuation<*>?, kind: Int) :
        this(block, messageState, loadingState, kind)

    /**
     * The scope is ignored, and all work happens in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                try {
                    block()
                } catch (e: HttpException) {
                    messageState.value = MediaFileHelper.errorMessage(e)
                } catch (e: IOException) {
                    messageState.value = MediaFileHelper.errorMessage(e)
                } finally {
                    MediaFileHelper.setLoading(loadingState, false)
                }
            }
            else -> {
                try {
                    block()
                } catch (e: Exception) {
                    // CancellationException is itself an Exception, so without this rethrow a
                    // cancelled load would show the connection error instead of cancelling.
                    if (e is kotlin.coroutines.cancellation.CancellationException) throw e
                    // The first message is chosen only for an IOException whose message contains
                    // "foto". A null message gives false and so falls back to the second message.
                    val photoTooBig = e is java.io.IOException &&
                        e.message?.contains("foto") == true
                    messageState.value =
                        if (photoTooBig) "Foto itu tidak bisa dipakai. Coba foto lain."
                        else "Gagal. Periksa koneksi Anda, lalu coba lagi."
                } finally {
                    loadingState.value = false
                }
            }
        }
    }
}
