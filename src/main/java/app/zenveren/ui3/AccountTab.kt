/*
 * Builds the account tab as one scrolling column of settings sections, each reading its own state
 * from ZenverenApp and writing changes back to it. State comes from app flows (PIN, screenshot and
 * lock-screen switches, lock service), stored settings and the contacts table. Changes are written
 * back through launched coroutines or app calls. The profile section shares mutable State objects
 * with its load and save helpers, so those helpers can write the saved name, error and busy flag
 * directly. The session section runs logout and deletion in the app-wide scope so they outlive
 * this screen. The lock-screen notification choice is stored in a private preferences file and
 * then mirrored into the app flow.
 */
package app.zenveren.ui3

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.actions.AppActionCoroutine
import app.actions.BackgroundJob
import app.actions.DispatchTask
import app.zenveren.ZenverenApp
import app.zenveren.ui.RouteActionTask
import app.zenveren.ui.StartupTask
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.key
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Tab "Akun" di beranda: profil (nama tampilan, foto profil, PIN), kode pemulihan, privasi, kunci aplikasi, keluar atau
 * hapus akun, lalu bagian lainnya ([AccountMoreSections]).
 */
@Composable
fun AccountTab(app: ZenverenApp, modifier: Modifier, findFriends: () -> Unit) {
    // The whole tab scrolls as a single column. BlockedSection draws its own trailing divider, and
    // only when it has rows, so no divider follows it here. ChatLockDialogs sits just before
    // LockTimeoutSection because that section opens the lock dialogs by setting the lock service's
    // dialog value.
    Column(modifier.verticalScroll(rememberScrollState())) {
        ProfileSection(app)
        HorizontalDivider()
        RecoveryCodeSection(app)
        HorizontalDivider()
        PrivacySection(app)
        HorizontalDivider()
        BlockedSection(app)
        ChatLockDialogs(app)
        LockTimeoutSection(app)
        HorizontalDivider()
        SessionSection(app)
        HorizontalDivider()
        AccountMoreSections(app, findFriends)
    }
}

