/*
 * Builds three pieces of the settings screen: a callback that delays a group-member action until
 * permission is granted, the license card and the web-session card. Both composables read and
 * write MutableState values that the caller owns, so the caller keeps the state while these
 * functions render it and pass it on to helpers such as activateLicense, endWebSession and
 * startWebPairing. Click handlers are wrapped in remember, so recompositions reuse them unless
 * their keys change.
 */
package app.zenveren.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import app.zenveren.pairing.WebSessionInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import permission.runAfterPermission
import settings.ActivateLicenseLabel
import settings.AddBrowserLabel
import settings.EndSessionLabel
import settings.RemoveLicenseLabel
import settings.SettingsColors
import settings.SettingsTextField
import settings.activateLicense
import settings.endWebSession
import settings.settingsButtonBorder
import settings.settingsButtonColors
import settings.startWebPairing

// Dipanggil dengan grup dan anggota yang dipilih; aksinya dijalankan setelah izin diberikan.
class SettingsSectionLambda(
    private val app: ZenverenApp,
    private val context: Context,
    private val resultLauncher: ActivityResultLauncher<*>,
    private val selection: MutableState<*>,
    private val status: MutableState<*>,
    private val permissionLauncher: ActivityResultLauncher<*>,
    private val permissionRequest: MutableState<*>,
) : (String, List<*>, Boolean) -> Unit {
    /**
     * The three invoke arguments are not used directly; they are captured in the lambda given to
     * runAfterPermission.
     */
    override fun invoke(groupId: String, members: List<*>, adminOnly: Boolean) {
        runAfterPermission(context, permissionLauncher, permissionRequest) {
            // Every constructor field is passed through unchanged, and adminOnly goes first, ahead
            // of app and the group id.
            onGroupMembersPicked(adminOnly, app, groupId, members, context, resultLauncher, selection, status)
        }
    }
}

// Isi kartu lisensi: menampilkan lisensi aktif, atau kolom isian kode beserta tombol aktivasi.
@Composable
fun ColumnScope.LicenseSectionContent(
    scope: CoroutineScope,
    activeLicense: MutableState<String?>,
    code: MutableState<TextFieldValue>,
    app: ZenverenApp,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
    activation: MutableState<*>,
) {
    // Reading the value once into a local lets the null check smart-cast it. A non-null license
    // shows the active branch, and null shows the entry form.
    val license = activeLicense.value
    if (license != null) {
        Text(license)
        // Removing only sets the caller's state to null, which brings the entry form back on the
        // next recomposition. The lambda needs no remember key because it captures only the state
        // object.
        TextButton(onClick = remember { { activeLicense.value = null } }) { RemoveLicenseLabel() }
    } else {
        Text("Punya kode lisensi atau PIN khusus? Masukkan di sini.")
        Spacer(Modifier.height(8.dp))
        // The change handler is remembered once. The unchecked casts let the typed states go into
        // ScreenActionLambda, and its result is cast to the (TextFieldValue) -> Unit shape the
        // field takes.
        SettingsTextField(
            code.value,
            @Suppress("UNCHECKED_CAST") remember { ScreenActionLambda(code as MutableState<Any?>, error as MutableState<Any?>, 1) as (TextFieldValue) -> Unit },
            "KLK-XXXX-XXXX-XXXX-XXXX",
            Modifier.fillMaxWidth(),
            true,
            0,
            KeyboardOptions(capitalization = KeyboardCapitalization.Characters, autoCorrect = false),
        )
        // The error line appears under the field only while error holds a message.
        val message = error.value
        if (message != null) {
            Spacer(Modifier.height(4.dp))
            Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
        // A code of three spaces is blank, so the button stays disabled. It is also disabled
        // whenever busy is true, whatever the text.
        val enabled = !busy.value && !code.value.text.isBlank()
        // Keyed on scope and app, so a new click lambda is built only when one of them changes.
        TextButton(
            onClick = remember(scope, app) { { activateLicense(app, code, activation, scope, busy, error) } },
            enabled = enabled,
        ) { ActivateLicenseLabel(busy) }
    }
}

// Isi kartu sesi web: daftar browser yang tersambung dan tombol untuk menambah browser.
@Composable
fun ColumnScope.WebSessionsSectionContent(
    colors: SettingsColors,
    sessions: State<List<WebSessionInfo>>,
    app: ZenverenApp,
    error: MutableState<String?>,
    scanLauncher: ActivityResultLauncher<*>,
    loading: MutableState<Boolean>,
    pairing: MutableState<Boolean>,
) {
    Text("web.obrolan.example", color = colors.muted, style = MaterialTheme.typography.bodyMedium)
    // One row per session, in list order. With an empty list the card shows only the header, any
    // error and the add button.
    for (session in sessions.value) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A formatter is built for each row. The HH.mm pattern turns a since value at
                // 14:05 local time into "14.05".
                val since = SimpleDateFormat("HH.mm", Locale.forLanguageTag("id-ID"))
                    .format(Date(session.since))
                Text("Browser sejak $since")
                // phoneConnected is checked first, so a disconnected phone reads "Menyambungkan
                // ulang" even when browserOnline is true. Only a connected phone lets
                // browserOnline choose between the other two labels.
                val state = if (!session.phoneConnected) "Menyambungkan ulang"
                else if (session.browserOnline) "Tersambung" else "Browser sedang tertutup"
                Text(state, color = colors.muted, style = MaterialTheme.typography.bodyMedium)
            }
            // Keyed on the session, so each row keeps its own handler and ends only that session.
            TextButton(onClick = remember(app, session) { { endWebSession(app, session) } }) { EndSessionLabel() }
        }
    }
    val message = error.value
    if (message != null) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
    }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        val buttonColors = settingsButtonColors()
        val buttonBorder = settingsButtonBorder()
        // Adding a browser is blocked while either loading or pairing is true.
        val enabled = !loading.value && !pairing.value
        OutlinedButton(
            onClick = remember(scanLauncher) { { startWebPairing(scanLauncher, error) } },
            enabled = enabled,
            shape = MaterialTheme.shapes.medium,
            colors = buttonColors,
            border = buttonBorder,
        ) { AddBrowserLabel(sessions) }
        // The spinner sits beside the button only while loading is true.
        if (loading.value) {
            CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
        }
    }
}
