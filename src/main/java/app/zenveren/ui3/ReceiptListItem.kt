/*
 * Renders one lazy-list row for one of two screens, chosen by kind. Kind 0 shows a checkbox row
 * for picking members, with selectedIds being a MutableState of chosen id strings. Any other kind
 * shows a member's name with a delivery status, with selectedIds being a map from account id to
 * status string. Both items and selectedIds are cast per row, so each must match the kind or the
 * cast throws.
 */
package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import app.database.GroupMemberEntity

class ReceiptListItem(
    private val items: List<*>,
    private val selectedIds: Any,
    private val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Wraps Item in a composable lambda with a fixed key so it can be composed with the lazy
        // list's composer and changed flags.
        composableLambdaInstance(802480018, true, @Composable { Item(index) }).invoke(composer, changed)
    }

    @Composable
    fun Item(index: Int) {
        when (kind) {
            0 -> {
                val member = items[index] as MemberOption
                @Suppress("UNCHECKED_CAST")
                val selection = selectedIds as MutableState<Set<String>>
                // selected is read once per composition, and the row click toggles from it:
                // tapping a selected member's row removes its id from the set, tapping an
                // unselected one adds it.
                val selected = selection.value.contains(member.id)
                Row(
                    modifier = Modifier.fillMaxWidth().clickable {
                        selection.value = if (selected) selection.value - member.id else selection.value + member.id
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The checkbox updates the set from its own checked value, so a checkbox tap
                    // and a row tap both flip the member's membership.
                    Checkbox(
                        checked = selected,
                        onCheckedChange = { checked ->
                            selection.value = if (checked) selection.value + member.id else selection.value - member.id
                        },
                    )
                    // MemberBadgeIcon is passed only when showBadge is set; otherwise the badge
                    // argument is null.
                    MemberAvatar(member.name, member.id, 32, if (member.showBadge) MemberBadgeIcon else null)
                    Spacer(Modifier.width(10.dp))
                    Text(member.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            else -> {
                // Here items holds GroupMemberEntity rows, and the status lookup uses accountId
                // rather than a member id.
                val member = items[index] as GroupMemberEntity
                // Status mapping: "READ" shows dibaca and "DELIVERED" shows diterima. A missing
                // entry or any other value falls back to belum diterima, so an account absent from
                // the map reads "Name: belum diterima".
                Text(
                    "${member.name}: ${
                        when (((selectedIds as Map<*, *>)[member.accountId] as String?)) {
                            "READ" -> "dibaca"
                            "DELIVERED" -> "diterima"
                            else -> "belum diterima"
                        }
                    }",
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }
        }
    }
}
