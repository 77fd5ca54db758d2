package app.zenveren.ui3

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Tab "Akun" di beranda: profil (nama tampilan, foto profil, PIN), kode pemulihan, privasi, kunci aplikasi, keluar atau
 * hapus akun, lalu bagian lainnya ([AccountMoreSections]).
 */
@Composable
fun AccountTab(app: ZenverenApp, modifier: Modifier) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        ProfileSection(app)
        HorizontalDivider()
        RecoveryCodeSection(app)
        HorizontalDivider()
        PrivacySection(app)
        HorizontalDivider()
        ChatLockDialogs(app)
        HorizontalDivider()
        SessionSection(app)
        HorizontalDivider()
        AccountMoreSections(app)
    }
}

/** Nama tampilan dan foto profil sendiri; foto dikirim terenkripsi ke kontak yang disetujui. */
@Composable
private fun ProfileSection(app: ZenverenApp) {
    val account = app.messenger
    val colors = LocalAppColors.current
    val photo by account.profileAvatar.collectAsState()
    val pin by account.pin.collectAsState()
    // Nama yang tersimpan (KV `display_name`); null selama belum terbaca.
    var savedName by remember { mutableStateOf<String?>(null) }
    var name by rememberSaveable { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var notice by remember { mutableStateOf<String?>(null) }
    var pickedUri by remember { mutableStateOf<Uri?>(null) }
    var viewing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        val stored = withContext(Dispatchers.IO) { account.kv.getValue("display_name") } ?: ""
        savedName = stored
        if (name == null) name = stored
    }

    fun save(done: String?, action: suspend () -> Unit) {
        busy = true
        error = null
        notice = null
        scope.launch {
            try {
                withContext(Dispatchers.IO) { action() }
                notice = done
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = MediaFileHelper.errorMessage(e)
            } finally {
                busy = false
            }
        }
    }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { pickedUri = it }
    pickedUri?.let { uri ->
        PhotoCropDialog(uri, "Pakai", { bytes: ByteArray ->
            pickedUri = null
            save("Foto profil disimpan.") { account.uploadPhoto(bytes) }
        }, { pickedUri = null }, true)
    }
    val pickPhoto = { launcher.launch("image/*") }
    val shown = photo
    if (viewing && shown != null) {
        AlertDialog(
            onDismissRequest = { viewing = false },
            confirmButton = { TextButton(onClick = { viewing = false }) { Text("Tutup") } },
            title = { Text("Foto profil") },
            text = { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { AvatarImage(shown, 220.dp) } },
        )
    }

    SettingsSection("Profil", null) {
        Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(72.dp)
                    .background(colors.avatarBackground, CircleShape)
                    .border(BorderStroke(2.dp, AvatarRing), CircleShape)
                    .clickable(enabled = !busy) { if (shown != null) viewing = true else pickPhoto() }
                    .semantics { contentDescription = if (shown != null) "Lihat foto profil" else "Pilih foto profil" },
                contentAlignment = Alignment.Center,
            ) {
                when {
                    busy -> CircularProgressIndicator(Modifier.size(28.dp), strokeWidth = 2.dp)
                    shown != null -> AvatarImage(shown, 72.dp)
                    else -> Text(
                        savedName?.trim()?.firstOrNull()?.uppercase() ?: "",
                        color = colors.avatarIcon,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(savedName?.takeIf { it.isNotBlank() } ?: "Tanpa nama", style = MaterialTheme.typography.titleMedium)
                pin?.let { Text("PIN Anda: $it", color = colors.textMuted) }
            }
        }
        Row {
            TextButton(onClick = pickPhoto, enabled = !busy) { Text(if (shown == null) "Pilih foto profil" else "Ganti foto profil") }
            if (shown != null) {
                TextButton(onClick = { save("Foto profil dihapus.") { account.uploadPhoto(null) } }, enabled = !busy) { Text("Hapus foto") }
            }
        }
        Text(
            "Foto profil dikirim terenkripsi ke kontak Anda dan tidak disimpan di server.",
            color = colors.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = name ?: "",
            onValueChange = { name = it.take(100); notice = null; error = null },
            label = { Text("Nama tampilan") },
            singleLine = true,
            enabled = name != null && !busy,
            modifier = Modifier.fillMaxWidth(),
        )
        val typed = name?.trim() ?: ""
        Button(
            onClick = {
                save("Nama disimpan.") {
                    account.updateProfileField("display_name", typed, null)
                    savedName = typed
                }
            },
            enabled = !busy && typed.isNotEmpty() && typed != savedName,
            colors = primaryButtonColors(),
        ) { Text("Simpan nama") }
        notice?.let { Text(it, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium) }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** Kode pemulihan 30 angka (KV `recovery_code`), tersembunyi sampai diminta. */
@Composable
private fun RecoveryCodeSection(app: ZenverenApp) {
    var code by remember { mutableStateOf<String?>(null) }
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { code = withContext(Dispatchers.IO) { app.messenger.kv.getValue("recovery_code") } }
    SettingsSection(
        "Kode pemulihan",
        "Bersama PIN Anda, kode ini memulihkan akun di ponsel baru. Simpan di tempat aman dan jangan berikan kepada siapa pun.",
    ) {
        val value = code
        if (value == null) {
            Text("Kode pemulihan tidak tersimpan di ponsel ini.", color = LocalAppColors.current.textMuted)
        } else {
            Text(
                if (shown) value.chunked(5).joinToString(" ") else "••••• ••••• ••••• ••••• ••••• •••••",
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(vertical = 4.dp),
            )
            TextButton(onClick = { shown = !shown }) { Text(if (shown) "Sembunyikan kode" else "Tampilkan kode") }
        }
    }
}

/** Sakelar privasi di berkas pengaturan `zenveren_ui`. */
@Composable
private fun PrivacySection(app: ZenverenApp) {
    val screenshots = rememberUiPref(app, "allow_screenshots", false)
    val previews = rememberUiPref(app, "link_previews", true)
    val typing = rememberUiPref(app, "typing_indicators", true)
    val lockscreen = rememberUiPref(app, "lockscreen_notifs", false)
    // FLAG_SECURE dipasang MainActivity saat dibuat; perubahan di sini langsung berlaku pada jendelanya.
    val window = (LocalContext.current as? Activity)?.window
    LaunchedEffect(screenshots.value) {
        if (screenshots.value) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
    SettingsSection("Privasi", null) {
        PrivacyItem("Tangkapan layar", "Izinkan tangkapan dan rekaman layar aplikasi ini.") { PrivacyToggleSection(1, app, screenshots)(this) }
        PrivacyItem("Pratinjau tautan", "Tampilkan judul dan gambar situs dari tautan di pesan.") { PrivacyToggleSection(2, app, previews)(this) }
        PrivacyItem("Tanda sedang mengetik", "Kontak melihat saat Anda mengetik, dan Anda melihat mereka.") { PrivacyToggleSection(3, app, typing)(this) }
        PrivacyItem("Notifikasi di layar kunci", "Tampilkan aplikasi dan panggilan di atas layar kunci.") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(if (lockscreen.value) "Menyala" else "Mati")
                }
                Spacer(Modifier.width(12.dp))
                Switch(checked = lockscreen.value, onCheckedChange = app::setLockscreenNotifsAllowed)
            }
        }
    }
}

