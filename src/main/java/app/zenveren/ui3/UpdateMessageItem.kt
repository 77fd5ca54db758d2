/*
 * List item that shows a photo message titled with the given title, followed by a divider. The
 * name comes from the group held in state, or is empty while no group is set.
 */
package app.zenveren.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import app.database.GroupEntity

@Composable
fun LazyItemScope.UpdateMessageItem(
    app: ZenverenApp,
    title: String,
    savable: Boolean,
    colors: AppColors,
    state: MutableState<GroupEntity?>
) {
    val name = state.value?.name ?: ""
    PhotoMessage(app, title, name, savable)
    HorizontalDivider(color = colors.divider)
}
