/*
 * Emits items.size rows into a LazyListScope. Key and contentType come from items, and
 * ItemRowContent builds each row from the same captured values.
 */
package app.zenveren.ui3

import androidx.compose.foundation.lazy.LazyListScope
import app.database.DispatchFunction

class LazyListContent(
    private val timestamp: Long,
    private val items:  List<Any>,
    private val onEdit:  (Any?) -> Any?,
    private val onDelete:  (Any?) -> Any?,
    private val owner:  ChatColors
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(items.size, DispatchFunction(17, PropertyGetter(11), items), IndexedListAccessor(9, items), a1.e_2(802480018, ItemRowContent(timestamp, items, onEdit, onDelete, owner), true))
    }
}
