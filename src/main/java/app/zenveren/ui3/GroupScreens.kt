/*
 * Compose screens and dialogs for creating a group, viewing and managing one, and showing its
 * photo, join banner and per-message receipt status. The screens read the Room database through
 * app.db DAOs, either once in a LaunchedEffect or continuously as flows collected into state. They
 * send group changes through app.messenger or through action objects built from remembered
 * MutableState holders. Calls run with launchInScope report failures as a toast, while the photo
 * and invite banners keep the error in local state and show it as red text. The caller holds the
 * member selection as a set of account IDs, and the picker toggles IDs in and out of it.
 */
@file:JvmName("GroupScreens")

package app.zenveren.ui3

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.actions.GroupPhotoLambda
import app.zenveren.ZenverenApp
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.SuspendAction
import app.actions.ActionDispatcher2
import app.chat.groupAvatarKey
import app.chat.ChatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Diameter of the group avatar circle; the same value sizes both the clickable Box and the
 * AvatarImage drawn inside it.
 */
val avatarSize = 96.dp

@Composable
fun MemberList(
    members: List<ContactEntity>, selected: Set<String>, onToggle: (String) -> Unit, modifier: Modifier,
) {
    // Row building is handed to ActionDispatcher2 together with the selected set and the toggle
    // callback, so this composable only supplies the lazy list container and its modifier.
    LazyColumn(modifier = modifier) { ActionDispatcher2(members, onToggle, selected, 25).invoke(this) }
}

@Composable
fun CreateGroupScreen(
    app: ZenverenApp,
    onBack: () -> Unit,
    onCreated: (String) -> Unit,
) {
    var contacts by remember { mutableStateOf(emptyList<ContactEntity>()) }
    // The name, selection, error and busy values are kept as MutableState objects, not only as
    // delegated vars, because the same holders are handed to PinSubmitAction while the delegated
    // vars below drive the UI.
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    val selectedState = remember { mutableStateOf(emptySet<String>()) }
    var selected by selectedState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    val busyState = remember { mutableStateOf(false) }
    val busy by busyState
    val scope = rememberCoroutineScope()
    val colors = LocalAppColors.current
    // "Buat grup": [PinSubmitAction] jenis 1, lalu [WebhookSaveJob] membuat grupnya.
    val create = remember(scope, app) {
        // onCreated is wrapped so it is called on the main dispatcher whatever thread the create
        // action finishes on. The action is remembered by scope and app only, so it keeps the
        // callbacks from the first composition.
        PinSubmitAction(1, app, scope, { id: String -> scope.launch(Dispatchers.Main) { onCreated(id) } }, busyState, errorState, nameState, selectedState)
    }
    LaunchedEffect(Unit) {
        // Contacts are loaded once when the screen enters composition, and only those whose state
        // is "ACCEPTED" are offered; later database changes are not picked up.
        contacts = app.db.contactDao().getContacts().filter { it.state == "ACCEPTED" }
    }
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().imePadding()) {
        CreateGroupButton(onClick = onBack)
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp), label = { Text("Nama grup") }, singleLine = true)
        Spacer(Modifier.height(12.dp))
        Text(
            if (contacts.isEmpty()) "Belum ada kontak. Undang kontak dulu."
            else "Pilih kontak. Mereka bergabung setelah menyetujui undangan.",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.textMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Toggling an ID flips its membership in the set: with {a}, toggling a gives {} and
        // toggling b gives {a, b}. Weight 1f lets the list take the space left between the header
        // and the button.
        SearchableMemberPicker(contacts, selected, { accountId ->
            selected = if (accountId in selected) selected - accountId else selected + accountId
        }, modifier = Modifier.weight(1f).fillMaxWidth())
        error?.let {
            Text(it, modifier = Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error)
        }
        // The button stays disabled while a create call is busy, while the name is blank and while
        // nothing is selected; the label counts the picks, so three selected contacts read "Buat
        // grup (3)".
        Button(
            onClick = { create.invoke() },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = !busy && name.isNotBlank() && selected.isNotEmpty(),
            shape = MaterialTheme.shapes.medium,
            colors = primaryButtonColors(),
            border = primaryButtonBorder(),
        ) {
            Text("Buat grup (${selected.size})")
        }
    }
}