@Composable
private fun PrivacyItem(title: String, description: String, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp).testTag("privasi:$title")) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        Text(description, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
        content()
    }
}

/** Nilai [key] di `zenveren_ui`, mengikuti setiap perubahan berkas itu. */
@Composable
private fun rememberUiPref(app: ZenverenApp, key: String, default: Boolean): MutableState<Boolean> {
    val prefs = remember { app.uiPrefs() }
    val state = remember(key) { mutableStateOf(prefs.getBoolean(key, default)) }
    DisposableEffect(prefs, key) {
        // The listener is held here: SharedPreferences keeps only a weak reference to it.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, changedKey ->
            if (changedKey == key) state.value = changed.getBoolean(key, default)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    return state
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
        confirm = null
        busy = true
        error = null
        app.appScope.launch {
            try {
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
            OutlinedButton(onClick = { confirm = 0 }, enabled = !busy) { Text("Keluar dari akun") }
            OutlinedButton(onClick = { confirm = 1 }, enabled = !busy) { Text("Hapus data di ponsel ini") }
            Button(
                onClick = { confirm = 2 },
                enabled = !busy,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error, contentColor = Color.White),
            ) { Text("Hapus akun saya") }
            if (busy) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
        }
    }

    val kind = confirm ?: return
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
    AlertDialog(
        onDismissRequest = { confirm = null },
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = { start(kind) }) { Text(action, color = MaterialTheme.colorScheme.error) } },
        dismissButton = { TextButton(onClick = { confirm = null }) { Text("Batal") } },
    )
}

private fun Context.uiPrefs(): SharedPreferences = getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE)

/** Pengaturan privasi: setiap setter menulis berkas `zenveren_ui`, lalu alirannya di [ZenverenApp] bila ada. */
fun ZenverenApp.setScreenshotsAllowed(enabled: Boolean) {
    uiPrefs().edit().putBoolean("allow_screenshots", enabled).apply()
    allowScreenshots.value = enabled
}

fun ZenverenApp.setLinkPreviewsEnabled(enabled: Boolean) {
    uiPrefs().edit().putBoolean("link_previews", enabled).apply()
}

fun ZenverenApp.setTypingIndicatorsEnabled(enabled: Boolean) {
    uiPrefs().edit().putBoolean("typing_indicators", enabled).apply()
}

fun ZenverenApp.setLockscreenNotifsAllowed(enabled: Boolean) {
    uiPrefs().edit().putBoolean("lockscreen_notifs", enabled).apply()
    allowLockscreenNotifs.value = enabled
}

/** Membuka kunci aplikasi dengan [pin]; false bila PIN ditolak. */
suspend fun ZenverenApp.unlock(pin: String): Boolean = lockService.unlock(pin) == null
