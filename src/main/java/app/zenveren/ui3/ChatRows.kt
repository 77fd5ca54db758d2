package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.database.DispatchFunction
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

/** A message row of the chat list, as the list's keys name it. */
typealias CryptogramEntity = MessageEntity

/** The day line above the first message of [date]. */
data class ChatDaySeparator(val date: LocalDate)

/** Someone writing in the chat right now (the list shows the typing line while there is one). */
class RecordingItem(val accountId: String)

/** What the rows need from the chat screen: own account, member names in a group, reply, retry and the highlighted match. */
class ChatRowContext(
    val ownId: String?,
    val names: Map<String, String>?,
    val highlightedId: String?,
    val onReply: (MessageEntity) -> Unit,
    val onRetry: (MessageEntity) -> Unit,
)

val LocalChatRows = compositionLocalOf<ChatRowContext?> { null }

/** "sedang mengetik…" at the bottom of the list. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TypingBanner() {
    Text(
        "sedang mengetik…",
        Modifier.padding(horizontal = 12.dp, vertical = 4.dp).semantics(properties = DispatchFunction(27) as SemanticsPropertyReceiver.() -> Unit),
        color = LocalAppColors.current.textMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** One row of the chat list: a day line, or a message bubble with its reply, save, share and copy menu. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ChatMessageRow(
    item: Any,
    index: Int,
    context: Context,
    app: ZenverenApp,
    scope: CoroutineScope,
    modifier: Modifier,
    folderPath: String,
    folderName: String,
    searchText: String,
    items: List<Any>,
    dates: List<LocalDate>,
    selectedIds: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>,
    selectedCount: MutableState<Int>,
    showDialog: MutableState<Boolean>,
    showMenu: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
    isPlaying: MutableState<String?>,
    pendingDelete: MutableState<Any?>,
    listState: LazyListState,
    callbacks: ChatCallbacks,
    labels: Map<LocalDate, String>,
    isSelecting: Boolean,
) {
    when (item) {
        is ChatDaySeparator -> Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.Center) {
            Box(Modifier.background(Color(LocalAppColors.current.rule.toULong()), RoundedCornerShape(10.dp)).padding(horizontal = 10.dp, vertical = 2.dp)) {
                Text(labels[item.date] ?: item.date.toString(), style = MaterialTheme.typography.labelSmall)
            }
        }
        is MessageEntity -> {
            val rows = LocalChatRows.current ?: return
            val own = item.senderId == rows.ownId
            MessageBubble(
                app = app,
                message = item,
                own = own,
                senderName = rows.names?.takeIf { !own }?.let { it[item.senderId] ?: "Anggota" },
                quoted = item.replyToId?.let { id -> items.firstOrNull { it is MessageEntity && it.id == id } as MessageEntity? },
                callbacks = callbacks,
                highlighted = item.id == rows.highlightedId,
                onReply = { rows.onReply(item) },
                onRetry = { if (own && item.status == "FAILED") rows.onRetry(item) },
            )
        }
    }
}
