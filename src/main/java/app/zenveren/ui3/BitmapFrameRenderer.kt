/*
 * Draws one frame of a bitmap editor, with an optional crop overlay on top. The bitmap and its
 * edit strokes are drawn in bitmap pixel space: the native canvas is translated by offset and
 * scaled by scale, and that transform is undone before any overlay is drawn. When boundsState
 * holds a crop rectangle, the overlay is drawn in screen space. It dims the image outside the
 * crop, then adds a thirds grid, an optional circle, a border and corner handles. Every state is
 * read inside invoke, so each call draws their current values.
 */
package app.zenveren.ui3

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Maps bitmap pixels to screen as screen = offset + pixel * scale; the crop overlay uses the same
 * mapping by hand after the canvas transform is restored.
 */
class BitmapFrameRenderer(
        val offset: Offset,
        val scale: Float,
        val bitmap: Bitmap,
        val paint: Paint,
        val overlayBitmap: Bitmap,
        val effects: SnapshotStateList<EditStroke>,
        val paintConfig: SnapshotStateList<EditStroke>,
        val effectsState: MutableState<List<Offset>>,
        val effectTypeState: MutableState<BlurType>,
        val tintState: MutableState<Color>,
        val boundsState: MutableState<Rect?>,
        val showBorder: Boolean,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val canvas = drawContext.canvas.nativeCanvas
            // The save/restore pair limits the translate and scale to the bitmap and strokes;
            // without it the overlay would be scaled a second time.
            canvas.save()
            canvas.translate(offset.x, offset.y)
            canvas.scale(scale, scale)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            // Widths of the in-progress stroke scale with the image: a 2000x1500 bitmap gives a
            // 120 px blur stroke (6%) or a 24 px tint stroke (1.2%).
            val longestSide = max(bitmap.width, bitmap.height).toFloat()
            // The stroke currently being drawn, if any
            val currentStroke =
                    if (effectsState.value.isEmpty()) emptyList()
                    else listOf(
                            if (effectTypeState.value == BlurType.BLUR)
                                EditStroke(effectsState.value, Color.Black.toArgb(), longestSide * 0.06f, true)
                            else
                                EditStroke(effectsState.value, tintState.value.toArgb(), longestSide * 0.012f, false)
                    )
            // Appending the in-progress stroke last draws it over the committed ones; `+` builds a
            // new list and leaves effects unchanged.
            val mainEffects = effects + currentStroke
            drawStrokes(canvas, bitmap, overlayBitmap, mainEffects, paintConfig)
            canvas.restore()
            val bounds = boundsState.value
            if (bounds != null) {
                // Bounds are in bitmap pixels, for example offset (10,20), scale 0.5 and topLeft
                // (100,200) give a screen corner of (60,120).
                val cropRect = Rect(offset + bounds.topLeft * scale, offset + bounds.bottomRight * scale)
                val top = cropRect.top
                val bottom = cropRect.bottom
                val right = cropRect.right
                val left = cropRect.left
                // The whole bitmap as it appears on screen, used as the outer edge of the dimmed
                // area.
                val imageRect = Rect(offset, Size(bitmap.width * scale, bitmap.height * scale))
                val dimColor = Color.Black.copy(alpha = 0.6f)
                val imageWidth = imageRect.right - imageRect.left
                val cropHeight = bottom - top
                // Dim the image area outside the crop rectangle
                drawRect(dimColor, imageRect.topLeft, Size(imageWidth, top - imageRect.top))
                drawRect(dimColor, Offset(imageRect.left, bottom), Size(imageWidth, imageRect.bottom - bottom))
                drawRect(dimColor, Offset(imageRect.left, top), Size(left - imageRect.left, cropHeight))
                drawRect(dimColor, Offset(right, top), Size(imageRect.right - right, cropHeight))
                val lineWidth = 1.dp.toPx()
                // Rule-of-thirds grid lines
                for (i in 1 until 3) {
                    // i takes 1 and 2, which gives lines at one and two thirds; cropHeight 300 and
                    // top 50 give y = 150 and 250.
                    val fraction = i.toFloat()
                    val y = fraction * cropHeight / 3 + top
                    val x = (right - left) * fraction / 3 + left
                    drawLine(Color.White.copy(alpha = 0.5f), Offset(x, top), Offset(x, bottom), lineWidth)
                    drawLine(Color.White.copy(alpha = 0.5f), Offset(left, y), Offset(right, y), lineWidth)
                }
                if (showBorder) {
                    // The radius is half the crop width, so the circle touches the left and right
                    // crop edges.
                    drawCircle(
                            Color.White.copy(alpha = 0.7f),
                            (right - left) / 2,
                            cropRect.center,
                            style = Stroke(lineWidth)
                    )
                }
                // The border is drawn after the dimming and grid so it stays on top of them.
                drawRect(Color.White, cropRect.topLeft, cropRect.size, style = Stroke(1.5f.dp.toPx()))
                val handleLength = 22.dp.toPx()
                val handleWidth = 4.dp.toPx()
                // Each corner with the direction its handle arms point to
                val corners =
                        listOf(
                                cropRect.topLeft to Offset(1f, 1f),
                                Offset(right, top) to Offset(-1f, 1f),
                                Offset(left, bottom) to Offset(1f, -1f),
                                cropRect.bottomRight to Offset(-1f, -1f)
                        )
                // Each direction sign points the two arms inward along the crop edges; at the
                // top-right (-1,1) one arm runs left and the other runs down, each handleLength
                // long.
                for ((corner, direction) in corners) {
                    drawLine(HandleColor, corner, corner + Offset(direction.x * handleLength, 0f), handleWidth)
                    drawLine(HandleColor, corner, corner + Offset(0f, direction.y * handleLength), handleWidth)
                }
            }
        }
    }
}