@Composable
fun GroupDetailScreen(
    app: ZenverenApp,
    groupId: String,
    onBack: () -> Unit,
) {
    val groupState = remember(groupId) { mutableStateOf<GroupEntity?>(null) }
    // The group row is collected from a flow for as long as this groupId is shown; a new groupId
    // cancels the old collection and starts again from a fresh null state.
    LaunchedEffect(groupId) { app.db.groupDao().observeGroup(groupId).collect { groupState.value = it } }
    val group by groupState
    // The flow is remembered per groupId so recomposition does not create a new query; until the
    // first emission the list is empty.
    val membersState = remember(groupId) { app.db.groupDao().observeMembers(groupId) }.collectAsState(initial = emptyList())
    val members by membersState
    // The local account ID is fetched once on the IO dispatcher and is null until it arrives;
    // isAdmin is recomputed when it does.
    val myAccountIdState = produceState<String?>(null) { value = withContext(Dispatchers.IO) { app.messenger.localId() } }
    val myAccountId by myAccountIdState
    var showAddMembers by remember { mutableStateOf(false) }
    val leaveState = remember { mutableStateOf(false) }
    var showLeave by leaveState
    val dissolveState = remember { mutableStateOf(false) }
    var showDissolve by dissolveState
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The group calls run off the main thread; the screen closes on it.
    val closeOnMain = remember(onBack) { { scope.launch(Dispatchers.Main) { onBack() }; Unit } }
    val colors = LocalAppColors.current
    // Any state other than "ACTIVE", and a group not yet loaded, hides the leave button and makes
    // isAdmin false, which hides every admin control.
    val isActive = group?.state == "ACTIVE"
    // Only an active admin of the group may manage it.
    val isAdmin = isActive && members.any { it.accountId == myAccountId && it.admin }
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // Pending members are not counted in the subtitle: five members with two pending show "3
        // dari 250 anggota".
        AppTopBar(
            title = group?.name ?: "",
            subtitle = "${members.count { !it.pending }} dari 250 anggota",
            onBack = onBack,
        )
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth().background(colors.surface)) {
            // The header items are built by GroupPhotoLambda from the same state holders this
            // screen reads, passing the State objects rather than their current values.
            GroupPhotoLambda(app, groupId, isAdmin, colors, groupState, membersState, scope, context, myAccountIdState).invoke(this)
        }
        HorizontalDivider(color = colors.divider)
        if (isAdmin) {
            // The field is seeded from the group name the first time the admin section composes
            // for this groupId; later renames of the group do not overwrite what has been typed.
            val nameField = remember(groupId) { mutableStateOf(group?.name ?: "") }
            Column(Modifier.padding(horizontal = 16.dp)) { NameFieldSection(app, scope, groupId, nameField, groupState) }
        }
        if (isAdmin) {
            TextButton(onClick = { showAddMembers = true }, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text("Tambah anggota")
            }
        }
        if (isActive) {
            TextButton(onClick = { showLeave = true }, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text("Keluar dari grup")
            }
        }
        if (isAdmin) {
            TextButton(onClick = { showDissolve = true }, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text("Bubarkan grup")
            }
        }
    }
    // The dialogs are composed after the Column so they appear over the screen; each hands its own
    // show-flag holder and closeOnMain to PeerCallAction.
    if (showLeave) {
        AlertDialog(
            onDismissRequest = { showLeave = false },
            confirmButton = {
                TextButton(onClick = { PeerCallAction(0, context, app, scope, groupId, closeOnMain, leaveState).invoke() }) { Text("Keluar") }
            },
            dismissButton = { TextButton(onClick = { showLeave = false }) { Text("Batal") } },
            title = { Text("Keluar dari grup?") },
            text = { Text("Riwayat tetap tersimpan di ponsel Anda.") },
        )
    }
    if (showDissolve) {
        AlertDialog(
            onDismissRequest = { showDissolve = false },
            confirmButton = {
                TextButton(onClick = { PeerCallAction(1, context, app, scope, groupId, closeOnMain, dissolveState).invoke() }) { Text("Bubarkan") }
            },
            dismissButton = { TextButton(onClick = { showDissolve = false }) { Text("Batal") } },
            title = { Text("Bubarkan ${group?.name ?: ""}?") },
            text = { Text("Semua anggota akan dikeluarkan dari grup.") },
        )
    }
    if (showAddMembers) {
        // Confirming hides the dialog first and then runs the add through launchInScope, so a
        // failure shows as a toast rather than inside the dialog.
        MemberScaffold(
            app,
            members,
            onDismiss = { showAddMembers = false },
            onConfirm = { accountIds ->
                showAddMembers = false
                scope.launchInScope(context, SuspendAction(app, groupId, accountIds.toList(), 3))
            },
        )
    }
}

