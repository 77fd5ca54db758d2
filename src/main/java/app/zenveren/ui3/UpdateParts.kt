/*
 * Small composables and actions for headers, profile and name editing, and outgoing intents. State
 * is owned by callers and passed in as MutableState. The composables here only read it, and the
 * actions write it. Saving runs in a coroutine on the caller's scope, with storage work on the IO
 * dispatcher. Sharing and opening go through startActivity with the new-task flag.
 */
package app.zenveren.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Tombol utama berwarna bilah aplikasi ([primaryButtonColors]). */
@Composable
fun PrimaryButton(label: String, onClick: () -> Unit) {
    Button(onClick = onClick, colors = primaryButtonColors()) { Text(label) }
}

/**
 * Hands the caller's scope and app to LaunchChatAction with kind 1 and runs it at once.
 */
fun startUpdate(scope: CoroutineScope, app: ZenverenApp) {
    LaunchChatAction(scope, app, 1).invoke()
}

/** Membuka atau menutup pencarian di judul; menutupnya menghapus teks pencarian. */
fun toggleExpanded(expanded: MutableState<Boolean>, text: MutableState<String>) {
    // The value is flipped first, and the next line tests the new value. Closing (true to false)
    // clears the text, while opening keeps whatever text is there.
    expanded.value = !expanded.value
    if (!expanded.value) text.value = ""
}

/**
 * Shows Close while the search is open and Search while it is closed, with a matching description
 * and tinted with barIcon.
 */
@Composable
fun ExpandIcon(colors: AppColors, expanded: MutableState<Boolean>) {
    Icon(
        if (expanded.value) Icons.Filled.Close else Icons.Filled.Search,
        contentDescription = if (expanded.value) "Tutup pencarian" else "Cari",
        tint = Color(colors.barIcon.toULong()),
    )
}

/** Avatar huruf awal [title] di judul; [elevation] memberi bayangan. */
@Composable
fun HeaderAvatar(title: String, onClick: () -> Unit, elevation: Float) {
    // The Float elevation is read as dp, so 4f gives a 4 dp shadow.
    IconButton(onClick = onClick, modifier = Modifier.shadow(elevation.dp)) { ChatAvatar(32f, title, title) }
}

/** Kartu profil ([showProfileSection]) dengan [content] di samping fotonya. */
@Composable
fun ProfileCard(app: ZenverenApp, name: String, content: @Composable () -> Unit) {
    // The key keeps the same lambda instance across recompositions. showProfileSection takes the
    // composer and changed flags as explicit arguments.
    showProfileSection(app, name, rememberComposableLambda(1518813760, true, content), currentComposer, 0)
}

/** Nama yang tersimpan, atau kolom isiannya saat diubah, dan pesan hasil penyimpanan. */
@Composable
fun NameSectionBody(value: String, input: MutableState<String>, editing: MutableState<Boolean>, message: MutableState<String?>) {
    // While editing, the field writes every keystroke into input. The saved value is left
    // untouched until saveName runs.
    if (editing.value) {
        OutlinedTextField(value = input.value, onValueChange = { input.value = it }, label = { ChatActionDispatcher(9).invoke(currentComposer, 0) }, singleLine = true)
    } else {
        // An empty or whitespace-only name shows the placeholder instead.
        Text(value.ifBlank { "Tanpa nama" }, style = MaterialTheme.typography.titleMedium)
    }
    // Shown in both modes whenever a result message is set.
    message.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
}

/** Menyimpan nama grup [key] dari [nameField]. */
fun saveName(scope: CoroutineScope, app: ZenverenApp, key: String, nameField: MutableState<String>) {
    // Trimmed at tap time, so edits made after the tap don't change what is saved.
    val name = nameField.value.trim()
    scope.launch {
        try {
            // The repository call runs on the IO dispatcher so it stays off the main thread.
            withContext(Dispatchers.IO) { app.chatRepository().renameGroup(key, name) }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope still stops the coroutine instead of showing a
            // failure toast.
            throw e
        } catch (_: Exception) {
            // Any other failure only shows a short toast, with no retry.
            Toast.makeText(app, "Gagal menyimpan nama", Toast.LENGTH_SHORT).show()
        }
    }
}

/** Membuka [text] (alamat) di aplikasi yang menanganinya. */
fun openText(context: Context, text: String) {
    // The new-task flag lets this start from a context that is not an activity.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Membagikan [text] berjudul [subject]; [chooser] menampilkan lembar pilihan Android. */
fun shareText(chooser: Boolean, context: Context, text: String, subject: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject)
    // The chooser uses subject as its title. The flag is added to whichever intent is actually
    // started.
    context.startActivity((if (chooser) Intent.createChooser(send, subject) else send).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
