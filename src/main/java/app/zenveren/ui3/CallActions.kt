/*
 * Supplies the chat screen's menu contents as ready-made composable lambdas, plus two ways to run
 * a background job while a busy flag shows. Most text and icon fields invoke DialogContent,
 * ChatActionDispatcher or ButtonLabel with a fixed index, so they can be passed wherever a plain
 * @Composable lambda is expected. launchWithStates and launchWithState both set the busy state and
 * clear the message before launching, so the UI shows progress and drops the old result before the
 * coroutine starts. The first hands the rest to AppActionCoroutine; the second handles the result,
 * errors and the reset itself.
 */
package app.zenveren.ui3

import android.content.Context
import android.content.Intent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.actions.AppActionCoroutine
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Isian menu lampiran obrolan (teks dan ikonnya) dan berbagi kontak. */
object CallActions {
    /** Runs [job] in [scope] as [app.actions.AppActionCoroutine.restoreBackup]: [loading] is on meanwhile, and [result] (cleared first) gets the text it gives. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launchWithStates(scope: CoroutineScope, result: MutableState<*>, loading: MutableState<*>, job: suspend (CoroutineScope) -> String?) {
        (loading as MutableState<Any?>).value = true
        (result as MutableState<Any?>).value = null
        // Inside the launch block, `this` is the launched CoroutineScope, so job receives the
        // child scope rather than the caller's. The same scope is passed to invoke.
        scope.launch { AppActionCoroutine(suspend { job(this) }, result, loading, null, null, 4).invoke(this) }
    }

    /**
     * Calls the composable directly with the caller's composer and no changed-parameter flags.
     */
    @JvmField val routeItemText: @Composable () -> Unit = { DialogContent(15).invoke(currentComposer, 0) }
    @JvmField val routeItemIcon: @Composable () -> Unit = { Icon(IconCatalog.makeIcon("wuzz", WUZZ_PATH), null) }
    @JvmField val mediaItemText: @Composable () -> Unit = { DialogContent(17).invoke(currentComposer, 0) }
    @JvmField val captureItemText: @Composable () -> Unit = { DialogContent(18).invoke(currentComposer, 0) }
    @JvmField val pickerItemText: @Composable () -> Unit = { DialogContent(19).invoke(currentComposer, 0) }
    @JvmField val altPickerItemText: @Composable () -> Unit = { DialogContent(20).invoke(currentComposer, 0) }
    @JvmField val extraPickerItemText: @Composable () -> Unit = { DialogContent(21).invoke(currentComposer, 0) }
    @JvmField val locationItemText: @Composable () -> Unit = { DialogContent(23).invoke(currentComposer, 0) }
    @JvmField val shareItemText: @Composable () -> Unit = { Text("Bagikan kontak") }
    @JvmField val licenseDialogTitle: @Composable () -> Unit = { Text("Teks lisensi") }
    /** Judul panggilan ([CallComposables.StatusLabel]) tanpa isi di bawahnya. */
    @JvmStatic
    @Composable
    fun StatusLabel(text: String) = CallComposables.StatusLabel(text)

    @JvmField val deleteButtonContent: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { ButtonLabel(13) }

    // Tombol bilah atas obrolan: panggilan kontak, panggilan grup, menu.
    @JvmField val acceptedPrimaryIcon: @Composable () -> Unit = { DialogContent(22).invoke(currentComposer, 0) }
    @JvmField val acceptedSecondaryIcon: @Composable () -> Unit = { DialogContent(11).invoke(currentComposer, 0) }
    @JvmField val activeFirstIcon: @Composable () -> Unit = { ChatActionDispatcher(2).invoke(currentComposer, 0) }
    @JvmField val activeSecondIcon: @Composable () -> Unit = { ChatActionDispatcher(1).invoke(currentComposer, 0) }
    @JvmField val menuIcon: @Composable () -> Unit = { ChatActionDispatcher(3).invoke(currentComposer, 0) }

    /** Membagikan [text] (PIN kontak [name]) lewat lembar bagikan sistem. */
    @JvmStatic
    fun shareContact(context: Context, pin: String, name: String?, text: String) {
        // The subject falls back to "PIN <pin>" when name is null; the shared text itself is used
        // unchanged.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, name ?: "PIN $pin")
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application context.
        context.startActivity(Intent.createChooser(send, "Bagikan kontak").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Menjalankan [task] di [scope] selama [busy] menyala; teks hasilnya, atau pesan kegagalannya, masuk ke [message]. */
    @JvmStatic
    fun launchWithState(scope: CoroutineScope, busy: MutableState<Boolean>, message: MutableState<String?>, task: suspend (CoroutineScope) -> Any?) {
        // Set before launching, so the busy indicator and the cleared message appear even if the
        // coroutine starts later.
        setBusy(busy, true)
        message.value = null
        scope.launch {
            try {
                // A non-null result that is not a String fails the cast with ClassCastException,
                // which the Exception branch below turns into an error message.
                message.value = task(this) as String?
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still ends as cancelled instead of
                // showing an error; the finally block still clears busy.
                throw e
            } catch (e: Exception) {
                message.value = MediaFileHelper.errorMessage(e)
            } finally {
                setBusy(busy, false)
            }
        }
    }

    /**
     * Accepts any MutableState that can hold a Boolean, matching MediaFileHelper.setBusy.
     */
    @JvmStatic
    fun setBusy(state: MutableState<in Boolean>, busy: Boolean) = MediaFileHelper.setBusy(state, busy)

    /**
     * Vector path data given to IconCatalog.makeIcon under the name "wuzz" for routeItemIcon.
     */
    private const val WUZZ_PATH = "M7,7h2v10H7zM3,10h2v4H3zM11,3h2v18h-2zM15,7h2v10h-2zM19,10h2v4h-2z"
}
