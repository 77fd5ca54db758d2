@file:JvmMultifileClass
@file:JvmName("ScreenComposables")

package app.zenveren.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ChatUtils
import app.database.ChatSummary
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Permintaan yang menunggu jawaban (kontak PENDING_IN, grup INVITED): ketuk untuk membuka obrolannya ([onSelect] dengan
 * id-nya), atau setujui / tolak lewat [LaunchTaskAction].
 */
@Composable
fun InvitesList(app: ZenverenApp, rows: List<ChatSummary>, onSelect: (String) -> Unit) {
    val photos = app.messenger.profilePhotos.collectAsState().value
    // Jawaban berjalan di IO (messenger membaca id akunnya dari database) dan di cakupan aplikasi: baris yang sudah dijawab
    // keluar dari daftar sebelum jawabannya selesai terkirim.
    val scope = remember(app) { CoroutineScope(app.appScope.coroutineContext + Dispatchers.IO) }
    val error = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth()) {
        for (chat in rows) {
            val groupId = ChatUtils.extractGroupId(chat.accountId)
            ChatRow(chat, photos[chat.accountId], { StringForwarder(onSelect, chat, 1).invoke() }) {
                TextButton(onClick = { LaunchTaskAction(scope, app, groupId ?: chat.accountId, error, 2).invoke() }) { ButtonLabel(27) }
                Button(onClick = { LaunchTaskAction(scope, app, groupId ?: chat.accountId, error, if (groupId != null) 1 else 0).invoke() }) { ButtonLabel(26) }
            }
        }
        error.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
    }
}

fun setLoadingState(state: MutableState<in Boolean>, loading: Boolean) {
    state.value = loading
}

/** Tombol satu tindakan; [selected] menandai pilihan yang sedang berlaku. */
@Composable
fun ActionButton(label: String, enabled: Boolean = true, selected: Boolean = false, onClick: () -> Unit) {
    if (selected) Button(onClick = onClick, enabled = enabled) { Text(label) }
    else OutlinedButton(onClick = onClick, enabled = enabled) { Text(label) }
}
