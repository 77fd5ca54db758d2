package app.zenveren.ui3

import androidx.compose.ui.layout.Placeable

/**
 * Places [first] at the top-left corner and [second] at the bottom-right corner
 * of a [width] x [height] layout.
 */
class RowLayoutBlock(
    val first: Placeable,
    val second: Placeable,
    val width: Int,
    val height: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            first.placeRelative(0, 0)
            // placeRelative mirrors x in right-to-left layouts. With width 100 and second 30 wide,
            // x is 70.
            second.placeRelative(width - second.width, height - second.height)
        }
    }
}
