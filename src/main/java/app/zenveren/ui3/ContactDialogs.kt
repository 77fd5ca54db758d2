/*
 * Compose dialogs for acting on one contact: block, delete, report and mute, plus choosing other
 * contacts to receive an invite, a small forwarded-message label and two icons. Each dialog keeps
 * its own remembered state and reports back through onDismiss, onConfirm or onPick, so the caller
 * decides when the dialog leaves composition. The block dialog and the invite button call
 * onDismiss first and then launch their work with NonCancellable, so the work keeps running after
 * the dialog's remembered scope is cancelled. The report dialog instead stays open until its send
 * finishes. showConfirmDialog is the shared two-button frame used by block and delete.
 */
@file:JvmName("ContactDialogs")

package app.zenveren.ui3

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.zenveren.ZenverenApp
import app.zenveren.ui3.IconCatalog.makeIcon

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * The top-level icons are built once, when this file's class is first loaded, by passing a name
 * and vector path data to makeIcon.
 */
val mutedIcon: ImageVector = makeIcon("muted", "M20,18.69L7.84,6.14 5.27,3.49 4,4.76l2.8,2.8v0.01c-0.52,0.99 -0.8,2.16 -0.8,3.42v5l-2,2v1h13.73l2,2L21,19.72l-1,-1.03zM12,22c1.11,0 2,-0.89 2,-2h-4c0,1.11 0.89,2 2,2zM18,14.68L18,11c0,-3.08 -1.64,-5.64 -4.5,-6.32L13.5,4c0,-0.83 -0.67,-1.5 -1.5,-1.5s-1.5,0.67 -1.5,1.5v0.68c-0.15,0.03 -0.29,0.08 -0.42,0.12 -0.1,0.03 -0.2,0.07 -0.3,0.11h-0.01c-0.01,0 -0.01,0 -0.02,0.01 -0.23,0.09 -0.46,0.2 -0.68,0.31 0,0 -0.01,0 -0.01,0.01L18,14.68z")

/**
 * Drawn at 14dp by showForwardedLabel.
 */
val forwardIcon: ImageVector = makeIcon("forward", "M14,8.5V5l7,7 -7,7v-3.6c-5,0 -8.5,1.6 -11,5.1 1,-5 4,-10 11,-11z")

@Composable
fun showBlockDialog(app: ZenverenApp?, peerId: String, name: String, onDismiss: () -> Unit, onConfirm: () -> Unit = {}) {
    // This scope is cancelled when the dialog leaves composition, which the onDismiss call below
    // causes; NonCancellable keeps blockPeer running past that.
    val scope = rememberCoroutineScope()
    showConfirmDialog(
        "Blokir $name?",
        "Pesan, undangan, dan panggilan dari $name dibuang tanpa pemberitahuan, dan chatnya disembunyikan. Dia tidak diberi tahu. Blokir bisa dibuka di tab Akun, tetapi setelah itu dia harus mengundang Anda lagi.",
        "Blokir",
        onDismiss,
        {
            // Dismiss first so the dialog closes at once. With a null app nothing is blocked, but
            // onConfirm still runs.
            onDismiss()
            scope.launch(NonCancellable) {
                app?.blockPeer(peerId)
                onConfirm()
            }
        },
    )
}

@Composable
fun showConfirmDialog(title: String, text: String, confirmLabel: String?, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // A null confirmLabel gives the confirm button an empty label; both a tap outside the dialog
    // and the Batal button call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmLabel.orEmpty()) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Batal") }
        },
        title = { Text(title) },
        text = { Text(text) },
    )
}

