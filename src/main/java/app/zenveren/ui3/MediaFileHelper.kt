/*
 * Hosts the home screen and a few helpers for error text and cache files. The object's invoke
 * adapts the compiled calling convention (the caller's composer and flags) to HomeScreen, and
 * splits callPeer's two-argument callback into separate voice and video callbacks. HomeScreen
 * collects the user's PIN, the chat summaries and the profile photos from the app. It shows either
 * the nearby-invite screen or a two-tab Scaffold, with the add-contact dialog drawn over it.
 * launchTask runs a suspend task into two MutableStates and maps failures through errorMessage.
 * The file helpers write camera files and PIN QR cards into the cache directory, which uriForFile
 * can then share.
 */
package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.database.ChatSummary
import app.invite.InviteCoroutine
import app.zenveren.ZenverenApp
import app.zenveren.ui.LaunchCallback
import app.zenveren.ui.NavigateWithArgument
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.journeyapps.barcodescanner.ScanContract
import androidx.activity.compose.rememberLauncherForActivityResult
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** Layar beranda `home` (daftar obrolan) dan pembantu berkas yang dipakai layar lain. */
object MediaFileHelper {
    /**
     * Label content for a form's submit button.
     */
    @JvmField val submitButtonContent: @Composable RowScope.() -> Unit = { Text("Tambah") }
    /**
     * Reuses GroupFormContent's content, so both forms show the same save label.
     */
    @JvmField val saveButtonContent: @Composable RowScope.() -> Unit = GroupFormContent.saveButtonContent

    /** Layar beranda dalam bentuk terkompilasi: pemanggil meneruskan composer-nya. */
    operator fun invoke(
        app: ZenverenApp,
        openChat: NavigateWithArgument,
        newGroup: e6.g_2,
        callContacts: LaunchCallback,
        callPeer: LaunchCallback,
        composer: Composer,
        changed: Int,
    ) {
        // callPeer's second argument tells the two callbacks apart: false is wired to callVoice
        // and true to callVideo.
        composableLambdaInstance(-1063482915, true, @Composable { HomeScreen(app, openChat, newGroup, { callPeer(it, false) }, { callPeer(it, true) }) }).invoke(composer, changed)
    }

    /** Isi tombol konfirmasi formulir PIN ([ToolbarLambda]). */
    @JvmField val sendIcon: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = { Text("Simpan") }

    /** Satu baris menu: judul dan keterangannya; [destructive] menandai tindakan yang menghapus. */
    @JvmStatic
    @Composable
    fun menuItem(title: String, subtitle: String? = null, onClick: () -> Unit, destructive: Boolean = false) {
        // clickable comes before padding, so the whole padded row responds to taps.
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
            // Color.Unspecified lets Text fall back to the ambient content colour for ordinary
            // items.
            Text(title, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            // The subtitle line is omitted when subtitle is null.
            subtitle?.let { Text(it, color = LocalWuzchatPalette.current.secondaryText, style = MaterialTheme.typography.bodySmall) }
        }
    }

    /** Uri `content://` untuk [file] di cache atau folder aplikasi, lewat FileProvider aplikasi. */
    fun uriForFile(context: Context, file: File): Uri = FileProvider.getUriForFile(context, "app.zenveren.files", file)

    /** Pesan kegagalan untuk pengguna: jawaban server ditolak, koneksi putus, selain itu pesan kesalahannya. */
    fun errorMessage(e: Throwable): String = when (e) {
        is HttpException -> if (e.code() == 429) "Terlalu sering. Coba lagi nanti." else "Permintaan ditolak server. Coba lagi nanti."
        is IOException -> "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
        else -> e.message ?: "Gagal. Coba lagi."
    }

