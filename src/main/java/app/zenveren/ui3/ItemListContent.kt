/*
 * Builds the per-index row renderer for a lazy list of group members. Each call looks up the
 * member at that index and draws a MemberRow followed by an inset divider. The row's click handler
 * passes its Boolean to open, and a long press calls toggle. state holds the current account id,
 * which is compared with each member's accountId.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.database.GroupMemberEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope

fun ItemListContent(
    items: List<GroupMemberEntity>,
    selectable: Boolean,
    scope: CoroutineScope,
    context: Context,
    app: ZenverenApp,
    room: String,
    colors: AppColors,
    state: State<String?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val member = items[index]
    val avatar = member.accountId == state.value
    // The own account can never be selected.
    val check = selectable && member.accountId != state.value
    val onClick = remember(scope, context, app, room, member) {
        { value: Boolean -> open(scope, context, app, room, member, value) }
    }
    val onLongClick = remember(scope, context, app, room, member) {
        { toggle(scope, context, app, room, member) }
    }
    MemberRow(member = member, isSelf = avatar, selected = check, onClick = onClick, onLongClick = onLongClick)
    HorizontalDivider(modifier = Modifier.padding(start = 20.dp), color = colors.divider)
}
