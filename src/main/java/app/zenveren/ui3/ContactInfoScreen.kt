/*
 * Shows a contact's info screen and its report dialog. ContactInfo observes the contact row and
 * the profile photos, then loads two keys in a LaunchedEffect: the key-value mark
 * "verified:<peerId>" and the identity key to compare. It turns that identity into a safety number
 * through PeerSessionLambda for an accepted key, or through safetyNumber for a pending one. A mark
 * stores the base64 of the key that was verified, so the contact reads as verified only while that
 * same key is current and no new key waits. Top-level functions here join the ScreenComposables
 * JVM facade that HomeLists.kt also uses.
 */
@file:JvmName("ScreenComposables")
@file:JvmMultifileClass

package app.zenveren.ui3

import app.actions.storeSignalIdentity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chat.ChatAccount
import app.chat.PeerSessionLambda
import app.database.ContactEntity
import app.database.KvEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.fingerprint.NumericFingerprintGenerator

/** Layar info kontak `safety/{id}` dalam bentuk terkompilasi: pemanggil meneruskan composer-nya. */
fun ContactInfoScreen(app: ZenverenApp, peerId: String, back: e6.g_2, composer: Composer, changed: Int) {
    // Wraps ContactInfo in a composable lambda and invokes it with the given composer and change
    // flags. back is passed straight through as onBack.
    composableLambdaInstance(-1385627051, true, @Composable { ContactInfo(app, peerId, back) }).invoke(composer, changed)
}

/** Ikon [icon] dalam lingkaran [size] dp dengan [title] dan [subtitle] di bawahnya, dalam bentuk terkompilasi. */
@Suppress("UNUSED_PARAMETER")
fun showAvatar(size: Float, changed: Int, flags: Int, title: String, subtitle: String, icon: ImageVector, composer: Composer) {
    // flags is never read. The lambda draws with whatever composer and changed value the caller
    // supplies.
    composableLambdaInstance(-1209761425, true, @Composable {
        val colors = LocalAppColors.current
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(Modifier.size(size.dp).background(colors.divider, CircleShape), contentAlignment = Alignment.Center) {
                // The circle is size dp across and the icon half of that, so size 80f gives a 40
                // dp icon inside an 80 dp circle.
                Icon(icon, null, Modifier.size(size.dp * 0.5f), tint = colors.textMuted)
            }
            Spacer(Modifier.height(12.dp))
            Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            Text(subtitle, color = colors.textMuted, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        }
    }).invoke(composer, changed)
}

/** Kunci identitas rekan yang dibandingkan: yang baru (belum diterima) bila ada, selain itu yang tersimpan. */
private fun shownIdentity(account: ChatAccount, contact: ContactEntity): IdentityKey? =
    contact.pendingIdentityBase64?.let { IdentityKey(account.decoder.decode(it)) }
        ?: account.signal.getIdentity(account.sessions.toAddress(contact.accountId))

/**
 * Nomor keamanan 60 angka dari kunci identitas kita dan [identity] milik [peerId]; kedua ponsel menghitung angka yang
 * sama (versi 2, 5200 iterasi, id akun UTF-8).
 */
private fun safetyNumber(account: ChatAccount, peerId: String, identity: IdentityKey): String =
    NumericFingerprintGenerator(5200).createFor(
        2,
        account.localId().toByteArray(),
        account.signal.identityKeyPair.publicKey,
        peerId.toByteArray(),
        identity,
    ).displayableFingerprint.displayText

