package app.zenveren.ui3

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The picture-in-picture tile of a 1:1 video call (VideoTileContent) has the size of the small preview. */
val PipTileWidth = ExpandedWidth
val PipTileHeight = ExpandedHeight

/** Photo of the person, or the camera-off badge, with [description] for the whole. */
@Composable
fun ParticipantAvatar(name: String?, avatar: String?, size: Int, description: String) =
    CameraOffPlaceholder(avatar, name, size.dp, description)

/** The tile's place from the top-left corner, kept within [maxX] and [maxY]. */
class PipOffset(
    private val maxX: Float,
    private val maxY: Float,
    private val x: MutableFloatState,
    private val y: MutableFloatState,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset =
        IntOffset(x.floatValue.coerceIn(0f, maxX).roundToInt(), y.floatValue.coerceIn(0f, maxY).roundToInt())
}

/** Dragging moves the tile; when the finger lifts it settles at the nearer side. */
class PipDragHandler(
    private val scope: CoroutineScope,
    private val x: MutableFloatState,
    private val maxX: Float,
    private val maxY: Float,
    private val y: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                val from = x.floatValue
                scope.launch {
                    animate(from, if (from < maxX / 2) 0f else maxX) { value, _ -> x.floatValue = value }
                }
            },
        ) { change, drag ->
            change.consume()
            x.floatValue = (x.floatValue + drag.x).coerceIn(0f, maxX)
            y.floatValue = (y.floatValue + drag.y).coerceIn(0f, maxY)
        }
    }
}

/** A tap on the tile swaps it with the full-screen video. */
class PipTapHandler(private val pinnedState: MutableState<Boolean>, private val pinned: Boolean) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { pinnedState.value = !pinned })
    }
}

class PipSemantics(private val kind: Int, private val pinned: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "Tukar tampilan video"
        receiver.selected = pinned
    }
}
