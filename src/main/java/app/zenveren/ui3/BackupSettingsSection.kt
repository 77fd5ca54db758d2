/*
 * Renders the backup settings block in Compose from the current `BackupStatus` snapshot,
 * recomposing whenever `backupState` changes. It picks one status line, shows optional
 * email-export and save-message lines, a media toggle, and a set of action buttons. The shared
 * `busy` flag disables every control while it is true. `busy` and `statusText` are handed to the
 * backup and export actions, and `statusText` is read back here as the save message.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.ActivityLauncher
import app.zenveren.ZenverenApp
import app.zenveren.backup2.BackupStatus
import kotlinx.coroutines.CoroutineScope

class BackupSettingsSection(
    private val scope: CoroutineScope,
    private val app: ZenverenApp,
    private val onBackupClick: ActivityLauncher,
    private val context: Context,
    private val onAutoBackupClick: ActivityLauncher,
    private val backupState: State<BackupStatus>,
    private val styles: ChatColors,
    private val statusText: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        val status = backupState.value
        // The branches are checked in order, so the first match wins. For example, enabled=true,
        // noSpace=true and lastFailed=true shows the no-space message, not the failure message.
        val statusMessage = when {
            !status.enabled -> "Cadangan otomatis belum aktif. Pilih tempatnya, sebaiknya Google Drive, supaya riwayat chat aman setiap hari."
            status.noSpace -> "Cadangan belum dibuat: ruang ponsel tidak cukup untuk menyertakan foto dan file. Kosongkan ruang, atau matikan pilihan di bawah."
            status.lastFailed -> "Cadangan terakhir gagal. Pilih tempat penyimpanan lagi."
            // The `!!` repeats the null check from the branch condition, because the property read
            // is not smart-cast here.
            status.lastAt != null ->
                "Terakhir dicadangkan ${ChatScreens.formatChatTime(status.lastAt!!)}. Otomatis setiap hari."
            else -> "Aktif, otomatis setiap hari."
        }
        Text(statusMessage)

        // Copying to a local lets the null check smart-cast, so `formatChatTime` receives a
        // non-null value.
        val exportedAt = status.lastEmailAt
        if (exportedAt != null) {
            val label = "Terakhir disiapkan untuk email ${ChatScreens.formatChatTime(exportedAt)}. Pesan setelah itu tidak termasuk."
            Text(label, color = styles.textMuted, style = MaterialTheme.typography.bodySmall)
        }

        // When `statusText` is null, this line and its spacer are left out entirely.
        val saveMessage = statusText.value
        if (saveMessage != null) {
            Spacer(Modifier.height(8.dp))
            Text(saveMessage, color = styles.textMuted, style = MaterialTheme.typography.bodySmall)
        }

        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // `weight(1f)` gives the text column all leftover width, so the switch keeps its
            // natural size at the row's end.
            Column(Modifier.weight(1f).padding(end = 12.dp)) {
                Text("Sertakan foto dan file")
                // Both variants report `mediaBytes`; only the wording changes with `includeMedia`.
                val mediaNote = if (status.includeMedia) {
                    "Foto dan file ikut dicadangkan, saat ini ${formatFileSize(status.mediaBytes)}. Sebaiknya simpan di Google Drive dengan ruang yang cukup."
                } else {
                    "Hanya pesan yang dicadangkan, jadi filenya kecil. Foto dan file ${formatFileSize(status.mediaBytes)} tidak bisa dibuka lagi setelah dipulihkan."
                }
                Text(mediaNote, color = styles.textMuted, style = MaterialTheme.typography.bodySmall)
            }
            // Keyed on `scope` and `app`, the lambda keeps the same instance across recompositions
            // and is rebuilt only when either changes.
            val onIncludeMediaChange = remember(scope, app) {
                { checked: Boolean -> setIncludeMedia(scope, app, checked) }
            }
            // The switch does not flip on its own; its position follows `status.includeMedia`, so
            // it moves only when `backupState` reports the new value.
            Switch(
                checked = status.includeMedia,
                onCheckedChange = onIncludeMediaChange,
                enabled = !busy.value,
            )
        }
        Spacer(Modifier.height(12.dp))

        // Backup is running and healthy: offer an immediate backup, otherwise let the user pick a location.
        if (status.enabled && !status.lastFailed) {
            // `busy` and `statusText` are captured but are not keys; they are constructor values
            // that stay fixed for this instance.
            val onBackUpNow = remember(scope, app) { { startBackup(app, scope, busy, statusText) } }
            Button(
                onClick = onBackUpNow,
                enabled = !busy.value,
                shape = MaterialTheme.shapes.medium,
                colors = sectionButtonColors(),
                border = sectionButtonBorder(),
                content = BackupLabels.backUp,
            )
        } else {
            // Only the launcher is a key, because the picker call depends on nothing else.
            val onChooseLocation = remember(onBackupClick) { { launchBackupPicker(onBackupClick) } }
            Button(
                onClick = onChooseLocation,
                enabled = !busy.value,
                shape = MaterialTheme.shapes.medium,
                colors = sectionButtonColors(),
                border = sectionButtonBorder(),
                content = { ChooseLocationLabel(backupState) },
            )
        }

        // `context` is a key here as well, since the export action is the only one that takes it.
        val onExport = remember(scope, app, context) {
            { exportChat(app, context, scope, busy, statusText) }
        }
        TextButton(onClick = onExport, enabled = !busy.value, content = BackupLabels.export)

        val onAutoBackup = remember(onAutoBackupClick) { { launchAutoBackupPicker(onAutoBackupClick) } }
        TextButton(onClick = onAutoBackup, enabled = !busy.value, content = BackupLabels.autoBackup)

        // Turning backup off is offered only while it is enabled, including after a failed run.
        if (status.enabled) {
            val onTurnOff = remember(scope, app) { { turnOffBackup(scope, app) } }
            TextButton(onClick = onTurnOff, enabled = !busy.value, content = BackupLabels.turnOff)
        }
    }
}
