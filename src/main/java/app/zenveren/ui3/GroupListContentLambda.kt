/*
 * Fills the group list's lazy column in order: shortcut entries, an empty-state entry, then a
 * header and a run of group rows for each section. invoke only registers items, and each item's
 * composable runs later and reads the passed states at that time. Shortcuts and headers use fixed
 * string keys, the headers prefixed with their label, and group rows are keyed by groupId.
 */
package app.zenveren.ui3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.SortedMap

class GroupListContentLambda(
    val groups: List<Group>,
    val sections: SortedMap<String, List<Group>>,
    val query: MutableState<String>,
    val inviteState: MutableState<*>,
    val onSettingsClick: () -> Unit,
    val callState: MutableState<*>,
    findResults: MutableState<*>,
    val findInput: MutableState<*>,
    val findError: MutableState<*>,
    val colors: ChatColors,
    val onGroupClick: (Group) -> Unit,
    selectedState: MutableState<*>,
    val menuState: MutableState<*>,
) : Function1<LazyListScope, Unit> {
    /**
     * These holders are kept as read-only State, so the items here can only read them.
     */
    val findResults: State<*> = findResults
    val selectedState: State<*> = selectedState

    override fun invoke(scope: LazyListScope) {
                        // Shortcut entries are only shown while no search query is entered.
                        if (query.value.isBlank()) {
                            scope.item(key = "undang") {
                                InviteItem(inviteState)
                            }
                            scope.item(key = "grup") {
                                CreateGroupItem(onSettingsClick)
                            }
                            scope.item(key = "panggil") {
                                CallItem(callState)
                            }
                            scope.item(key = "temukan") {
                                FindGroupItem(findResults, findInput, findError)
                            }
                        }
                        // This check ignores the query, so with a query typed the shortcuts are
                        // hidden but the empty-state entry can still appear.
                        if (groups.isEmpty()) {
                            scope.item(key = "kosong") {
                                EmptyGroupsItem(colors, query)
                            }
                        }
                        // A SortedMap iterates in key order, so the sections appear sorted by
                        // label, "A" before "B".
                        for ((label, list) in sections) {
                            scope.item(key = "bagian-$label") {
                                SectionHeader(label, colors)
                            }
                            // LazyColumn keys must be unique across the whole list, so a groupId
                            // may appear in only one section and must not equal any of the fixed
                            // item keys.
                            scope.items(list, key = { it.groupId }) { group ->
                                GroupItem(group, onGroupClick, colors, selectedState, menuState)
                            }
                        }
                    }
}