    /** Menjalankan [task] di [scope]: hasilnya masuk ke [result], pesan kegagalannya ke [error]. */
    @JvmStatic
    fun launchTask(scope: CoroutineScope, error: MutableState<Any?>, result: MutableState<Any?>, task: suspend CoroutineScope.() -> Any?) {
        // The old error is cleared before launching. result is not cleared, so it keeps its
        // previous value until the new task succeeds.
        error.value = null
        scope.launch {
            try {
                // result is written only when the task returns normally. A failure leaves it as it
                // was.
                result.value = task()
            } catch (e: CancellationException) {
                // CancellationException is an Exception. Without this rethrow, the catch below
                // would report a cancelled coroutine to the user as a failure.
                throw e
            } catch (e: Exception) {
                // For example, an HttpException with code 429 gives the too-often message, and an
                // IOException gives the connection message. Throwables that are not Exceptions are
                // not caught here and reach the scope.
                error.value = errorMessage(e)
            }
        }
    }

    /**
     * This is a plain write. The in Boolean projection lets a caller pass a MutableState<Any?> as
     * well as a MutableState<Boolean>.
     */
    fun setLoading(state: MutableState<in Boolean>, loading: Boolean) {
        state.value = loading
    }

    /**
     * This is the same write as setLoading, with no further side effect.
     */
    @JvmStatic
    fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * This is the same write as setLoading, with no further side effect.
     */
    @JvmStatic
    fun setBusy(state: MutableState<in Boolean>, busy: Boolean) {
        state.value = busy
    }

    /**
     * This is the same write as setLoading, with no further side effect.
     */
    @JvmStatic
    fun setUploadBusy(state: MutableState<in Boolean>, busy: Boolean) {
        state.value = busy
    }

    /** Berkas baru di cache `kamera` untuk foto ([video] false) atau video. */
    fun newCacheImageFile(context: Context, video: Boolean): File =
        File(File(context.cacheDir, "kamera").apply { mkdirs() }, "kamera-${System.currentTimeMillis()}" + if (video) ".mp4" else ".jpg")