/** Nama tampilan dan foto profil sendiri ([showProfileSection]); foto dikirim terenkripsi ke kontak yang disetujui. */
@Composable
private fun ProfileSection(app: ZenverenApp) {
    val account = app.messenger
    val colors = LocalAppColors.current
    // The PIN is kept as a State object, not only as a delegated value. The launcher callback
    // reads pinState.value at the moment the document is picked, and DispatchTask receives the
    // State itself.
    val pinState = account.pin.collectAsState()
    val pin by pinState
    val context = LocalContext.current
    // Nama yang tersimpan (KV `display_name`); null selama belum terbaca.
    val savedNameState = remember { mutableStateOf<String?>(null) }
    // savedNameState is held as an object so loadPendingUploadsTextPlain can write the loaded name
    // into it. name is saveable and stays null until the first load, which keeps the text field
    // disabled.
    var savedName by savedNameState
    var name by rememberSaveable { mutableStateOf<String?>(null) }
    val busyState = remember { mutableStateOf(false) }
    // busyState and errorState are passed as objects to AppActionCoroutine, which can set them
    // from the IO thread. The code after the save then reads error to decide whether the save
    // succeeded.
    var busy by busyState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    var notice by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The PIN card below API 29: the document picked here receives the card ([RouteActionTask] kind 7).
    val saveCard = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("image/png")) { uri ->
        val own = pinState.value
        // Work is launched only when the user actually picked a target (a cancelled picker gives a
        // null uri) and a PIN is known at that moment.
        if (uri != null && own != null) cd.y_2.w(scope, null, null, BackgroundJob(context, own, own, uri, null, 5) as suspend CoroutineScope.() -> Any?, 3)
    }

    // Runs once while this section is in composition. After the stored name loads, name is seeded
    // only if it is still null, so an edit restored by rememberSaveable after rotation is not
    // overwritten by the saved value.
    LaunchedEffect(Unit) {
        loadPendingUploadsTextPlain(app, savedNameState)
        if (name == null) name = savedName ?: ""
    }

    SettingsSection("Profil", null) {
        // The title slot shows the saved name, or "Tanpa nama" when it is null or blank, with the
        // PIN line beneath it only once the PIN flow has a value.
        val title = rememberComposableLambda(-1518813759, true, @Composable {
            Text(savedName?.takeIf { it.isNotBlank() } ?: "Tanpa nama", style = MaterialTheme.typography.titleMedium)
            pin?.let { Text("PIN Anda: $it", color = colors.textMuted) }
        })
        showProfileSection(app, savedName ?: "", title, currentComposer, 0)
        // The PIN actions row appears only when a PIN exists. Each button captures `own`, the PIN
        // value at composition time.
        pin?.let { own ->
            Row {
                TextButton(onClick = { DispatchTask(23, context, pinState).invoke() }) { ButtonLabel(6) }
                TextButton(onClick = { AudioRouteOrInviteAction(true, context, own, savedName, 1)() }) { ButtonLabel(22) }
                IconButton(onClick = { RouteActionTask(saveCard, own, scope, context, own, 7)() }) { Ui3Kt.launcherActionLabel() }
            }
        }
        Text(
            "Foto profil dikirim terenkripsi ke kontak Anda dan tidak disimpan di server.",
            color = colors.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // The field stays disabled until the name has loaded and while a save runs. Input is cut
        // to 100 characters, and any edit clears the last notice and error.
        OutlinedTextField(
            value = name ?: "",
            onValueChange = { name = it.take(100); notice = null; error = null },
            label = { Text("Nama tampilan") },
            singleLine = true,
            enabled = name != null && !busy,
            modifier = Modifier.fillMaxWidth(),
        )
        // The trimmed value is what gets saved and compared. With a saved name of "Ani", typing "
        // Ani " trims to "Ani", so the button stays disabled. An all-space entry trims to empty
        // and also disables it.
        val typed = name?.trim() ?: ""
        Button(
            onClick = {
                busy = true
                error = null
                notice = null
                scope.launch {
                    // The save runs on the IO dispatcher, and control returns to the composition
                    // scope afterwards. A null error afterwards is taken as success. Only then
                    // does savedName change, which disables the button again until the text
                    // differs.
                    withContext(Dispatchers.IO) { AppActionCoroutine(account, "display_name", typed, errorState, busyState, null, 13)(this) }
                    if (error == null) {
                        savedName = typed
                        notice = "Nama disimpan."
                    }
                    // busy is cleared whether or not the save set an error, so the field and
                    // button become usable again.
                    busy = false
                }
            },
            enabled = !busy && typed.isNotEmpty() && typed != savedName,
            colors = primaryButtonColors(),
        ) { LabeledButtonContent(15).invoke(this, currentComposer, 0) }
        notice?.let { Text(it, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium) }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** Kode pemulihan 30 angka (KV `recovery_code`), tersembunyi sampai diminta. */
@Composable
private fun RecoveryCodeSection(app: ZenverenApp) {
    var code by remember { mutableStateOf<String?>(null) }
    var shown by remember { mutableStateOf(false) }
    // The recovery code is read once, from setting 9, and cast to String?. A null result shows the
    // "not stored on this phone" text instead of the code and toggle.
    LaunchedEffect(Unit) { code = app.messenger.setting(9) as String? }
    SettingsSection(
        "Kode pemulihan",
        "Bersama PIN Anda, kode ini memulihkan akun di ponsel baru. Simpan di tempat aman dan jangan berikan kepada siapa pun.",
    ) {
        val value = code
        if (value == null) {
            Text("Kode pemulihan tidak tersimpan di ponsel ini.", color = LocalAppColors.current.textMuted)
        } else {
            // Shown codes are split into groups of five. For example, a 30-digit code becomes six
            // space-separated groups such as "12345 67890 12345 67890 12345 67890". Hidden codes
            // use a fixed mask of six bullet groups whatever the code's length.
            Text(
                if (shown) value.chunked(5).joinToString(" ") else "••••• ••••• ••••• ••••• ••••• •••••",
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = 4.dp),
            )
            TextButton(onClick = { shown = !shown }) { ButtonLabel(if (shown) 9 else 8) }
        }
    }
}

/** Sakelar privasi ([showScreenshotSection], [showLinkPreview], [showTypingIndicatorSection]) dan notifikasi di layar kunci. */
@Composable
private fun PrivacySection(app: ZenverenApp) {
    val screenshots by app.allowScreenshots.collectAsState()
    val lockscreen by app.allowLockscreenNotifs.collectAsState()
    // FLAG_SECURE dipasang MainActivity saat dibuat; perubahan di sini langsung berlaku pada jendelanya.
    val window = (LocalContext.current as? Activity)?.window
    // The effect reruns on each change of the screenshots flow. The flag decision comes from the
    // Boolean returned by StartupTask(app, 1): true clears FLAG_SECURE and false sets it, on the
    // current window immediately.
    LaunchedEffect(screenshots) {
        if (StartupTask(app, 1)() as Boolean) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
    showScreenshotSection(app, currentComposer, 0)
    showLinkPreview(app, currentComposer, 0)
    showTypingIndicatorSection(app, currentComposer, 0)
    ProgressLabel("Notifikasi di layar kunci", "Tampilkan aplikasi dan panggilan di atas layar kunci.") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(if (lockscreen) "Menyala" else "Mati")
            }
            Spacer(Modifier.width(12.dp))
            // Toggling persists the choice and updates allowLockscreenNotifs. The collected state
            // above then recomposes the label and switch with the new value.
            Switch(checked = lockscreen, onCheckedChange = app::setLockscreenNotifsAllowed)
        }
    }
}

