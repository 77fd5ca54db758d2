package app.zenveren.ui3

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp

/** Kartu satu bagian pengaturan: judul, keterangan bila ada, lalu isinya. */
@Composable
fun ProgressLabel(title: String, subtitle: String?, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            if (subtitle != null) {
                Text(subtitle, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

/** Isi kartu privasi [section] ([PrivacyToggleSection]): keadaan sakelar dan sakelarnya. */
fun SettingSwitchContent(app: ZenverenApp, enabled: State<Boolean>, section: Int): @Composable ColumnScope.() -> Unit =
    { PrivacyToggleSection(section, app, enabled)(this) }

/** Foto profil penuh, dengan [title] sebagai judul. */
@Composable
fun PhotoPreviewDialog(photo: ByteArray, title: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        title = { Text(title) },
        text = { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { BytesImage(photo, 220f, Modifier) } },
    )
}

/** Kind 10: the picked image waits in [state]; kind 11: the avatar's description. */
@Suppress("UNCHECKED_CAST")
fun StateLambda(state: State<*>, kind: Int): (Any?) -> Unit = when (kind) {
    10 -> { uri -> (state as MutableState<Any?>).value = uri as Uri? }
    else -> { receiver -> (receiver as SemanticsPropertyReceiver).contentDescription = if (state.value != null) "Lihat foto profil" else "Pilih foto profil" }
}

/** Kind 1 drops the picked image, kind 2 closes the full view. */
@Suppress("UNCHECKED_CAST")
fun DismissAction(state: MutableState<*>, kind: Int): () -> Unit = when (kind) {
    2 -> { { (state as MutableState<Boolean>).value = false } }
    else -> { { (state as MutableState<Any?>).value = null } }
}

/** Kind 5 opens the image picker. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun LauncherAction(launcher: ActivityResultLauncher<*>, kind: Int): () -> Unit = { (launcher as ActivityResultLauncher<String>).launch("image/*") }

/** Kind 2 removes the own profile photo. */
typealias ScopedAppAction = LaunchChatAction

/** [ButtonLabelContent] under its other name: kind 9 the photo pick button's label, kind 3 "Teruskan (n)" over a selection. */
@Suppress("UNCHECKED_CAST")
fun StateContent(state: State<*>, kind: Int) = ButtonLabelContent(state as MutableState<Any?>, kind)

val AvatarSecondaryButtonContent: @Composable RowScope.() -> Unit = { LabeledButtonContent(14).invoke(this, currentComposer, 0) }

/** Menu judul: dua dialog yang dibuka dari menu; menu tertutup saat satu dipilih. */
@Composable
fun HeaderMenuItems(primaryDialog: MutableState<Boolean>, menuExpanded: MutableState<Boolean>, secondaryDialog: MutableState<Boolean>) {
    DropdownMenuItem(text = { Text("Pengaturan") }, onClick = { menuExpanded.value = false; primaryDialog.value = true })
    DropdownMenuItem(text = { Text("Tentang") }, onClick = { menuExpanded.value = false; secondaryDialog.value = true })
}

/** Judul dengan tombol kembali; [elevation] menaikkan bilahnya. */
@Composable
fun HeaderTitle(title: String, onBack: () -> Unit, elevation: Float) {
    Surface(shadowElevation = elevation.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { ChatActionDispatcher(14).invoke(currentComposer, 0) }
            Text(title, style = MaterialTheme.typography.titleLarge, maxLines = 1)
        }
    }
}

@Composable
fun LockTimeoutLabel(timeout: Long) {
    DurationLabel(timeout).invoke(currentComposer, 0)
}

@Composable
fun EmergencyPinButtonText() {
    Text("Ubah PIN darurat")
}

suspend fun ZenverenApp.setLockTimeout(ms: Long) = lockService.setTimeout(ms)

/** Mematikan PIN darurat langsung; menyalakannya meminta PIN barunya. */
suspend fun ZenverenApp.setEmergencyPinEnabled(enabled: Boolean) {
    if (enabled) openEmergencyPinSettings() else lockService.clearDuressPin()
}

fun ZenverenApp.openEmergencyPinSettings() {
    lockService.dialog.value = DuressState.DURESS
}

/** Baris menu dengan ikon menurut [mode] ("delete" berwarna galat) dan labelnya. */
@Composable
fun UsernameBar(label: String, mode: String) {
    val color = if (mode == "delete") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(if (mode == "delete") Icons.Filled.Delete else Icons.Filled.Person, contentDescription = null, tint = color)
        Spacer(Modifier.width(12.dp))
        Text(label, color = color)
    }
}

/** The swipe offset a chat row animates (ScrollGestureHandler hands it to ValueChangeHandler and ReleaseCallback). */
typealias PinInput = androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>

/** Kolom isian satu baris berlabel. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardOptions: androidx.compose.foundation.text.KeyboardOptions,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation,
) {
    ValueTextField(value, onValueChange, label, Modifier.fillMaxWidth(), keyboardOptions = keyboardOptions, visualTransformation = visualTransformation)
}

/** A button's label from the account screens' label set ([app.dispatch3.DialogButtonContent] kind [index]). */
@Composable
fun RowScope.ButtonLabel(index: Int) {
    androidx.compose.runtime.internal.composableLambdaInstance(-1976543244, true, app.dispatch3.DialogButtonContent(index))
        .invoke(this, androidx.compose.runtime.currentComposer, 0)
}
