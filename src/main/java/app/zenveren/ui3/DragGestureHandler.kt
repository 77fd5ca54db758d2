/*
 * Turns vertical drags into an offset clamped to [minDistance, maxDistance] and animates that
 * offset back to 0 when the drag ends. Each drag event consumes the pointer change, so parents do
 * not see it. offsetState and expandedState are owned by the caller, and the handler writes them
 * directly.
 */
package app.zenveren.ui3

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragGestureHandler(
    private val scope: CoroutineScope,
    private val offsetState: MutableFloatState,
    private val minDistance: Float,
    private val maxDistance: Float,
    private val expandedState: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                // Settle the offset back to rest once the finger lifts.
                scope.launch {
                    // onDragEnd is not a suspend callback, so the animation is launched in the
                    // caller's scope. It uses animate's default spec and moves from the current
                    // offset to 0.
                    animate(offsetState.floatValue, 0f) { value, _ ->
                        offsetState.floatValue = value
                    }
                }
            },
        ) { change, dragAmount ->
            change.consume()
            // Example: with an offset of 90, a delta of 20 and a maximum of 100, the result is
            // clamped to 100.
            offsetState.floatValue =
                (offsetState.floatValue + dragAmount.y).coerceIn(minDistance, maxDistance)
            // This stores only the latest event's delta, not a running total.
            expandedState.floatValue = dragAmount.y
        }
    }
}