    /** Salinan isi [uri] di berkas cache baru. */
    fun copyFromUri(context: Context, uri: Uri): File = newCacheImageFile(context, false).also { file ->
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /**
     * Delegates to pinImageFile, so it produces the same pin-<pin>.png file in the cache.
     */
    fun createFile(context: Context, pin: String, content: String): File = pinImageFile(context, pin, content)

    /** Kartu PIN [pin]: kode QR dari [content] sebagai PNG di cache. */
    fun pinImageFile(context: Context, pin: String, content: String): File = File(context.cacheDir, "pin-$pin.png").also { file ->
        val bitmap = BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, 720, 720)
        // outputStream truncates any existing file, so a later card for the same PIN replaces the
        // earlier one. PNG is lossless, so the quality argument 100 has no effect on the 720 by
        // 720 pixel image.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Tab beranda: obrolan, atau akun dan pengaturannya. */
enum class HomeTab { CHATS, ACCOUNT }

/**
 * Beranda dengan dua tab di bilah bawah. "Obrolan": nama aplikasi dan PIN sendiri, permintaan kontak dan undangan grup yang
 * menunggu jawaban, lalu semua obrolan (kontak, grup `g:<id>` dan integrasi webhook) dengan pesan terakhir dan jumlah belum dibaca; kontak baru
 * ditambahkan dengan PIN. "Akun": profil, privasi, kunci aplikasi dan akun ([AccountTab]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    app: ZenverenApp,
    openChat: (String) -> Unit,
    newGroup: () -> Unit,
    callVoice: (String) -> Unit,
    callVideo: (String) -> Unit,
) {
    // The messenger supplies the user's PIN and the profile photos used below.
    val account = app.messenger
    val palette = LocalWuzchatPalette.current
    // pin can be null, and then the header shows only the app name.
    val pin by account.pin.collectAsState()
    // remember keeps one flow across recompositions so collectAsState doesn't resubscribe. The
    // initial null lets the body tell loading (spinner) apart from an empty list.
    val chats by remember { app.db.chatDao().observeChatSummaries() }.collectAsState(initial = null)
    val photos by account.profilePhotos.collectAsState()
    // rememberSaveable keeps the add-dialog and find-screen flags across configuration changes.
    var adding by rememberSaveable { mutableStateOf(false) }
    var finding by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // While finding is true, the invite screen replaces everything, including the tabs and the add
    // dialog.
    if (finding) {
        val inviteError = remember { mutableStateOf<String?>(null) }
        // The effect is keyed on the error value. It shows a toast, then resets the value to null,
        // which lets the same message show again if it recurs. The rerun with null does nothing.
        LaunchedEffect(inviteError.value) {
            inviteError.value?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            inviteError.value = null
        }
        // "Undang" ([InviteCoroutine]): orang di sekitar menjadi kontak lewat PIN-nya, lalu obrolannya terbuka untuk pesan pertama.
        showFindFriendsScreen(app, { finding = false }) { pin, name ->
            val opened = { peerId: String -> finding = false; openChat(peerId) }
            // opened is the callback given to InviteCoroutine. Whenever it is called, it leaves
            // the find screen before opening the chat with that peer id. The name is wrapped in a
            // new state object for the coroutine.
            scope.launch(block = InviteCoroutine(opened, app, pin, mutableStateOf(name), inviteError, mutableStateOf(true), null, 2))
        }
        // The early return skips the Scaffold and the add-contact dialog for this composition.
        return
    }
    // HomeTab is an enum, which is Serializable, so rememberSaveable can restore the selected tab
    // after recreation.
    val tabState = rememberSaveable { mutableStateOf<Any?>(HomeTab.CHATS) }
    val tab = tabState.value
    // The palette stores colours as Long values, and they are turned into a Color through their
    // unsigned packed form.
    val onBar = Color(palette.onBar.toULong())
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (tab == HomeTab.ACCOUNT) {
                        // The account tab shows only a title, with no PIN line.
                        Text("Akun dan pengaturan", maxLines = 1)
                    } else Column {
                        Text("Zenveren", maxLines = 1)
                        pin?.let { Text("PIN Anda: $it", style = MaterialTheme.typography.bodySmall) }
                    }
                },
                actions = {
                    if (tab == HomeTab.CHATS) {
                        // Creating a group is offered only from the chats tab.
                        TextButton(onClick = newGroup, colors = ButtonDefaults.textButtonColors(contentColor = onBar)) { Text("Grup baru") }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(palette.bar.toULong()),
                    titleContentColor = onBar,
                    actionIconContentColor = onBar,
                ),
            )
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(
                    selected = tab == HomeTab.CHATS,
                    onClick = StateUpdater(tabState, 4),
                    icon = { Icon(Icons.Filled.Email, contentDescription = null) },
                    label = { Text("Obrolan") },
                )
                NavigationBarItem(
                    selected = tab == HomeTab.ACCOUNT,
                    onClick = StateUpdater(tabState, 5),
                    icon = { Icon(Icons.Filled.AccountCircle, contentDescription = null) },
                    label = { Text("Akun") },
                )
            }
        },
        floatingActionButton = {
            // Isi sendiri, bukan ExtendedFloatingActionButton: teksnya tetap terbaca di pohon semantik tombol.
            if (tab == HomeTab.CHATS) FloatingActionButton(onClick = { adding = true }) {
                // Horizontal padding gives the icon and text room inside the button's default
                // shape.
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(Icons.Filled.Add, contentDescription = null)
                    Text("Tambah kontak")
                }
            }
        },
    ) { padding ->
        val list = chats
        // The account tab doesn't depend on the chat list, so it appears even while the chats are
        // still loading.
        if (tab == HomeTab.ACCOUNT) {
            AccountTab(app, Modifier.fillMaxSize().padding(padding)) { finding = true }
        } else if (list == null) {
            // null means the summary flow hasn't emitted yet.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else if (list.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding).padding(32.dp), contentAlignment = Alignment.Center) {
                Text(
                    "Belum ada obrolan. Tambahkan kontak dengan PIN-nya, atau bagikan PIN Anda kepada teman.",
                    color = palette.secondaryText,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // Permintaan masuk (kontak PENDING_IN, grup INVITED) dijawab dulu di atas daftar.
            val requests = list.filter { it.state == "PENDING_IN" || it.state == "INVITED" }
            // This is the exact complement of requests, so each summary appears in exactly one of
            // the two lists.
            val others = list.filter { it.state != "PENDING_IN" && it.state != "INVITED" }
            // The content padding from the Scaffold keeps the list clear of the top and bottom
            // bars.
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                if (requests.isNotEmpty()) {
                    item(key = "judul-permintaan") { SectionTitle("Permintaan baru") }
                    // All pending requests are drawn by InvitesList inside one lazy item, not as
                    // one item each.
                    item(key = "permintaan") { InvitesList(app, requests, openChat) }
                    item(key = "judul-obrolan") { SectionTitle("Obrolan") }
                }
                // Rows are keyed by accountId, so each row keeps its remembered state, such as an
                // open call menu, when the list reorders. LazyColumn requires these keys to be
                // unique.
                items(others, key = { it.accountId }) { chat ->
                    ChatRow(chat, photos[chat.accountId], { StringForwarder(openChat, chat, 0).invoke() }) {
                        // Hanya kontak yang sudah saling menyetujui yang bisa ditelepon dari sini.
                        if (chat.state == "ACCEPTED" && !chat.accountId.startsWith("g:")) {
                            // Groups (ids starting with g:) and contacts in any state other than
                            // ACCEPTED get no call button.
                            CallMenu(chat, callVoice, callVideo)
                        }
                    }
                    // The divider sits inside each chat's item, so it scrolls and reorders with
                    // its row.
                    HorizontalDivider(color = Color(palette.rule.toULong()))
                }
            }
        }
    }
    // The dialog is composed after the Scaffold and draws over it. A successful add closes it
    // before opening the new chat.
    if (adding) {
        AddContactDialog(app, onDismiss = { adding = false }, onAdded = { peerId ->
            adding = false
            openChat(peerId)
        })
    }
}

/** Satu obrolan: foto atau huruf awal, nama, waktu dan pesan terakhir, jumlah belum dibaca, lalu [actions]. */
@Composable
internal fun ChatRow(chat: ChatSummary, photo: ByteArray?, onClick: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    // Palette colours are read from the composition local, so a theme change recolours the row.
    val palette = LocalWuzchatPalette.current
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The order of checks decides the avatar: a stored photo wins even for groups, then g: ids
        // get the group icon, and anything else gets a generated avatar.
        when {
            photo != null -> BytesImage(photo, 48f, Modifier)
            chat.accountId.startsWith("g:") -> Box(
                Modifier.size(48.dp).background(Color(palette.avatar.toULong()), CircleShape),
                contentAlignment = Alignment.Center,
            ) { Icon(GroupIcon, contentDescription = null, tint = Color(palette.onAvatar.toULong())) }
            else -> ChatAvatar(48f, chat.displayName, chat.accountId)
        }
        // weight(1f) gives the text column all the remaining width, which keeps the actions at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A bold name marks chats with unread messages.
                Text(
                    chat.displayName,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = if (chat.unread > 0) FontWeight.Bold else FontWeight.Normal,
                )
                // The time label is left out when the chat has no last message time.
                chat.lastAt?.let { Text(timeLabel(it), color = palette.secondaryText, style = MaterialTheme.typography.bodySmall) }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    previewText(chat),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The @ glyph alone tells a screen reader little, so it carries a spoken
                // description.
                if (chat.mentioned > 0) {
                    Text("@", color = Color(palette.mention.toULong()), fontWeight = FontWeight.Bold,
                        modifier = Modifier.semantics { contentDescription = "Anda disebut" })
                }
                if (chat.unread > 0) {
                    // For example, 3 unread messages show 3 in the badge and are described as 3
                    // pesan belum dibaca.
                    Badge(Modifier.semantics { contentDescription = "${chat.unread} pesan belum dibaca" }) { Text(chat.unread.toString()) }
                }
            }
        }
        // The actions are drawn last, at the far right of the row.
        actions()
    }
}

