/*
 * Compose pieces for an update panel and a profile screen. UpdateSectionContent shows the release
 * name, size and notes, then chooses a body from the current UpdateState. That body is a download
 * bar, an install hint, a permission prompt with a settings button, or an update button with any
 * failure message above it. HeaderActions, NameSection and NameFieldSection cover the header
 * buttons and name display and editing. Saving goes through saveName only when the input is
 * non-blank and differs from the stored name.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import database.ProfileEntity
import app.zenveren.installer.FailedState
import app.zenveren.installer.PermissionDeniedState
import app.zenveren.installer.ProgressState
import app.zenveren.installer.SuccessState
import app.zenveren.installer.UpdateState
import kotlinx.coroutines.CoroutineScope
import app.zenveren.net.ReleaseResponse

@Composable
fun ColumnScope.UpdateSectionContent(
    release: ReleaseResponse,
    app: ZenverenApp,
    context: Context,
    scope: CoroutineScope,
    state: State<UpdateState>
) {
    val notes = release.notes
    Text(text = "Versi ${release.name} · ${release.sizeMb} MB", fontWeight = FontWeight.Medium)
    if (notes.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        // At most twelve release notes are listed
        for (note in notes.take(12)) {
            Row(Modifier.padding(vertical = 2.dp)) {
                Text("•", Modifier.width(16.dp), style = MaterialTheme.typography.bodyMedium)
                Text(note, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    Spacer(Modifier.height(10.dp))
    // Binding the state to a local lets the branches below smart-cast it, for example to read
    // progress.
    when (val current = state.value) {
        is ProgressState -> {
            val progress = current.progress
            // A null progress gives an indeterminate bar with no percentage.
            if (progress != null) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth(),
                    color = AccentColor,
                    trackColor = AccentColor.copy(alpha = 0.25f)
                )
            } else {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = AccentColor,
                    trackColor = AccentColor.copy(alpha = 0.25f)
                )
            }
            Spacer(Modifier.height(6.dp))
            // Progress 0.437 becomes 43.7, and toInt truncates it to 43, giving "Mengunduh 43%".
            val label = if (progress != null) "Mengunduh ${(progress * 100).toInt()}%" else "Mengunduh..."
            Text(label, style = MaterialTheme.typography.bodyMedium)
        }
        // SuccessState and PermissionDeniedState are matched by equality rather than by type.
        SuccessState -> Text(
            "Memasang. Ketuk Perbarui atau Pasang pada jendela Android yang muncul.",
            style = MaterialTheme.typography.bodyMedium
        )
        PermissionDeniedState -> {
            Text(
                "Izinkan Wuzchat memasang pembaruan: aktifkan \"Izinkan dari sumber ini\", lalu kembali dan ketuk Perbarui lagi.",
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(8.dp))
            // Opens the settings screen through LaunchIntentAction, so the user can allow the
            // install and then tap the update button again.
            PrimaryButton("Buka pengaturan") { LaunchIntentAction(app, context, 0).invoke() }
        }
        else -> {
            // The else branch covers FailedState and every other state, and all of them end with
            // the update button. Only a failure adds its message above that button.
            if (current is FailedState) {
                Text(
                    current.message,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(8.dp))
            }
            // The update runs in the given coroutine scope, and its progress comes back through
            // state.
            PrimaryButton("Perbarui sekarang") { startUpdate(scope, app) }
        }
    }
}

@Composable
fun RowScope.HeaderActions(
    expanded: MutableState<Boolean>,
    text: MutableState<String>,
    onAvatarClick: () -> Unit,
    colors: AppColors,
    title: State<String>
) {
    // toggleExpanded gets both the expanded flag and the text, and the icon follows the expanded
    // value.
    IconButton(onClick = { toggleExpanded(expanded, text) }) {
        ExpandIcon(colors, expanded)
    }
    // Reading title.value here makes the avatar recompose when the title changes.
    HeaderAvatar(title.value, onAvatarClick, 0f)
}

@Composable
fun ColumnScope.NameSection(
    app: ZenverenApp,
    name: MutableState<String?>,
    input: MutableState<String>,
    editing: MutableState<Boolean>,
    message: MutableState<String?>
) {
    // A null name is shown as an empty string, both on the card and in the body.
    val value = name.value ?: ""
    ProfileCard(app, value) {
        NameSectionBody(value, input, editing, message)
    }
}

@Composable
fun ColumnScope.NameFieldSection(
    app: ZenverenApp,
    scope: CoroutineScope,
    key: String,
    nameField: MutableState<String>,
    profile: MutableState<ProfileEntity?>
) {
    OutlinedTextField(
        value = nameField.value,
        onValueChange = { nameField.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Nama") },
        singleLine = true
    )
    // Saving is only possible for a non-blank name that differs from the stored one
    val changed = nameField.value.isNotBlank() && nameField.value != profile.value?.name
    // While profile is null, any non-blank input counts as changed. For example, "Ana" against a
    // null stored name turns the button on.
    TextButton(onClick = { saveName(scope, app, key, nameField) }, enabled = changed) {
        Text("Simpan")
    }
}
