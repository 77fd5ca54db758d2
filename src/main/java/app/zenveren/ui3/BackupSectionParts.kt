/*
 * Gathers helpers for the backup card and chat screens: button label lambdas, an Indonesian date
 * formatter and file-size formatter, and thin entry points that turn a tap into work. Each tap
 * entry point builds a small action object (LaunchAction, ScanLaunchAction, ActionContinuation or
 * BackupTask) and runs it at once. setIncludeMedia and turnOffBackup move that work to
 * Dispatchers.IO themselves. startBackup and exportChat instead hand the busy and status states to
 * LaunchAction.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.activity.ActivityLauncher
import app.work.ActionContinuation
import app.zenveren.ZenverenApp
import app.zenveren.backup2.BackupStatus
import app.zenveren.backup2.BackupTask
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Label tombol di kartu cadangan. */
object BackupLabels {
    val backUp: @Composable RowScope.() -> Unit = { ButtonLabel(5) }
    val export: @Composable RowScope.() -> Unit = { ButtonLabel(7) }
    val autoBackup: @Composable RowScope.() -> Unit = { ButtonLabel(10) }
    val turnOff: @Composable RowScope.() -> Unit = { ButtonLabel(11) }
}

object ChatScreens {
    /**
     * Built once and shared; DateTimeFormatter is immutable and thread-safe, so formatChatTime may
     * be called from any thread. The id-ID locale supplies the Indonesian month abbreviations.
     */
    private val format = DateTimeFormatter.ofPattern("d MMM yyyy HH.mm", Locale.forLanguageTag("id-ID"))

    /** "9 Mei 2026 14.05" pada zona perangkat. */
    fun formatChatTime(millis: Long): String =
        Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(format)

    /**
     * Takes MutableState<in Boolean> so that callers holding either a MutableState<Boolean> or a
     * MutableState<Any?> can pass it.
     */
    @JvmStatic
    fun setFlagState(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }
}

/** "0 B", "12 KB", "3,4 MB", "1,2 GB". */
fun formatFileSize(bytes: Long): String {
    val locale = Locale.forLanguageTag("id-ID")
    return when {
        // Thresholds step by 1024; anything under 1024, negative values included, prints as raw
        // bytes.
        bytes < 1024 -> "$bytes B"
        // Integer division truncates: 1536 bytes gives "1 KB", not 1.5.
        bytes < 1024L * 1024 -> "${bytes / 1024} KB"
        // One decimal with the id-ID comma: 3565158 / 1048576.0 is about 3.40, printed as "3,4
        // MB".
        bytes < 1024L * 1024 * 1024 -> String.format(locale, "%.1f MB", bytes / 1048576.0)
        else -> String.format(locale, "%.1f GB", bytes / 1073741824.0)
    }
}

@Composable
fun sectionButtonColors(): ButtonColors = primaryButtonColors()

@Composable
fun sectionButtonBorder(): BorderStroke = primaryButtonBorder()

@Composable
fun RowScope.ChooseLocationLabel(state: State<BackupStatus>) = ButtonLabelContent3(0, state)(this, 0)

/** Pilihan "Sertakan foto dan file" disimpan; tanda ruang penuh dihapus. */
fun setIncludeMedia(scope: CoroutineScope, app: ZenverenApp, checked: Boolean) {
    // Fire-and-forget on Dispatchers.IO; the launched job is not returned, so callers cannot wait
    // for it.
    scope.launch(Dispatchers.IO) { ActionContinuation(3, app.backupManager(), checked).invokeSuspend() }
}

fun startBackup(app: ZenverenApp, scope: CoroutineScope, busy: MutableState<Boolean>, statusText: MutableState<String?>) {
    LaunchAction(scope, busy, statusText, app, app, 0).invoke()
}

/** Cadangan tanpa foto dan file, dikirim lewat aplikasi email. */
fun exportChat(app: ZenverenApp, context: Context, scope: CoroutineScope, busy: MutableState<Boolean>, statusText: MutableState<String?>) {
    LaunchAction(app, context, scope, busy, statusText).invoke()
}

fun launchBackupPicker(launcher: ActivityLauncher) {
    ScanLaunchAction(launcher, 0).invoke()
}

fun launchAutoBackupPicker(launcher: ActivityLauncher) {
    ScanLaunchAction(launcher, 1).invoke()
}

/** Lupakan tempat cadangan; cadangan harian berhenti menulis. */
fun turnOffBackup(scope: CoroutineScope, app: ZenverenApp) {
    // The outer launch runs on the scope's own dispatcher; only the BackupTask call switches to
    // Dispatchers.IO.
    scope.launch { withContext(Dispatchers.IO) { BackupTask(app.backupManager(), null, 1).execute() } }
}
