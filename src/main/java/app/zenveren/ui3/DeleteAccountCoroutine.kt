/*
 * Runs one of two suspend account actions picked by variant. Each calls the app repository and,
 * when an IOException or lf.q_2 is caught, puts a user-facing error text into message. loading is
 * cleared after every handled outcome, but a successful delete never gets there because it exits
 * the process.
 */
package app.zenveren.ui3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

class DeleteAccountCoroutine(
    private val app:  ZenverenApp,
    private val context:  Context,
    private val message:  MutableState<String?>,
    private val loading:  MutableState<Boolean>,
    private val variant : Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when(this.variant) {
            0 -> deleteAccount();
            else -> openLink()
        }
    }

    private suspend fun deleteAccount() {
        try {
            app.repository().deleteAccount();
            // Relaunch the app in a fresh task, then end this process.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!;
            val clearTask = launch.addFlags(0x10000000 or 0x00008000);
            context.startActivity(clearTask);
            Runtime.getRuntime().exit(0)
        } catch (e: IOException) {
            message.value = "Tidak bisa tersambung. Akun belum dihapus. Coba lagi."
        } catch (e: lf.q_2) {
            message.value = "Akun belum dihapus. Coba lagi."
        };
        loading.value = false
    }

    private suspend fun openLink() {
        try {
            val link = app.repository().fetchStatus();
            // The fetched status string is parsed as a URI and opened with ACTION_VIEW. If no
            // activity can handle it, the message reports that instead of the exception escaping.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: lf.q_2) {
            message.value = "Tautan belum bisa dibuat. Coba lagi."
        } catch (e: IOException) {
            message.value = "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
        } catch (e: ActivityNotFoundException) {
            message.value = "Tidak ada browser di ponsel ini."
        } finally {
            // Because this runs in finally, loading is cleared even when an exception that is not
            // caught above escapes.
            loading.value = false
        }
    }
}
