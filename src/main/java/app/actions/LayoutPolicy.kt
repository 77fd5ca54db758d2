/*
 * Measures two children and sets them side by side when they fit in the maximum width, or one
 * above the other when they do not. The state must be an array whose slot 0 holds the first
 * child's text layout or null, and the inline start is taken from that layout. Every kind takes
 * the same branch. Positioning is handed to InlineOrStackedPlacement with the chosen size.
 */
package app.actions

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import ui.InlineOrStackedPlacement

class LayoutPolicy(
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        return when (kind) {
            else -> {
                // Dropping the minimums lets each child measure smaller than the parent's minimum
                // while still being held to its maximums.
                val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val first = measurables[0].measure(childConstraints)
                val second = measurables[1].measure(childConstraints)
                val spacing = 8.dp.roundToPx()
                // A state of any other type throws ClassCastException, and a null slot falls back
                // to the first child's width.
                val paragraph = (state as Array<TextLayoutResult?>)[0]
                // the second child starts after the end of the first child's last line, or after its width
                val inlineStart = (if (paragraph != null) paragraph.getLineRight(paragraph.lineCount - 1).toInt() else first.width) + spacing
                // For example, a last line ending at 120 px plus 8 px of spacing at density 1
                // gives an inline start of 128, so a 60 px second child needs a maximum width of
                // at least 188.
                val fitsInline = second.width + inlineStart <= constraints.maxWidth
                val width = Math.max(first.width, if (fitsInline) inlineStart + second.width else second.width)
                // Stacked height adds the two heights, while inline height is the taller of the
                // two.
                val height = if (fitsInline) Math.max(first.height, second.height) else first.height + second.height
                layout(width, height, emptyMap(), InlineOrStackedPlacement(first, second, width, height))
            }
        }
    }
}
