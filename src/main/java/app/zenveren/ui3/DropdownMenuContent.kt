/*
 * Fills an open dropdown column with a filter toggle, optional admin query options and optional
 * attachment and clear items. Every item clears selectedState before its action. The choice is
 * then recorded as a number in a state the caller owns, or passed to the app. The admin and count
 * sections appear only when their flags are set.
 */
package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import app.database.MessageEntity
import app.zenveren.ZenverenApp

/**
 * Choices are reported only as numbers: queryState gets 1 to 3 and countState gets 1 or 2. This
 * class never reads those two states back.
 */
class `DropdownMenuContent`(private val expanded: Boolean, private val app: ZenverenApp, private val filter: String, private val showAdminItems: Boolean, private val showCount: Boolean, private val state: ChatColors, private val selectedState: MutableState<Boolean>, private val queryState: MutableState<Int>, private val itemsState: MutableState<List<MessageEntity>>, private val countState: MutableState<Int>) {

    @Composable
    operator fun ColumnScope.invoke() {
        // expanded goes to both the label and toggleFilter, so the text shown and the call made
        // see the same value.
        DropdownMenuItem(
            text = { ToggleMenuText(expanded) },
            onClick = {
                selectedState.value = false
                app.toggleFilter(filter, expanded)
            },
        )
        if (showAdminItems) {
            DropdownMenuItem(
                text = { QueryOptionText(1) },
                onClick = {
                    selectedState.value = false
                    queryState.value = 1
                },
            )
            DropdownMenuItem(
                text = { QueryOptionText(2) },
                onClick = {
                    selectedState.value = false
                    queryState.value = 2
                },
            )
            DropdownMenuItem(
                text = { QueryOptionText(3) },
                onClick = {
                    selectedState.value = false
                    queryState.value = 3
                },
            )
        }
        if (showCount) {
            HorizontalDivider(color = state.icon)
            // Messages with an attachment that are no longer being sent
            val itemCount = itemsState.value.count { it.attachmentPath != null && it.status != "SENDING" }
            // This item is hidden when the count is zero, while the clear item below always shows
            // in this section.
            if (itemCount > 0) {
                DropdownMenuItem(
                    text = { AttachmentCountText(itemCount) },
                    onClick = {
                        selectedState.value = false
                        countState.value = 1
                    },
                )
            }
            DropdownMenuItem(
                text = { ClearOptionText() },
                onClick = {
                    selectedState.value = false
                    countState.value = 2
                },
            )
        }
    }
}
