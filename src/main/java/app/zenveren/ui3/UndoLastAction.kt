/*
 * Undoes the latest image-editor action by popping the shared undo stack and restoring the state
 * its marker describes. DrawingSnapshotMarker drops the newest stroke, and LabelChange puts back a
 * saved sticker list. DrawingSnapshot restores the bitmap, strokes, stickers and crop rectangle
 * together. stackIndex is then set to the remaining stack size, so it follows the stack after each
 * undo.
 */
package app.zenveren.ui3

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import kotlin.collections.ArrayDeque

internal class UndoLastAction(
    private val undoStack: ArrayDeque<MarkerInterface>,
    private val strokes: SnapshotStateList<Any>,
    private val stickers: SnapshotStateList<Any>,
    private val cropMode: Boolean,
    private val bitmapState: MutableState<Bitmap?>,
    private val cropRectState: MutableState<Any?>,
    private val toolState: MutableState<BlurType>,
    private val stackIndex: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // An empty stack makes the call a no-op, and stackIndex is left unchanged too.
        val action = if (undoStack.isEmpty()) null else undoStack.removeLast()
        if (action != null) {
            when (action) {
                DrawingSnapshotMarker -> {
                    // Only the newest stroke is removed; removeLast throws NoSuchElementException
                    // if strokes is empty.
                    strokes.removeLast()
                }
                is LabelChange -> {
                    // The list is replaced wholesale, so afterwards it equals the saved items
                    // exactly.
                    stickers.clear()
                    stickers.addAll(action.items)
                }
                is DrawingSnapshot -> {
                    val restored = action.bitmap
                    bitmapState.value = restored
                    strokes.clear()
                    strokes.addAll(action.strokes)
                    stickers.clear()
                    stickers.addAll(action.labels)
                    // In crop mode the crop rectangle is rebuilt by sizeToRect from the restored
                    // bitmap's size, for example Size(800f, 600f) for an 800x600 bitmap; outside
                    // crop mode it is cleared to null.
                    cropRectState.value = (if (cropMode) Size(restored.width.toFloat(), restored.height.toFloat()).sizeToRect(true) else null)
                    // Outside crop mode the crop tool cannot stay selected after a restore
                    if (!cropMode && toolState.value == BlurType.CROP) {
                        toolState.value = BlurType.NONE
                    }
                }
            }
            // For example, popping from a stack of 3 leaves 2, and stackIndex becomes 2.
            stackIndex.intValue = undoStack.size
        }
    }
}
