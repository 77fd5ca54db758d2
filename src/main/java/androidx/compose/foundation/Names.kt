/*
 * Modifier helpers for a background with a shape, and for clickable with a default mask where set
 * bits 0, 1 and 2 replace enabled with true, the label with null and the role with null.
 */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

object a_2 {
    // background(color, shape)
    @JvmStatic fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)
    /**
     * This overload takes a Color as is; the other builds one from packed bits in a Long.
     */
    @JvmStatic fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    // clickable(enabled, onClickLabel, role, onClick) with its $default mask
    @JvmStatic
    fun e(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Any?, default: Int): Modifier =
        modifier.clickable(if (default and 1 != 0) true else enabled, if (default and 2 != 0) null else onClickLabel, if (default and 4 != 0) null else role as Role?) { onClick() }
}