/** Kontak yang diblokir ([PropertyGetter] jenis 3); "Buka blokir" ([StringArgAction]) menjadikannya kontak lagi. */
@Composable
private fun BlockedSection(app: ZenverenApp) {
    // remember keeps one observeContacts flow across recompositions. The list starts empty until
    // the first emission, so the section is hidden at first.
    val contacts by remember { app.db.contactDao().observeContacts() }.collectAsState(initial = emptyList())
    val blocked = contacts.filter { it.state == "BLOCKED" }
    // With no blocked contacts the function returns before rememberCoroutineScope, so no scope,
    // rows or divider are composed.
    if (blocked.isEmpty()) return
    val scope = rememberCoroutineScope()
    val unblock = { peerId: String -> scope.launch { app.messenger.syncGroupState(peerId) } }
    for (contact in blocked) {
        // Each row is keyed by the contact's PropertyGetter(3) value, so row state follows its
        // contact when the filtered list changes.
        key(PropertyGetter(3).invoke(contact)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(contact.displayName, Modifier.weight(1f), maxLines = 1)
                TextButton(onClick = { StringArgAction(unblock, contact, 0).invoke() }) { ButtonLabel(12) }
            }
        }
    }
    // The divider belongs to this section, which is why AccountTab places none after it.
    HorizontalDivider()
}

/**
 * Kunci otomatis ([ScreenSection] jenis 2) selama kunci menyala: batas waktu di latar belakang dan PIN darurat. Sakelar
 * kuncinya membuka dialog [ChatLockDialogs] yang mematikan kunci.
 */
@Composable
private fun LockTimeoutSection(app: ZenverenApp) {
    val service = app.lockService
    val enabled = service.enabled.collectAsState()
    val duress = service.duressEnabled.collectAsState()
    val timeout = service.timeoutMs.collectAsState()
    // request starts true. When it turns false, the effect below opens the change dialog and
    // resets the flag to true, so a later request triggers the effect again.
    val request = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    if (enabled.value) {
        // The section object is remembered per app and scope. It receives State objects rather
        // than values, so it always reads the current enabled, timeout and duress values.
        val section = remember(app, scope) { ScreenSection(app, enabled, request, scope, timeout, duress) }
        // Auto-lock settings are composed only while the lock is enabled. When it turns off, the
        // section leaves composition.
        ProgressLabel("Kunci otomatis", null) { section(this) }
    }
    LaunchedEffect(request.value) {
        if (!request.value) {
            service.dialog.value = DuressState.CHANGE
            request.value = true
        }
    }
}

