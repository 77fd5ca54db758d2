/*
 * Scrolls a message list to a target message and briefly marks it as selected; kind 0 treats
 * target as a MessageEntity, any other kind as a message id string.
 */
package app.zenveren.ui3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class SelectionHighlightJob(
    private val kind: Int,
    private val items: List<MessageEntity>,
    private val listState: LazyListState,
    private val selection: MutableState<String?>,
    private val target: Any,
) {
    suspend fun run() {
        var found = -1
        var i = 0
        for (item in items) {
            val matches = when (kind) {
                0 -> item.id == (target as MessageEntity).id
                else -> item.id == target as String
            }
            if (matches) {
                found = i
                break
            }

            i++
        }

        // A target absent from items skips scrolling, yet the highlight below is still set.
        if (found >= 0) {
            // Scrolls to found + 1, so a match at index 4 animates the list to item 5.
            listState.animateScrollToItem(found + 1)
        }

        val id = when (kind) {
            0 -> (target as MessageEntity).id
            else -> target as String
        }

        ChatStateActions.shape
        selection.value = id
        delay(1200L)
        // Clear the highlight unless another selection replaced it meanwhile
        if (selection.value == id) {
            selection.value = null
        }
    }
}