/** Menjadikan [member] admin grup [groupId] atau mencabutnya ([admin]). */
fun open(scope: CoroutineScope, context: Context, app: ZenverenApp, groupId: String, member: GroupMemberEntity, admin: Boolean) {
    // Forwards the admin flag as the single argument of the launcher built for this member.
    BooleanCallbackLauncher(app, groupId, member, scope, context).invoke(admin)
}

/** Mengeluarkan [member] dari grup [groupId]. */
fun toggle(scope: CoroutineScope, context: Context, app: ZenverenApp, groupId: String, member: GroupMemberEntity) {
    // Runs the removal action through launchInScope, so it executes on the IO dispatcher and any
    // exception ends as a toast instead of reaching the scope.
    scope.launchInScope(context, SuspendAction(app, groupId, member, 2))
}

fun CoroutineScope.launchInScope(context: Context, action: suspend () -> Unit) {
    // The outer launch uses the scope's own dispatcher; only the action moves to IO, and the toast
    // is posted on Main. When the exception has no message, its toString is shown instead.
    launch {
        // The messenger reads the database, which Room refuses on the main thread.
        runCatching { withContext(Dispatchers.IO) { action() } }
            .onFailure { withContext(Dispatchers.Main) { Toast.makeText(context, it.message ?: it.toString(), Toast.LENGTH_SHORT).show() } }
    }
}

