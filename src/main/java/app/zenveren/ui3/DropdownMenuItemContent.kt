/*
 * Builds one dropdown item whose label and click action depend on mode, and remembers the action
 * so it is rebuilt only when the state or the dismiss callback changes.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class DropdownMenuItemContent(
    private val mode: Int,
    private val onDismiss: () -> Unit,
    private val state: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Mode 0 pairs the reset label with action kind 0; every other mode uses the alternate
            // label and kind 4.
            val label = if (mode == 0) CallActions.resetItemText else CallActions.resetAltItemText
            val state = state
            val changed2 = composer.changed(state)
            val onDismiss = onDismiss
            val changed3 = changed2 or composer.changed(onDismiss)
            var rememberedValue = composer.rememberedValue()
            // The stored action is rebuilt when either captured value changed or when nothing has
            // been stored in this slot yet.
            if (changed3 || rememberedValue === Composer.Empty) {
                rememberedValue = ResetStateAction(if (mode == 0) 0 else 4, onDismiss, state)
                composer.updateRememberedValue(rememberedValue)
            }
            // The cast relies on the slot holding the ResetStateAction stored above.
            @Suppress("UNCHECKED_CAST")
            DropdownMenuItem(
                label,
                rememberedValue as () -> Unit,
                null,
                null,
                false,
                null,
                null,
                composer,
                6,
                508,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
