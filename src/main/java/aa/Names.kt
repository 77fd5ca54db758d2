/*
 * Compose helpers for the close icon, a vertical scroll modifier and a scroll state kept in the
 * composer's slot.
 */
package aa

import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmStatic fun s(): ImageVector = Icons.Filled.Close

    // Modifier.verticalScroll(state)
    @JvmStatic fun O(modifier: androidx.compose.ui.Modifier, state: androidx.compose.foundation.ScrollState) = modifier.verticalScroll(state)

    // rememberScrollState(): a scroll state kept in the composer's slot
    @JvmStatic fun L(composer: androidx.compose.runtime.Composer): androidx.compose.foundation.ScrollState {
        // Composer.Empty marks a slot where nothing is stored yet, so the first composition
        // creates a ScrollState at offset 0 and stores it, and later recompositions get that same
        // instance back.
        var state = composer.rememberedValue()
        if (state === androidx.compose.runtime.Composer.Empty) {
            state = androidx.compose.foundation.ScrollState(0)
            composer.updateRememberedValue(state)
        }
        return state as androidx.compose.foundation.ScrollState
    }
}
