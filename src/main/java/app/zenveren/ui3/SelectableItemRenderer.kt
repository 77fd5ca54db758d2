/*
 * Draws one lazy-list row for a call candidate with a checkbox, avatar and name, and toggles the
 * candidate's id in a shared set of selected ids.
 */
package app.zenveren.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.call.CallCandidate

class SelectableItemRenderer(
    private val maxSelected: Int,
    private val items: List<CallCandidate>,
    private val selectedIds: MutableState<Set<String>>,
) {
    @Composable
    fun render(index: Int, scope: LazyItemScope, changed: Int) {
        // index must lie within items, otherwise the lookup throws.
        val candidate = items[index]
        val contains = selectedIds.value.contains(candidate.id)
        // Unselected rows are locked once the selection limit is reached
        val enabled = contains || selectedIds.value.size < maxSelected
        // With maxSelected 3 and three ids chosen, an unchosen row gets enabled false and no
        // clickable modifier, while chosen rows stay tappable so they can be removed.
        val clickModifier = if (enabled) {
            Modifier.clickable {
                // Assigning a new set rather than mutating it changes the state value, which is
                // what makes readers recompose; contains is the value captured at this
                // composition.
                selectedIds.value = if (contains) selectedIds.value - candidate.id else selectedIds.value + candidate.id
            }
        } else {
            Modifier
        }
        Row(
            Modifier
                .fillMaxWidth()
                .then(clickModifier),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox applies the same toggle as the row, keyed off the same captured
            // contains value.
            Checkbox(
                checked = contains,
                onCheckedChange = {
                    selectedIds.value = if (contains) selectedIds.value - candidate.id else selectedIds.value + candidate.id
                },
                enabled = enabled,
            )

            ChatAvatar(
                avatarSize = 32f,
                contactName = candidate.name,
                roomId = candidate.id,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                candidate.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
