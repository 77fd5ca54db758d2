/*
 * Draws one lazy list row per index and casts the untyped items, handler and state by mode. In
 * mode 0 a tap hands the member and a state holder to ChatViewModel.selectMention. In any other
 * mode the handler is a toggle that takes an account id, and the state is the set of selected ids
 * that decides each checkbox. The row keeps no state of its own, so the selection shown always
 * comes from what the caller passes in.
 */
package app.zenveren.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import chat.ChatViewModel
import app.database.ContactEntity
import app.database.GroupMemberEntity

/** Lazy list row: a member mention suggestion (mode 0) or a selectable contact. */
class MemberRowLambda(
    val items: List<*>,
    val handler: Any?,
    val state: Any?,
    val mode: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        composableLambdaInstance(802480018, true, @Composable { Content(scope, index) }).invoke(composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        if (mode == 0) {
            val viewModel = handler as ChatViewModel
            val member = items[index] as GroupMemberEntity
            val target = state as MutableState<*>
            // Keying on viewModel and member gives a row slot that is reused for a different
            // member a fresh click lambda.
            val onClick = remember(viewModel, member) { { viewModel.selectMention(member, target) } }
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The "@" prefix in the primary color marks the row as a mention suggestion.
                Text(
                    "@",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.width(6.dp))
                // Long names are cut to one line with an ellipsis.
                Text(
                    member.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        } else {
            val onToggle = handler as (String) -> Unit
            val contact = items[index] as ContactEntity
            // Both the row click and the checkbox call the same toggle with the account id, so
            // tapping either one flips the selection exactly once.
            val onClick = remember(onToggle, contact) { { onToggle(contact.accountId) } }
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checkbox state comes only from whether the account id is in the passed set.
                val checked = (state as Set<*>).contains(contact.accountId)
                val onCheckedChange = remember(onToggle, contact) { { _: Boolean -> onToggle(contact.accountId) } }
                Checkbox(checked = checked, onCheckedChange = onCheckedChange)
                ContactAvatar(contact.displayName, contact.accountId, size = 32.dp)
                Spacer(Modifier.width(10.dp))
                // Long contact names are limited to one line, with no overflow style set.
                Text(contact.displayName, maxLines = 1)
            }
        }
    }
}
