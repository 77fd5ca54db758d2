package ui

import androidx.compose.ui.layout.Placeable

/** Places [first] at the top left and [second] at the bottom right of the [width] x [height] box, beside or below [first]. */
class InlineOrStackedPlacement(
    private val first: Placeable,
    private val second: Placeable,
    private val width: Int,
    private val height: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        first.placeRelative(0, 0)
        second.placeRelative(width - second.width, height - second.height)
    }
}
