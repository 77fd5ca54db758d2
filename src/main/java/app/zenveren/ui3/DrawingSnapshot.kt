package app.zenveren.ui3

import android.graphics.Bitmap

import androidx.compose.runtime.snapshots.SnapshotStateList

class DrawingSnapshot(
    val bitmap: Bitmap?,
    strokes: SnapshotStateList<app.zenveren.drawing.Stroke>,
    labels: SnapshotStateList<app.zenveren.drawing.DrawingLabel>,
) : DrawingResult {
    /**
     * Keeps the passed snapshot lists themselves, typed only as read-only List.
     */
    val strokes: List<app.zenveren.drawing.Stroke> = strokes
    val labels: List<app.zenveren.drawing.DrawingLabel> = labels
}