/** Tombol telepon satu kontak: menu panggilan suara atau video. */
@Composable
private fun CallMenu(chat: ChatSummary, callVoice: (String) -> Unit, callVideo: (String) -> Unit) {
    // Each row has its own menu flag, remembered under that row's lazy key.
    var open by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { open = true }) { Icon(Icons.Filled.Call, contentDescription = "Telepon ${chat.displayName}") }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The menu closes before the call starts, so it isn't left open behind the call
            // screen.
            DropdownMenuItem(text = { Text("Panggilan suara") }, onClick = { open = false; callVoice(chat.accountId) })
            DropdownMenuItem(text = { Text("Panggilan video") }, onClick = { open = false; callVideo(chat.accountId) })
        }
    }
}

/** Dialog "Tambah kontak" ([PinSubmitAction]): mencari akun dengan PIN-nya, lalu membuka obrolannya untuk pesan pertama. */
@Composable
private fun AddContactDialog(app: ZenverenApp, onDismiss: () -> Unit, onAdded: (String) -> Unit) {
    // The PIN and name survive recreation. The error and busy states below don't. The state
    // objects themselves, not just their values, are handed to SearchPanelContent in the confirm
    // button.
    val pinState = rememberSaveable { mutableStateOf("") }
    var pinInput by pinState
    val nameState = rememberSaveable { mutableStateOf("") }
    var name by nameState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    val busyState = remember { mutableStateOf(false) }
    val busy by busyState
    val scope = rememberCoroutineScope()
    // Kode QR di kartu PIN teman ([ScanLaunchAction] jenis 2) mengisi kolom PIN.
    val scan = rememberLauncherForActivityResult(ScanContract()) { result -> result.contents?.let { pinInput = it } }
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        title = { Text("Tambah kontak") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Masukkan PIN teman Anda, lalu kirim pesan pertama. Teman Anda menyetujui permintaan itu di ponselnya.")
                OutlinedTextField(
                    value = pinInput,
                    onValueChange = { pinInput = it.take(12) },
                    label = { Text("PIN teman") },
                    placeholder = { ComposableTextDialogs(5).invoke(currentComposer, 0) },
                    singleLine = true,
                    enabled = !busy,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                    modifier = Modifier.fillMaxWidth(),
                )
                TextButton(onClick = { ScanLaunchAction(scan, 2).invoke() }, enabled = !busy) { ActionButtonSlots(11).invoke(Unit) }
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it.take(60) },
                    label = { Text("Nama") },
                    singleLine = true,
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The spinner appears only while busyState is true.
                if (busy) CircularProgressIndicator()
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = { SearchPanelContent(0, app, scope, { id: String -> onAdded(id) }, busyState, nameState, pinState, errorState).invoke(currentComposer, 0) },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !busy) { Text("Batal") } },
    )
}

