package screens

import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CancellationException

/** Langkah-langkah akun dari layar sambutan: memulihkan akun dengan PIN dan kode pemulihan. */
class AccountViewModel(val app: ZenverenApp) {
    /** Masuk kembali dengan [pin] dan [code]; kegagalan tampil di [error], [busy] turun di akhir. */
    suspend fun recover(pin: String, code: String, error: MutableState<String?>, busy: MutableState<Boolean>) {
        val signIn: suspend () -> Any? = { app.messenger.requestRecoveryAuth(pin, code) }
        runAction(signIn, null, error, busy)
    }

    /** Menjalankan [action] (fungsi suspend tanpa argumen); hasilnya masuk ke [state], pesan kegagalannya ke [error]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun runAction(action: Function<*>, state: MutableState<*>?, error: MutableState<String?>, busy: MutableState<Boolean>) {
        try {
            val result = (action as suspend () -> Any?).invoke()
            (state as MutableState<Any?>?)?.value = result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error.value = e.message ?: "Gagal. Periksa koneksi Anda, lalu coba lagi."
        } finally {
            busy.value = false
        }
    }
}
