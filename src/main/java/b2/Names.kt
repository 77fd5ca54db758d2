/*
 * Short aliases for Compose layout types, and an extension that places a Placeable at an offset
 * with a z-index.
 */
package b2

import androidx.compose.ui.layout.Placeable

typealias y0_2 = Placeable.PlacementScope

typealias w_2 = androidx.compose.ui.layout.LayoutCoordinates
typealias z0_2 = Placeable

fun Placeable.PlacementScope.i(placeable: Placeable, x: Int, y: Int, zIndex: Float) = placeable.place(x, y, zIndex)
