/*
 * Bundles a bitmap with lists of edit strokes and labels as one MarkerInterface value.
 */
package app.zenveren.ui3

import android.graphics.Bitmap


class DrawingSnapshot(
    val bitmap: Bitmap,
    strokes: List<EditStroke>,
    labels: List<EditLabel>,
) : MarkerInterface {
    val strokes: List<EditStroke> = strokes
    val labels: List<EditLabel> = labels
}