@Composable
fun InfoText(text: String) {
    // Full-width banner in the shared banner colours, used for the status messages in
    // GroupStatusContent.
    Text(
        text,
        modifier = Modifier.fillMaxWidth().background(BannerBackground).padding(horizontal = 16.dp, vertical = 10.dp),
        color = BannerText,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun PhotoMessage(app: ZenverenApp, groupId: String, groupName: String, canEdit: Boolean) {
    // The photo comes from the messenger's shared map of profile photos under
    // groupAvatarKey(groupId); a missing key means the group icon is drawn instead.
    val photo = app.messenger.profilePhotos.collectAsState().value[groupAvatarKey(groupId)]
    var uploading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val colors = LocalAppColors.current
    var pickedUri by remember { mutableStateOf<Uri?>(null) }
    // GetContent delivers null when the picker is cancelled, which leaves pickedUri null and opens
    // no crop dialog.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { pickedUri = it }
    // While a URI is pending the crop dialog shows; both confirming and cancelling clear pickedUri
    // first, so the dialog closes before the upload starts.
    pickedUri?.let { uri ->
        PhotoCropDialog(uri, "Pakai", { bytes: ByteArray ->
            pickedUri = null
            scope.launch {
                // While uploading is true, the avatar click and both buttons are disabled and a
                // spinner replaces the avatar until the call returns; the old error is cleared
                // before each attempt.
                uploading = true
                error = null
                runCatching { app.messenger.updateGroupPhoto(groupId, bytes) }
                    .onFailure { error = it.message }
                uploading = false
            }
        }, { pickedUri = null }, true)
    }
    val pickPhoto = { launcher.launch("image/*") }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(avatarSize)
                .background(colors.avatarBackground, CircleShape)
                .border(BorderStroke(2.dp, AvatarRing), CircleShape)
                .clickable(enabled = canEdit && !uploading, onClick = pickPhoto)
                .semantics { if (photo != null) contentDescription = "Foto grup" },
            contentAlignment = Alignment.Center,
        ) {
            if (uploading) {
                CircularProgressIndicator(Modifier.size(32.dp), strokeWidth = 2.dp)
            } else if (photo != null) {
                AvatarImage(photo, avatarSize)
            } else {
                Icon(GroupIcon, contentDescription = null, modifier = Modifier.size(40.dp), tint = colors.avatarIcon)
            }
        }
        // Editing controls and the privacy note appear only when canEdit is true, while the error
        // text below shows for any viewer.
        if (canEdit) {
            Row {
                TextButton(onClick = pickPhoto, enabled = !uploading) {
                    Text(if (photo == null) "Pilih foto" else "Ganti foto")
                }
                if (photo != null) {
                    TextButton(
                        onClick = {
                            scope.launch {
                                uploading = true
                                error = null
                                // Passing null to updateGroupPhoto removes the photo, with the
                                // same busy and error handling as the upload.
                                runCatching { app.messenger.updateGroupPhoto(groupId, null) }
                                    .onFailure { error = it.message }
                                uploading = false
                            }
                        },
                        enabled = !uploading,
                    ) { Text("Hapus foto") }
                }
            }
            Text(
                "Foto dikirim terenkripsi ke semua anggota $groupName dan tidak disimpan di server.",
                color = colors.textMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun ReceiptDialog(app: ZenverenApp, messageId: String, members: List<GroupMemberEntity>, onDismiss: () -> Unit) {
    val receipts by remember(messageId) { app.db.groupDao().observeReceipts(messageId) }
        .collectAsState(initial = emptyList<GroupReceiptEntity>())
    val myAccountId = produceState<String?>(null) { value = withContext(Dispatchers.IO) { app.messenger.localId() } }
    // Receipts are keyed by account ID, and if one account has several rows the last one in the
    // list wins. The map is copied into a LinkedHashMap before being handed on, and myAccountId is
    // passed as State so the list can react when the local ID arrives.
    val states = receipts.associate { it.accountId to it.state }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        title = { Text("Status pesan") },
        text = {
            // Your own row and members who have not joined are skipped.
            LazyColumn { ActionDispatcher2(members, myAccountId, LinkedHashMap(states), 26).invoke(this) }
        },
    )
}

@Composable
fun GroupStatusContent(
    app: ZenverenApp,
    groupId: String,
    group: GroupEntity?,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    var error by remember { mutableStateOf<String?>(null) }
    // Only the "LEFT", "JOINING" and "INVITED" states show a banner; any other state, and a null
    // group, render nothing.
    when (group?.state) {
        "LEFT" -> InfoText("Anda bukan lagi anggota grup ini. Riwayat tetap tersimpan di ponsel Anda.")
        "JOINING" -> InfoText("Menunggu admin memasukkan Anda ke grup.")
        "INVITED" -> Column(
            Modifier.fillMaxWidth().background(BannerBackground).padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            // group!! cannot fail here because this branch only matches when group?.state is
            // "INVITED", which needs a non-null group.
            Text(
                "Anda diundang ke grup ${group!!.name}. Setelah bergabung, nama dan PIN Anda terlihat oleh semua anggota.",
                color = BannerText,
                style = MaterialTheme.typography.bodyMedium,
            )
            error?.let {
                Text(it, color = BannerError, style = MaterialTheme.typography.bodyMedium)
            }
            Row {
                TextButton(onClick = {
                    scope.launch {
                        error = null
                        // Joining runs on IO, and a failure puts its message in the banner. On
                        // success the banner stays until the group row's state changes.
                        runCatching { withContext(Dispatchers.IO) { app.messenger.joinGroup(groupId) } }
                            .onFailure { error = it.message }
                    }
                }) { Text("Gabung") }
                TextButton(onClick = {
                    scope.launch {
                        // Rejecting leaves the group on IO and navigates back only on success; a
                        // failure keeps the screen open and shows the message.
                        runCatching { withContext(Dispatchers.IO) { app.messenger.leaveGroup(groupId) } }
                            .onSuccess { onBack() }
                            .onFailure { error = it.message }
                    }
                }) { Text("Tolak") }
            }
        }
    }
}

@Composable
fun MemberScaffold(
    app: ZenverenApp,
    members: List<GroupMemberEntity>,
    onDismiss: () -> Unit,
    onConfirm: (Set<String>) -> Unit,
) {
    var contacts by remember { mutableStateOf(emptyList<ContactEntity>()) }
    var selected by remember { mutableStateOf(emptySet<String>()) }
    LaunchedEffect(Unit) {
        // Contacts that are already in the group are not offered again.
        val memberIds = members.map { it.accountId }.toSet()
        contacts = app.db.contactDao().getContacts().filter { it.state == "ACCEPTED" && it.accountId !in memberIds }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(selected) }, enabled = selected.isNotEmpty()) { Text("Tambah") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } },
        title = { Text("Tambah anggota") },
        text = {
            SearchableMemberPicker(contacts, selected, { accountId ->
                selected = if (accountId in selected) selected - accountId else selected + accountId
            }, modifier = Modifier.fillMaxWidth())
        },
    )
}

