/*
 * Draws a row of rounded bars for values inside a DrawScope, with count equal slots spread across
 * the full width. Each bar's height follows its value clamped to 0..1, and each bar is centred
 * vertically. A bar uses activeColor when the centre of its slot lies at or before threshold,
 * which makes the row read as a progress fill.
 */
package app.zenveren.ui3

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class BarChartDrawer(
    val count: Int,
    val alignEnd: Boolean,
    val values: List<Number>,
    val threshold: Float,
    val activeColor: Color,
    val inactiveColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) {
        // A count of zero or less draws nothing, which also keeps the width division below from
        // dividing by zero.
        if (count > 0) {
            val gap = with(d) { 2.dp.toPx() }
            // Example: width 100px, gap 4px and count 10 give (100 - 9 * 4) / 10 = 6.4px; any
            // narrower result is raised to 1.5px.
            val barWidth = ((d.size.width - (count - 1) * gap) / count).let { if (it < 1.5f) 1.5f else it }
            val minH = with(d) { 3.dp.toPx() }
            // With alignEnd the bars take the last slots: count 10 with 4 values starts at slot 6.
            val offset = if (alignEnd) count - values.size else 0
            values.forEachIndexed { i, value ->
                val h = minH + value.toFloat().coerceIn(0f, 1f) * (d.size.height - minH)
                val x = (offset + i) * (barWidth + gap)
                // Slot 6 of 10 has its centre at 6.5 / 10 = 0.65, so that bar is active only when
                // threshold is at least 0.65.
                val frac = (offset + i + 0.5f) / count
                d.drawRoundRect(
                    color = if (frac <= threshold) activeColor else inactiveColor,
                    topLeft = Offset(x, (d.size.height - h) / 2),
                    size = Size(barWidth, h),
                    cornerRadius = CornerRadius(barWidth / 2),
                )
            }
        }
    }
}