@Composable
fun showDeleteContactDialog(app: ZenverenApp?, peerId: String, name: String, onDismiss: () -> Unit, onConfirm: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    showConfirmDialog(
        "Hapus kontak $name?",
        "Kontak dan seluruh chat dengan $name dihapus dari ponsel ini dan tidak bisa dikembalikan. Dia tidak diberi tahu dan tetap punya salinan chatnya. Untuk mengobrol lagi, salah satu dari Anda harus mengundang ulang.",
        "Hapus",
        onDismiss,
        {
            // Unlike blocking, deletion runs synchronously inside the click, before onConfirm; a
            // null app skips the delete but still calls onConfirm.
            onDismiss()
            app?.deleteContact(peerId)
            onConfirm()
        },
    )
}

@Composable
fun showInviteDialog(app: ZenverenApp?, inviteText: String?, peerId: String?, onDismiss: () -> Unit) {
    // A null value means loading, and the list shows its loading text until a list arrives.
    val candidates = remember { mutableStateOf<List<String>?>(null) }
    // Holds display names; the candidate list edits it and the confirm button reads it, which is
    // why the state is created here and passed to both.
    val selected = remember { mutableStateOf<List<String>>(emptyList()) }
    val query = remember { mutableStateOf("") }
    val context = LocalContext.current
    val colors = LocalAppColors.current
    // Runs once when the dialog enters composition; with a null app the value stays null and the
    // loading text remains.
    LaunchedEffect(Unit) {
        candidates.value = app?.inviteCandidates(peerId)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { InviteConfirmButton(context, app, inviteText, onDismiss, selected) },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Batal") }
        },
        title = { Text("Undang kontak") },
        text = { InviteCandidateList(colors, query, candidates, selected) },
    )
}

@Composable
@JvmName("showForwardedLabel")
fun showForwardedLabel(color: Color) {
    Row(
        modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description and the text carries the
        // meaning.
        Icon(forwardIcon, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
        Spacer(Modifier.width(4.dp))
        Text("Diteruskan", color = color, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
fun showMuteDurationPicker(name: String, onDismiss: () -> Unit, onPick: (Long?) -> Unit) {
    // Durations in milliseconds; null mutes without a time limit.
    val value = listOf("8 jam" to 28800000L, "1 minggu" to 604800000L, "Selalu" to null)
    // Index into value, starting at 0 so the first option is preselected; 28800000 ms is 8 ×
    // 3,600,000 and 604800000 ms is 7 × 86,400,000.
    val selected = remember { mutableStateOf(0) }
    // The confirm button passes the chosen duration, or null for the unlimited option, to onPick
    // without calling onDismiss, so closing is left to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(value[selected.value].second) }) { Text("Bisukan") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Batal") }
        },
        title = { Text("Bisukan $name") },
        text = {
            Column {
                // Both the whole row and its radio button set the index, so a tap on the label
                // also selects.
                value.forEachIndexed { index, (label, _) ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selected.value = index },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = selected.value == index, onClick = { selected.value = index })
                        Text(label)
                    }
                }
            }
        },
    )
}