/** Info kontak: nama, PIN, nomor keamanan (tandai terverifikasi, terima kunci baru) dan tindakan blokir, laporkan, hapus. */
@Composable
fun ContactInfo(app: ZenverenApp, peerId: String, onBack: () -> Unit) {
    val account = app.messenger
    // The flow is re-created only when peerId changes. contact is null both before the first
    // emission and when no row exists, so "not found" can show briefly before the row arrives.
    val contact by remember(peerId) { app.db.contactDao().observeContact(peerId) }.collectAsState(initial = null)
    // profilePhotos is keyed by account id. A missing entry leaves photo null, and the generated
    // ChatAvatar is drawn instead.
    val photo = account.profilePhotos.collectAsState().value[peerId]
    var number by remember { mutableStateOf<String?>(null) }
    var identityB64 by remember { mutableStateOf<String?>(null) }
    // This is the base64 key stored when the contact was marked verified, or null when there is no
    // mark. It resets when peerId changes.
    var verifiedKey by remember(peerId) { mutableStateOf<String?>(null) }
    // Holds "block", "report", "delete" or null. Any other value shows no dialog.
    var dialog by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val colors = LocalAppColors.current
    val current = contact
    val name = current?.displayName ?: ""
    // Recomputed when a new key arrives or is accepted.
    LaunchedEffect(current?.pendingIdentityBase64, current?.accountId) {
        // The mark is read before the null check below, so it loads even while the contact row has
        // not arrived.
        verifiedKey = withContext(Dispatchers.IO) { account.kv.getValue("verified:$peerId") }
        // Stops while the contact is unknown. The effect runs again once accountId, one of its
        // keys, changes from null.
        val shown = current ?: return@LaunchedEffect
        // Any decoding or store failure gives a null identity. That clears identityB64 and number,
        // so the "appears after exchanging messages" text shows and no mark can be set.
        val identity = withContext(Dispatchers.IO) { runCatching { shownIdentity(account, shown) }.getOrNull() }
        identityB64 = identity?.let { account.encoder.encodeToString(it.serialize()) }
        // A key not yet accepted is not in the identity store that PeerSessionLambda (kind 11) reads.
        number = identity?.let {
            withContext(Dispatchers.IO) {
                // Both branches run inside runCatching. A failure, or a non-String result from the
                // lambda, leaves number null instead of crashing the effect.
                runCatching { if (shown.pendingIdentityBase64 == null) PeerSessionLambda(account, peerId, 11)(this) as String? else safetyNumber(account, peerId, it) }.getOrNull()
            }
        }
    }
    val pending = current?.pendingIdentityBase64 != null
    // Example: the mark holds key A and key B arrives pending. pending is true, so the contact is
    // unverified. After B is accepted, identityB64 is B, which is not equal to A, so it stays
    // unverified until marked again.
    val verified = !pending && identityB64 != null && identityB64 == verifiedKey
    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        TopBar(title = "Info kontak", onBack = onBack)
        if (current == null) {
            Text("Kontak tidak ditemukan.", Modifier.padding(20.dp), color = colors.textMuted)
        } else Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (photo != null) BytesImage(photo, avatarSize.value, Modifier) else ChatAvatar(avatarSize.value, name, peerId)
            Spacer(Modifier.height(12.dp))
            Text(name, style = MaterialTheme.typography.titleLarge)
            current.pin?.let { Text("PIN $it", color = colors.textMuted, style = MaterialTheme.typography.bodyMedium) }
            // state is compared as a plain string. The same check hides the block button further
            // down.
            if (current.state == "BLOCKED") {
                Text("Diblokir", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(20.dp))
            HorizontalDivider(color = colors.divider)
            Spacer(Modifier.height(16.dp))
            Text("Nomor keamanan", style = MaterialTheme.typography.titleMedium)
            if (pending) {
                Spacer(Modifier.height(8.dp))
                InfoText("Kunci keamanan $name berubah, mungkin karena dia memasang ulang aplikasi atau berganti ponsel. Bandingkan nomor keamanan baru ini dengannya sebelum menerimanya.")
            }
            Spacer(Modifier.height(8.dp))
            // The value is copied into a local so the null check can smart-cast a delegated var.
            // With 60 digits, chunked(5) gives 12 groups and chunked(3) turns them into four lines
            // of three. The screen-reader description reads the same 12 groups in one line,
            // separated by spaces.
            val digits = number
            if (digits == null) {
                Text("Nomor keamanan muncul setelah Anda dan $name bertukar pesan.", color = colors.textMuted, textAlign = TextAlign.Center)
            } else {
                // Twelve groups of five digits, three to a line, read the same on both phones.
                Text(
                    digits.chunked(5).chunked(3).joinToString("\n") { it.joinToString("  ") },
                    Modifier.semantics { contentDescription = "Nomor keamanan " + digits.chunked(5).joinToString(" ") },
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "Bandingkan angka ini dengan yang tampil di ponsel $name, langsung atau lewat panggilan. Kalau semuanya sama, tidak ada pihak yang menyadap percakapan ini, termasuk server.",
                    color = colors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                // Accepting passes the pending base64 to storeSignalIdentity. If the captured
                // contact has no pending key by then, the launch returns without storing anything.
                if (pending) {
                    // The label is in the accent colour of the filled buttons, so it stands on a text button.
                    TextButton(
                        onClick = {
                            scope.launchInScope(context) {
                                storeSignalIdentity(account, peerId, current.pendingIdentityBase64 ?: return@launchInScope)
                            }
                        },
                    ) { ButtonLabel(25) }
                } else if (verified) {
                    Text("Terverifikasi", color = colors.textMuted, style = MaterialTheme.typography.labelLarge)
                    // The mark is deleted on IO, but verifiedKey is cleared at once, so the screen
                    // shows the unverified state without waiting for the write.
                    TextButton(onClick = {
                        scope.launch(Dispatchers.IO) { account.kv.remove("verified:$peerId") }
                        verifiedKey = null
                    }) { Text("Hapus tanda terverifikasi") }
                } else {
                    // A click does nothing while identityB64 is still null. Otherwise verifiedKey
                    // is set before the IO write finishes, so the label flips at once.
                    Button(
                        onClick = {
                            // The mark belongs to this key: a later key change shows the contact as unverified again.
                            val key = identityB64 ?: return@Button
                            scope.launch(Dispatchers.IO) { account.kv.put(KvEntity("verified:$peerId", key)) }
                            verifiedKey = key
                        },
                        colors = primaryButtonColors(),
                    ) { Text("Tandai terverifikasi") }
                }
            }
            Spacer(Modifier.height(16.dp))
            HorizontalDivider(color = colors.divider)
            // Report and delete are always offered. Block is hidden once the contact is already
            // blocked.
            if (current.state != "BLOCKED") {
                TextButton(onClick = { dialog = "block" }, Modifier.fillMaxWidth()) { Text("Blokir $name") }
            }
            TextButton(onClick = { dialog = "report" }, Modifier.fillMaxWidth()) { DialogContentLambda(name, 4).invoke(currentComposer, 0) }
            TextButton(onClick = { dialog = "delete" }, Modifier.fillMaxWidth()) { ChatActionDispatcher(6).invoke(currentComposer, 0) }
        }
    }
    // Each dialog is drawn after the Column, over the screen, and each dismissal sets dialog back
    // to null. The delete dialog also receives onBack. The report dialog calls onBack as
    // onBlocked.
    when (dialog) {
        "block" -> showBlockDialog(app, peerId, name, { dialog = null })
        "delete" -> showDeleteContactDialog(app, peerId, name, { dialog = null }, onBack)
        "report" -> ReportContactDialog(app, peerId, name, onDismiss = { dialog = null }, onBlocked = onBack)
    }
}

