/*
 * Layout scope aliases and dp-to-pixel rounding within a measure scope.
 */
package layout

typealias MeasureScope = androidx.compose.ui.layout.MeasureScope
typealias Measurable = androidx.compose.ui.layout.Measurable

fun MeasureScope.roundToPx(dp: androidx.compose.ui.unit.Dp): Int = dp.roundToPx()
