package app.dispatch3

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp

/** The padding a label's layout gives back on each side (DialogButtonContent kinds 0 and 1). */
object ItemPadding {
    val horizontal = 8.dp
    val vertical = 6.dp
}

/** Places [placeable] [padding] px before the start of its axis: 1 horizontal, 0 vertical. */
class PaddedPlacement(private val padding: Int, private val axis: Int, private val placeable: Placeable) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        if (axis == 1) placeable.place(-padding, 0) else placeable.place(0, -padding)
    }
}