/** Alasan, keterangan, pesan terakhir dan blokir; [SaveAction] mengirimnya, [onBlocked] setelah laporan yang ikut memblokir. */
@Composable
fun ReportContactDialog(app: ZenverenApp, peerId: String, name: String, onDismiss: () -> Unit, onBlocked: () -> Unit) {
    // Each pair maps a stored key to its label. The first key, "spam", is the default choice.
    val reasons = listOf("spam" to "Spam atau iklan", "penipuan" to "Penipuan", "pelecehan" to "Pelecehan atau ancaman", "lainnya" to "Lainnya")
    // SaveAction receives these MutableState objects themselves, so it reads the form and sets
    // sending and error through them. The delegates below are this composable's view of the same
    // states.
    val reasonState = remember { mutableStateOf(reasons[0].first) }
    val noteState = remember { mutableStateOf("") }
    val includeState = remember { mutableStateOf(false) }
    // Blocking along with the report is on by default.
    val blockState = remember { mutableStateOf(true) }
    val sendingState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var note by noteState
    var includeMessages by includeState
    var alsoBlock by blockState
    val sending by sendingState
    val error by errorState
    // SendReportJob shows its toast where it resumes: on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val context = LocalContext.current
    // Built once per peerId, so SaveAction keeps the onDismiss and onBlocked lambdas from the
    // first composition. Later lambdas passed in are not seen.
    val send = remember(peerId) {
        SaveAction(context, app, scope, peerId, onDismiss, onBlocked, sendingState, errorState, reasonState, noteState, includeState, blockState)
    }
    // While sending, outside taps, Cancel and the confirm button are all disabled, so the dialog
    // stays open until SaveAction clears sendingState.
    AlertDialog(
        onDismissRequest = { if (!sending) onDismiss() },
        confirmButton = {
            TextButton(enabled = !sending, onClick = { send.invoke() }) { ChatActionDispatcher(4).invoke(currentComposer, 0) }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !sending) { Text("Batal") } },
        title = { Text("Laporkan $name") },
        text = {
            Column {
                // The whole row is clickable as well as the radio button. Both set the same reason
                // key.
                reasons.forEach { (key, label) ->
                    Row(Modifier.fillMaxWidth().clickable { reasonState.value = key }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = reasonState.value == key, onClick = { reasonState.value = key })
                        Text(label)
                    }
                }
                OutlinedTextField(note, { note = it }, label = { Text("Keterangan") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = includeMessages, onCheckedChange = { includeMessages = it })
                    Text("Sertakan pesan terakhir")
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = alsoBlock, onCheckedChange = { alsoBlock = it })
                    Text("Blokir $name juga")
                }
                // Shows whatever message SaveAction last put into errorState. It stays until that
                // state changes.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