/** Baris daftar centang ([ReceiptListItem] jenis 0); [showBadge] memasang [MemberBadgeIcon] di avatarnya. */
data class MemberOption(val id: String, val name: String, val showBadge: Boolean)

/** Lencana peringatan di sudut avatar. */
val MemberBadgeIcon: ImageVector get() = Icons.Filled.Warning

/** Avatar bulat berukuran [size] dp dengan [badge] kecil di sudut kanan bawah. */
@Composable
fun MemberAvatar(name: String, id: String, size: Int, badge: ImageVector?) {
    Box {
        ChatAvatar(size.toFloat(), name, id)
        badge?.let {
            // The badge is half the avatar size, so a 40 dp avatar gets a 20 dp icon in the
            // bottom-right corner, tinted with the theme's error colour; a null badge draws
            // nothing.
            Icon(it, contentDescription = null, modifier = Modifier.size((size / 2).dp).align(Alignment.BottomEnd), tint = MaterialTheme.colorScheme.error)
        }
    }
}

@Composable
fun MemberRow(
    member: GroupMemberEntity,
    isSelf: Boolean,
    selected: Boolean,
    onClick: (Boolean) -> Unit,
    onLongClick: () -> Unit,
) {
    var menuOpen by remember { mutableStateOf(false) }
    val colors = LocalAppColors.current
    Box {
        // A tap opens the menu only when selected is true; otherwise the row is not clickable at
        // all.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(enabled = selected) { menuOpen = true }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(name = member.name, accountId = member.accountId, size = 40.dp)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    if (isSelf) member.name + " (Anda)" else member.name,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Pending takes precedence over the admin flag, and the PIN is appended when
                // present: an admin with PIN 1234 reads "Admin. PIN 1234", and a pending member
                // without a PIN reads only "Menunggu persetujuan".
                val role = if (member.pending) "Menunggu persetujuan" else if (member.admin) "Admin" else "Anggota"
                Text(
                    listOfNotNull(role, member.pin?.let { "PIN $it" }).joinToString(". "),
                    color = colors.textMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            // Offers the opposite of the member's current admin flag and passes that new value to
            // onClick.
            DropdownMenuItem(
                text = { Text(if (member.admin) "Cabut admin" else "Jadikan admin") },
                onClick = {
                    menuOpen = false
                    onClick(!member.admin)
                },
            )
            // Removal closes the menu and then calls onLongClick, which takes no arguments.
            DropdownMenuItem(
                text = { Text("Keluarkan") },
                onClick = {
                    menuOpen = false
                    onLongClick()
                },
            )
        }
    }
}

@Composable
fun CreateGroupButton(onClick: () -> Unit) {
    // Top bar titled "Buat grup" whose back arrow calls onClick.
    AppTopBar(title = "Buat grup", onBack = onClick)
}

@Composable
fun SearchableMemberPicker(
    members: List<ContactEntity>, selected: Set<String>, onToggle: (String) -> Unit, modifier: Modifier,
) {
    var query by remember { mutableStateOf("") }
    // The filter is recomputed only when the query or the list changes, and it checks each
    // contact's display name and PIN against the query.
    val filtered = remember(query, members) { members.filter { ChatUtils.matchesSearch(query, it.displayName, it.pin) } }
    Column(modifier) {
        // The search field only pays off for longer lists.
        if (members.size > 8) {
            SearchField(query, { query = it }, "Cari nama atau PIN")
        }
        MemberList(filtered, selected, onToggle, modifier = Modifier.fillMaxWidth())
    }
}
