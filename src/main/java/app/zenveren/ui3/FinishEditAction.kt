/*
 * Finishes an image edit when invoked. It may first commit a pending crop, then renders strokes
 * and stickers onto the current bitmap and hands the result to onResult from a coroutine in scope.
 * The isSaving flag is shared with the caller: it is set before the launch and passed on to
 * deliverEditedBitmap along with the rendered bitmap.
 */
package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.collections.ArrayDeque

private class FinishEditAction(
    private val flattenOnFinish: Boolean,
    private val original: Bitmap,
    private val strokes: SnapshotStateList<Any>,
    private val stickers: SnapshotStateList<Any>,
    private val scope: CoroutineScope,
    private val isSaving: MutableState<Boolean>,
    private val toolState: MutableState<BlurType>,
    private val cropRectState: MutableState<Any?>,
    private val bitmapState: MutableState<Bitmap?>,
    private val history: ArrayDeque<MarkerInterface>,
    private val stackIndex: MutableIntState,
    private val context: Context,
    private val onResult: (Bitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // While a save is in flight, repeat invocations do nothing.
        if (!isSaving.value) {
            // The crop is committed when the crop tool is active or flattenOnFinish is set, and
            // this runs before bitmapState is read below, so the render starts from whatever
            // bitmap this call leaves there.
            if (toolState.value == BlurType.CROP || flattenOnFinish) {
                commitCropIfChanged(cropRectState, bitmapState, original, strokes, stickers, history, stackIndex)
            }
            // With no bitmap loaded nothing is rendered and isSaving stays false.
            bitmapState.value?.let { bitmap ->
                isSaving.value = true
                // Rendering runs on the calling thread; only delivery runs inside the coroutine.
                val finalBitmap = renderEdits(bitmap, original, strokes, stickers)
                scope.launch {
                    deliverEditedBitmap(context, onResult, finalBitmap, isSaving)
                }
            }
        }
    }
}