/** Keluar, menghapus data di ponsel ini, atau menghapus akun di server. */
@Composable
private fun SessionSection(app: ZenverenApp) {
    // 0 keluar, 1 hapus data di ponsel ini, 2 hapus akun; null: tidak ada dialog.
    var confirm by remember { mutableStateOf<Int?>(null) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // The work runs in the app's scope: the home screen leaves composition as soon as the PIN is gone.
    fun start(kind: Int) {
        // confirm is cleared first so the dialog closes before the work starts. busy disables all
        // three buttons until the finally block runs.
        confirm = null
        busy = true
        error = null
        app.appScope.launch {
            try {
                // Kind 0 logs out and kind 1 clears the session. Any other kind deletes the
                // account on the IO dispatcher and then clears the session; the session is not
                // cleared if deleteAccount throws.
                when (kind) {
                    0 -> app.logout()
                    1 -> app.clearSession()
                    else -> {
                        withContext(Dispatchers.IO) { app.messenger.deleteAccount() }
                        app.clearSession()
                    }
                }
            } catch (e: IOException) {
                error = if (kind == 2) "Tidak bisa tersambung. Akun belum dihapus. Coba lagi." else MediaFileHelper.errorMessage(e)
            } catch (e: HttpException) {
                error = if (kind == 2) "Akun belum dihapus. Coba lagi." else MediaFileHelper.errorMessage(e)
            } finally {
                busy = false
            }
        }
    }

    SettingsSection("Keluar dan hapus akun", null) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            ActionButton("Keluar dari akun", !busy) { confirm = 0 }
            ActionButton("Hapus data di ponsel ini", !busy) { confirm = 1 }
            TextButton(onClick = { confirm = 2 }, enabled = !busy) { ButtonLabel(13) }
            if (busy) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
        }
    }

    // No dialog is composed while confirm is null. The early return ends this composable after the
    // buttons.
    val kind = confirm ?: return
    // Title, text and confirm label are chosen by kind. Kind 2 and any other value fall to the
    // account-deletion texts.
    val (title, text, action) = when (kind) {
        0 -> Triple(
            "Keluar dari akun?",
            "Riwayat chat di ponsel ini dihapus. Anda bisa masuk kembali dengan PIN dan kode pemulihan.",
            "Keluar",
        )
        1 -> Triple(
            "Hapus data di ponsel ini?",
            "Semua riwayat chat dan kontak di ponsel ini dihapus. Akun Anda tetap ada; masuk kembali dengan PIN dan kode pemulihan.",
            "Hapus data",
        )
        else -> Triple(
            "Hapus akun?",
            "Akun, PIN dan semua data Anda dihapus dari server dan dari ponsel ini. Ini tidak bisa dibatalkan.",
            "Hapus akun",
        )
    }
    // Dismissing the dialog or pressing cancel only clears confirm. Work starts only from the
    // confirm button, which passes the kind captured when the dialog was composed.
    AlertDialog(
        onDismissRequest = { confirm = null },
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = { start(kind) }) { if (kind == 2) ButtonLabel(14) else Text(action, color = MaterialTheme.colorScheme.error) } },
        dismissButton = { TextButton(onClick = { confirm = null }) { ButtonLabel(15) } },
    )
}

/**
 * A private preferences file named "zenveren_ui", opened on the given context.
 */
private fun Context.uiPrefs(): SharedPreferences = getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE)

/** Notifikasi di layar kunci: berkas `zenveren_ui`, lalu alirannya di [ZenverenApp]. */
fun ZenverenApp.setLockscreenNotifsAllowed(enabled: Boolean) {
    // The preference is written first with apply, which commits to disk asynchronously. The flow
    // is then updated in memory, so the UI changes at once even before the write finishes.
    uiPrefs().edit().putBoolean("lockscreen_notifs", enabled).apply()
    allowLockscreenNotifs.value = enabled
}

/** Membuka kunci aplikasi dengan [pin]; false bila PIN ditolak. */
suspend fun ZenverenApp.unlock(pin: String): Boolean = lockService.unlock(pin) == null
