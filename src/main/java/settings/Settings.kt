/*
 * Building blocks of the settings screen: button labels, outlined button colours and border, a
 * framed text field with an optional length cap, and actions for license activation, ending a
 * linked browser and starting web pairing. Colours come from LocalAppColors. Each action hands its
 * arguments to a ui3 action object and invokes it at once, so results reach the UI only through
 * the states passed in.
 */
package settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import app.zenveren.pairing.WebSessionInfo
import app.zenveren.ui3.ButtonLabelContent3
import app.zenveren.ui3.ChatSetupAction
import app.zenveren.ui3.LabeledButtonContent
import app.zenveren.ui3.LocalAppColors
import app.zenveren.ui3.ScreenSection
import app.zenveren.ui3.SwitchAction
import app.zenveren.ui3.WebLinkScanAction
import app.zenveren.ui3.primaryButtonBorder
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.CoroutineScope

/** Warna kartu pengaturan: teks pelengkap. */
class SettingsColors(val muted: Color)

@Composable
fun ActivateLicenseLabel(busy: State<Boolean>) {
    Text(if (busy.value) "Memeriksa..." else "Aktifkan")
}

@Composable
fun RemoveLicenseLabel() {
    Text("Masukkan kode lain")
}

@Composable
fun RowScope.AddBrowserLabel(sessions: State<List<WebSessionInfo>>) = ButtonLabelContent3(1, sessions)(this, 0)

@Composable
fun RowScope.EndSessionLabel() {
    // currentComposer is passed by hand because LabeledButtonContent is invoked as a plain
    // (RowScope, Composer, Int) function.
    LabeledButtonContent(22).invoke(this, currentComposer, 0)
}

@Composable
fun settingsButtonColors(): ButtonColors =
    ButtonDefaults.outlinedButtonColors(contentColor = Color(LocalAppColors.current.bar.toULong()))

@Composable
fun settingsButtonBorder(): BorderStroke = primaryButtonBorder()

/** Kolom isian berbingkai ([ScreenSection] jenis 1); [maxLength] 0 berarti tanpa batas. */
@Composable
fun SettingsTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    modifier: Modifier,
    singleLine: Boolean,
    maxLength: Int,
    keyboardOptions: KeyboardOptions,
) {
    val colors = LocalAppColors.current
    // The frame is rebuilt on each recomposition from the current text and placeholder, and
    // decorationBox hands the inner field to it.
    val frame = ScreenSection(colors, RoundedCornerShape(12.dp), null, null, value.text, placeholder)
    // An edit that would exceed maxLength is dropped whole rather than cut: with maxLength 8 and 8
    // characters already entered, a ninth keystroke or a longer paste leaves the value unchanged.
    BasicTextField(
        value = value,
        onValueChange = { if (maxLength <= 0 || it.text.length <= maxLength) onValueChange(it) },
        modifier = modifier,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = Color(colors.ink.toULong())),
        decorationBox = { field -> frame(field) },
    )
}

/** Menukar kode lisensi atau PIN khusus (ChatSetupAction jenis 0); hasilnya ke [activation], kegagalan ke [error]. */
fun activateLicense(
    app: ZenverenApp,
    code: MutableState<TextFieldValue>,
    activation: MutableState<*>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // The action is created and run in one step, and its outcome shows only through busy, error
    // and activation.
    ChatSetupAction(activation, app, code, activation, scope, busy, error).invoke()
}

/** Memutuskan satu browser yang tertaut. */
fun endWebSession(app: ZenverenApp, session: WebSessionInfo) {
    SwitchAction(4, app, session).invoke()
}

/** Membuka pemindai QR web; pesan sebelumnya dihapus. */
@Suppress("UNCHECKED_CAST")
fun startWebPairing(scanLauncher: ActivityResultLauncher<*>, error: MutableState<String?>) {
    // The launcher must be one registered for ScanOptions input, because this cast is unchecked.
    WebLinkScanAction(scanLauncher as ManagedActivityResultLauncher<ScanOptions, *>, error).invoke()
}
