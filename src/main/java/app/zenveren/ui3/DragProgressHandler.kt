/*
 * Turns each drag step into a change of two fractional progress values, one for each axis, by
 * dividing the step's offset by the area's width and height and clamping the result to 0..1.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// Turns drag deltas into progress on each axis, kept within 0..1.
class DragProgressHandler(
    val width: Float,
    val height: Float,
    val progressX: MutableFloatState,
    val progressY: MutableFloatState,
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Consuming the change keeps other pointer handlers from acting on the same event.
        change.consume()
        // A zero width skips this axis and avoids dividing by zero.
        if (width > 0f) {
            // With width 200 and progress 0.5, dx 50 gives 0.75, and dx 150 gives 1.25, which is
            // clamped to 1.
            progressX.floatValue = (progressX.floatValue + offset.x / width).coerceIn(0f, 1f)
        }
        if (height > 0f) {
            progressY.floatValue = (progressY.floatValue + offset.y / height).coerceIn(0f, 1f)
        }
    }
}
