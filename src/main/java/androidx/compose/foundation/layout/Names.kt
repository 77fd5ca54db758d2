/*
 * Modifier helpers that take sizes as plain numbers and turn them into dp for padding, size,
 * width, height and heightIn. Where a default mask is passed, a set bit 0 or 1 replaces the first
 * or second value: with 0.dp for padding, and with Dp.Unspecified, meaning no bound, for heightIn.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    // padding(all)
    @JvmStatic fun l(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    // padding(horizontal, vertical)
    @JvmStatic fun m(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    // padding(horizontal, vertical) with its $default mask: bit 0 horizontal, bit 1 vertical
    @JvmStatic fun n(modifier: Modifier, horizontal: Float, vertical: Float, default: Int): Modifier =
        modifier.padding(if (default and 1 != 0) 0.dp else horizontal.dp, if (default and 2 != 0) 0.dp else vertical.dp)
}

object d_2 {
    /**
     * One shared fillMaxWidth modifier, built once when d_2 is first used.
     */
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
    /**
     * Any Number goes through toFloat, so 12 and 12.0 both give 12.dp.
     */
    @JvmStatic fun k(modifier: Modifier, size: Number): Modifier = modifier.size(size.toFloat().dp)
    @JvmStatic fun o(modifier: Modifier, width: Number): Modifier = modifier.width(width.toFloat().dp)
    @JvmStatic fun e(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)

    // heightIn(min, max) with its $default mask: bit 0 min, bit 1 max
    @JvmStatic fun g(modifier: Modifier, min: Number, max: Number, default: Int): Modifier = modifier.heightIn(
        if (default and 1 != 0) androidx.compose.ui.unit.Dp.Unspecified else min.toFloat().dp,
        if (default and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.toFloat().dp,
    )
}