/** Pesan terakhir satu baris; tanpa teks, keadaan kontak atau grupnya. */
private fun previewText(chat: ChatSummary): String {
    // Newlines become spaces before trimming. For example, a body of a newline, hai and a newline
    // previews as hai, and a whitespace-only body counts as empty.
    val body = chat.lastBody?.replace('\n', ' ')?.trim()
    if (!body.isNullOrEmpty()) return body
    // Request and block states are checked before lastAt. An accepted chat with a last time but no
    // text shows Lampiran, and a chat with neither shows Belum ada pesan.
    return when {
        chat.state == "PENDING_IN" -> "Ingin menjadi kontak Anda"
        chat.state == "INVITED" -> "Mengundang Anda ke grup"
        chat.state == "PENDING_OUT" -> "Menunggu persetujuan"
        chat.state == "BLOCKED" -> "Diblokir"
        chat.lastAt != null -> "Lampiran"
        else -> "Belum ada pesan"
    }
}

/** Jam untuk pesan hari ini, "Kemarin", selain itu tanggalnya. */
private fun timeLabel(at: Long): String {
    // The system zone is used so that today matches the device's own clock.
    val zone = ZoneId.systemDefault()
    val time = Instant.ofEpochMilli(at).atZone(zone)
    val today = LocalDate.now(zone)
    // A time from today shows as hours and minutes, and one from the day before shows Kemarin.
    // Anything else, including a time after today, shows day, month and two-digit year without
    // leading zeros.
    return when (time.toLocalDate()) {
        today -> DateTimeFormatter.ofPattern("HH:mm").format(time)
        today.minusDays(1) -> "Kemarin"
        else -> DateTimeFormatter.ofPattern("d/M/yy").format(time)
    }
}