@Composable
fun showReportDialog(app: ZenverenApp?, peerId: String, name: String, onDismiss: () -> Unit, onConfirm: () -> Unit = {}) {
    // Each pair is the reason key sent to reportPeer and the label shown; reason stores only the
    // key and starts at the first one.
    val value = listOf("spam" to "Spam atau iklan", "penipuan" to "Penipuan", "pelecehan" to "Pelecehan atau ancaman", "lainnya" to "Lainnya")
    val reason = remember { mutableStateOf(value[0].first) }
    val details = remember { mutableStateOf("") }
    val includeMessages = remember { mutableStateOf(false) }
    val alsoBlock = remember { mutableStateOf(true) }
    // While true, both buttons are disabled and taps outside are ignored, so at most one report is
    // in flight.
    val submitting = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    AlertDialog(
        // The dialog stays open while a report is being sent.
        onDismissRequest = { if (!submitting.value) onDismiss() },
        confirmButton = {
            TextButton(
                enabled = !submitting.value,
                onClick = {
                    submitting.value = true
                    error.value = null
                    scope.launch {
                        // Counts as sent only when app is non-null and reportPeer returns true; a
                        // null app shows the error message.
                        val sent = app?.reportPeer(peerId, reason.value, details.value, includeMessages.value, alsoBlock.value) == true
                        // Reset before branching so that a failure re-enables the buttons for
                        // another attempt with the same inputs.
                        submitting.value = false
                        if (sent) {
                            Toast.makeText(context, "Laporan terkirim", Toast.LENGTH_SHORT).show()
                            // The dialog is dismissed before onConfirm runs, matching the block
                            // and delete dialogs.
                            onDismiss()
                            onConfirm()
                        } else {
                            error.value = "Laporan gagal dikirim"
                        }
                    }
                },
            ) { Text("Laporkan") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting.value) { Text("Batal") }
        },
        title = { Text("Laporkan $name") },
        text = {
            Column {
                value.forEach { (key, label) ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { reason.value = key },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = reason.value == key, onClick = { reason.value = key })
                        Text(label)
                    }
                }
                OutlinedTextField(
                    value = details.value,
                    onValueChange = { details.value = it },
                    label = { Text("Keterangan") },
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = includeMessages.value, onCheckedChange = { includeMessages.value = it })
                    Text("Sertakan pesan terakhir")
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = alsoBlock.value, onCheckedChange = { alsoBlock.value = it })
                    Text("Blokir $name juga")
                }
                // Cleared at the start of each new submit, so a stale failure message disappears
                // while retrying.
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}

/** Mengirim [inviteText] ke kontak-kontak [selected] (nama tampilannya), lalu menutup dialog. */
@Composable
fun InviteConfirmButton(context: Context, app: ZenverenApp?, inviteText: String?, onDismiss: () -> Unit, selected: MutableState<List<String>>) {
    val scope = rememberCoroutineScope()
    // Enabled only with a non-null app, a non-empty inviteText and at least one selected name,
    // which is what lets the !! assertions below hold.
    TextButton(
        enabled = app != null && !inviteText.isNullOrEmpty() && selected.value.isNotEmpty(),
        onClick = {
            val names = selected.value
            onDismiss()
            scope.launch(NonCancellable) {
                // names was read before onDismiss. With 3 names selected, a result of 3 shows the
                // success toast and a result of 2 shows the partial-failure toast.
                val sent = app!!.sendInvites(names, inviteText!!)
                context.showToast(if (sent == names.size) "Undangan terkirim" else "Sebagian undangan gagal dikirim")
            }
        },
    ) { Text("Undang") }
}

/** Kontak yang bisa diundang, tersaring oleh [query]; centang memilihnya ke [selected]. */
@Composable
fun InviteCandidateList(colors: ChatColors, query: MutableState<String>, candidates: MutableState<List<String>?>, selected: MutableState<List<String>>) {
    Column {
        OutlinedTextField(value = query.value, onValueChange = { query.value = it }, label = { Text("Cari kontak") }, singleLine = true)
        // The query is trimmed and matched case-insensitively anywhere in the name, so " an "
        // matches both Ana and Dani. A blank query keeps every candidate because every string
        // contains the empty string.
        val shown = candidates.value?.filter { it.contains(query.value.trim(), ignoreCase = true) }
        when {
            // A null list means loading. An empty list covers both no candidates and no match for
            // the query.
            shown == null -> Text("Memuat…", color = colors.textMuted)
            shown.isEmpty() -> Text("Tidak ada kontak lain.", color = colors.textMuted)
            else -> Column(Modifier.heightIn(max = 280.dp).verticalScroll(rememberScrollState())) {
                // The list is capped at 280dp and scrolls beyond that.
                shown.forEach { name ->
                    val checked = name in selected.value
                    // Entries match by display name, so two candidates with the same name toggle
                    // together. Selections hidden by the current filter stay in selected and are
                    // still sent.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selected.value = if (checked) selected.value - name else selected.value + name },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(checked = checked, onCheckedChange = { selected.value = if (it) selected.value + name else selected.value - name })
                        Text(name)
                    }
                }
            }
        }
    }
}
