/*
 * Handles one pointer gesture from first touch to release, branching on the tool value read when
 * the finger goes down. Text items are dragged or selected by a tap, the crop rectangle is resized
 * by a corner or moved whole, and pen or blur gestures collect points into a stroke. All edits go
 * straight into the shared snapshot lists and MutableStates passed to the constructor, so they
 * show while the finger moves. Each branch follows only the pointer id of the first down, consumes
 * its changes, and ends when that pointer lifts or is gone from the event. Finished text moves and
 * strokes get an undo entry through pushUndo, but crop edits write cropRect with none.
 */
package app.zenveren.ui3

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Penanganan satu gestur di editor gambar, sesuai alat yang aktif:
 *  - teks: geser teks yang tersentuh; ketukan singkat memilih teks tersebut.
 *  - potong: geser sudut kotak potong, atau seluruh kotak bila disentuh di dalamnya.
 *  - pen / blur: rekam titik coretan lalu simpan sebagai [EditStroke].
 *  - Koordinat layar dikonversi ke koordinat bitmap via [scale] dan [imageOffset].
 */
internal class CropGestureCoroutine(
    private val bitmap: Bitmap,
    private val strokes: SnapshotStateList<EditStroke>,
    private val scale: Float,
    private val texts: SnapshotStateList<TextOverlay>,
    private val imageSize: Size,
    private val imageOffset: Offset,
    private val tool: MutableState<BlurType>,
    private val currentPoints: MutableState<List<Offset>>,
    private val brushColor: MutableState<Color>,
    private val undoStack: ec.k_2,
    private val undoVersion: s0.c1_2,
    private val cropRect: MutableState<Rect?>,
    private val touchRadius: Float,
    private val minCropSize: Float,
    private val lockSquare: Boolean,
    private val selectedText: MutableState<TextOverlay?>
) {

    /**
     * Suspends until the first down, converts that position once into image coordinates as start,
     * and returns when the gesture ends, so each call covers exactly one gesture.
     */
    suspend fun run(scope: AwaitPointerEventScope) {
        with(scope) {
            val down = awaitFirstDown()
            val start = toImageCoords(scale, imageOffset, down.position)
            when (tool.value) {
                BlurType.TEXT -> {
                    // Teks paling atas yang area sentuhnya memuat titik awal
                    val hit = texts.lastOrNull { item ->
                        val paint = textPaint(item)
                        val lines = item.text.lines()
                        val width = lines.maxOf { paint.measureText(it) }
                        // The hit box is an estimate centred on position: width is the widest line
                        // and each line counts as 1.2 × fontSize, so two lines at fontSize 40 give
                        // a height of 96.
                        val height = lines.size * item.fontSize * 1.2f
                        Rect(
                            item.position.x - width / 2,
                            item.position.y - height / 2,
                            item.position.x + width / 2,
                            item.position.y + height / 2
                        ).inflate(touchRadius / 2).contains(start)
                    } ?: return
                    // This copy is restored on a tap and handed to TextsMoved, so undo can return
                    // every text to where it stood before the drag.
                    val before = texts.toList()
                    var dragged = 0f
                    while (true) {
                        val change = awaitPointerEvent(PointerEventPass.Main).changes
                            .firstOrNull { it.id == down.id }
                        if (change == null || !change.pressed) {
                            // dragged is summed in image units, so multiplying by scale gives
                            // screen distance; at scale 2, 5 image units of travel make 10 < 12,
                            // which counts as a tap and undoes the small move.
                            if (dragged * scale < 12f) {
                                // Ketukan singkat: kembalikan posisi lalu pilih teks
                                texts.clear()
                                texts.addAll(before)
                                selectedText.value = hit
                                return
                            }
                            pushUndo(undoStack, undoVersion, TextsMoved(before))
                            return
                        }
                        // positionChange is in screen pixels, and dividing by scale gives image
                        // units; imageOffset is not needed because this is a difference, not a
                        // position.
                        val delta = change.positionChange() / scale
                        dragged += hypot(delta.x, delta.y)
                        change.consume()
                        // The entry is looked up by id on every event because each move replaces
                        // it with a copy; if it has been removed, the move is skipped.
                        val index = texts.indexOfFirst { it.id == hit.id }
                        if (index >= 0) {
                            val item = texts[index]
                            texts[index] = item.copy(
                                position = Offset(
                                    (delta.x + item.position.x).coerceIn(0f, imageSize.width),
                                    (delta.y + item.position.y).coerceIn(0f, imageSize.height)
                                )
                            )
                        }
                    }
                }

                BlurType.CROP -> {
                    // Without a crop rectangle the gesture is ignored.
                    val rect = cropRect.value ?: return
                    // Sudut terdekat dalam jangkauan sentuh; jika tidak ada, geser seluruh kotak
                    val handle = listOf(
                        CropHandle.TOP_LEFT to rect.topLeft,
                        CropHandle.TOP_RIGHT to Offset(rect.right, rect.top),
                        CropHandle.BOTTOM_LEFT to Offset(rect.left, rect.bottom),
                        CropHandle.BOTTOM_RIGHT to rect.bottomRight
                    ).filter { (start - it.second).getDistance() < touchRadius }
                        .minByOrNull { (start - it.second).getDistance() }
                        ?.first
                        ?: if (rect.contains(start)) CropHandle.MOVE else return
                    while (true) {
                        val change = awaitPointerEvent(PointerEventPass.Main).changes
                            .firstOrNull { it.id == down.id }
                        if (change == null || !change.pressed) break
                        val delta = change.positionChange() / scale
                        change.consume()
                        // Deltas are incremental, so each event rebuilds the rectangle from its
                        // current value; if cropRect has turned null, it stays null.
                        cropRect.value = cropRect.value?.let { current ->
                            val minSize = minCropSize.coerceAtMost(min(imageSize.width, imageSize.height))
                            if (handle == CropHandle.MOVE) {
                                val width = current.right - current.left
                                // Moving keeps width and height and clamps left and top so the box
                                // stays inside the image; a width of 100 in a 500-wide image lets
                                // left range from 0 to 400.
                                val left = (delta.x + current.left).coerceIn(0f, imageSize.width - width)
                                val height = current.bottom - current.top
                                val top = (delta.y + current.top).coerceIn(0f, imageSize.height - height)
                                Rect(left, top, width + left, height + top)
                            } else {
                                val isRight = handle == CropHandle.TOP_RIGHT || handle == CropHandle.BOTTOM_RIGHT
                                val isBottom = handle == CropHandle.BOTTOM_LEFT || handle == CropHandle.BOTTOM_RIGHT
                                // Sudut seberang tetap di tempat
                                val anchorX = if (isRight) current.left else current.right
                                val anchorY = if (isBottom) current.top else current.bottom
                                val handleX = if (isRight) current.right else current.left
                                val newX = (delta.x + handleX).coerceIn(0f, imageSize.width)
                                val handleY = if (isBottom) current.bottom else current.top
                                val newY = (delta.y + handleY).coerceIn(0f, imageSize.height)
                                // The dragged corner stays at least minSize past the anchor and
                                // cannot cross it; with anchor 100 and minSize 50, dragging a
                                // right handle to 120 yields x = 150.
                                var x = if (isRight) max(newX, anchorX + minSize) else min(newX, anchorX - minSize)
                                var y = if (isBottom) max(newY, minSize + anchorY) else min(newY, anchorY - minSize)
                                // The square side is the larger of the two extents, capped by the
                                // room from the anchor to the image edges; anchor (100,50) on
                                // 500×400 with the corner at (260,200) gives side max(160,150) =
                                // 160 under cap 350, so the corner lands at (260,210).
                                if (lockSquare) {
                                    val maxX = if (isRight) imageSize.width - anchorX else anchorX
                                    val maxY = if (isBottom) imageSize.height - anchorY else anchorY
                                    val side = max(abs(x - anchorX), abs(y - anchorY))
                                        .coerceAtMost(min(maxX, maxY))
                                    y = if (isBottom) side + anchorY else anchorY - side
                                    x = if (isRight) anchorX + side else anchorX - side
                                }
                                // min and max order the edges, so the Rect is normalised whichever
                                // corner was dragged.
                                Rect(min(anchorX, x), min(anchorY, y), max(anchorX, x), max(anchorY, y))
                            }
                        }
                    }
                }

                BlurType.DRAW, BlurType.BLUR -> {
                    // start is included, so a tap with no movement still produces a one-point
                    // stroke.
                    val points = mutableListOf(start)
                    // A new List copy is assigned each time, so the state holds a snapshot apart
                    // from the growing points list that is later given to EditStroke.
                    currentPoints.value = points.toList()
                    while (true) {
                        val change = awaitPointerEvent(PointerEventPass.Main).changes
                            .firstOrNull { it.id == down.id }
                        if (change == null || !change.pressed) {
                            currentPoints.value = emptyList()
                            // Width scales with the larger bitmap side: a 4000 px side gives 240
                            // for blur and 48 for pen, and blur always uses black with the final
                            // flag true.
                            val maxDimension = max(bitmap.width, bitmap.height).toFloat()
                            // Lebar coretan relatif terhadap ukuran bitmap
                            val stroke = if (tool.value == BlurType.BLUR) {
                                EditStroke(points, Color.Black.toArgb(), maxDimension * 0.06f, true)
                            } else {
                                EditStroke(points, brushColor.value.toArgb(), maxDimension * 0.012f, false)
                            }
                            strokes.add(stroke)
                            // The stroke is added before the StrokeAdded entry is pushed, so the
                            // undo entry always follows the list change.
                            pushUndo(undoStack, undoVersion, StrokeAdded)
                            return
                        }
                        // Each point is converted with the same scale and offset as start, so
                        // every point in the stroke is in bitmap coordinates.
                        points.add(toImageCoords(scale, imageOffset, change.position))
                        change.consume()
                        currentPoints.value = points.toList()
                    }
                }
            }
        }
    }
}
