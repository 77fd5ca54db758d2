/*
 * Builds the chat screen's lazy list content, and runs each time the list builds its rows. The
 * order is a leading spacer, then a typing banner only when recordings is non-empty, then one row
 * per entry of items, then a trailing spacer. Every entry row is drawn by ChatMessageRow, which
 * receives the same shared MutableStates for selection, loading, dialogs, menu, sheet, playback
 * and pending deletion. This means all rows read and write one set of screen state.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.database.AttachmentMessage
import app.zenveren.ZenverenApp
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

class ChatListContent(
  private val context: Context,
  private val app: ZenverenApp,
  private val scope: CoroutineScope,
  private val modifier: Modifier,
  private val folderPath: String,
  private val folderName: String,
  private val searchText: String,
  private val recordings: List<RecordingItem>,
  private val items: List<Any>,
  private val dates: List<LocalDate>,
  private val labels: Map<LocalDate, String>,
  private val selectedIds: MutableState<Set<String>>,
  private val isLoading: MutableState<Boolean>,
  private val selectedCount: MutableState<Int>,
  private val showDialog: MutableState<Boolean>,
  private val showMenu: MutableState<Boolean>,
  private val showSheet: MutableState<Boolean>,
  private val isPlaying: MutableState<String?>,
  private val pendingDelete: MutableState<Any?>,
  private val listState: LazyListState,
  private val callbacks: ChatCallbacks,
  private val isSelecting: Boolean,
) : (LazyListScope) -> Unit {
  override fun invoke(listScope: LazyListScope) {
    // The spacers at both ends use no key and no modifier, so they sit outside the keyed rows.
    listScope.item { Spacer(Modifier) }
    if (recordings.isNotEmpty()) {
      // A fixed key keeps the banner's identity stable as it appears and disappears with
      // recordings.
      listScope.item(key = "sedang-mengetik") { TypingBanner() }
    }
    // Keys must be unique within the list. Separators are keyed by date, messages and attachments
    // by id, and any other entry by position. For example, an unrecognised entry at index 5 gets
    // "placeholder-5", a key that shifts if entries are inserted before it. The content types let
    // rows of the same kind reuse one another's composition.
    listScope.items(items.size, key = { idx ->
      when(val item = items[idx]) {
        is ChatDaySeparator -> "pemisah-${item.date}"
        is CryptogramEntity -> item.id
        is AttachmentMessage -> item.id
        else -> "placeholder-$idx"
      }
    }, contentType = { idx ->
      when(items[idx]) {
        is ChatDaySeparator -> "pemisah"
        is CryptogramEntity -> "pesan"
        is AttachmentMessage -> "lampiran"
        else -> "placeholder"
      }
    }) { idx ->
      val rowItem = items[idx]
      // Each row gets its index together with the full items and dates lists, not just its own
      // entry.
      ChatMessageRow(
        item = rowItem,
        index = idx,
        context = context,
        app = app,
        scope = scope,
        modifier = modifier,
        folderPath = folderPath,
        folderName = folderName,
        searchText = searchText,
        items = items,
        dates = dates,
        selectedIds = selectedIds,
        isLoading = isLoading,
        selectedCount = selectedCount,
        showDialog = showDialog,
        showMenu = showMenu,
        showSheet = showSheet,
        isPlaying = isPlaying,
        pendingDelete = pendingDelete,
        listState = listState,
        callbacks = callbacks,
        labels = labels,
        isSelecting = isSelecting,
      )
    }
    listScope.item { Spacer(Modifier) }
  }
}
