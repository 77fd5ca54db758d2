/*
 * Finishes an image-editing step. If the crop tool is selected and skipApply is false, the crop is
 * first committed through EditorComposables.commitCropIfChanged. Unless skipped, the tool is then
 * reset to NONE. After that, if a bitmap is present, a fresh empty EditLabel is placed at its
 * center. The Compose states are held as fields, so their current values are read at invoke time,
 * not when the action is built.
 */
package app.zenveren.ui3;

import android.graphics.Bitmap;

public final class CropApplyAction implements kotlin.jvm.functions.Function0 {

    /**
     * When true, both the crop commit and the tool reset are bypassed, but the label step below
     * still runs.
     */
    public final boolean skipApply;
    public final androidx.compose.runtime.MutableState toolState;
    public final androidx.compose.runtime.MutableState cropState;
    public final androidx.compose.runtime.MutableState bitmapState;
    public final Bitmap sourceBitmap;
    public final androidx.compose.runtime.snapshots.SnapshotStateList firstTransform;
    public final androidx.compose.runtime.snapshots.SnapshotStateList secondTransform;
    public final kotlin.collections.ArrayDeque editorContext;
    public final androidx.compose.runtime.MutableIntState counterState;
    public final androidx.compose.runtime.MutableState colorState;
    public final androidx.compose.runtime.MutableState labelState;

    public CropApplyAction(boolean skipApply, androidx.compose.runtime.MutableState toolState, androidx.compose.runtime.MutableState cropState, androidx.compose.runtime.MutableState bitmapState, Bitmap sourceBitmap,
            androidx.compose.runtime.snapshots.SnapshotStateList firstTransform, androidx.compose.runtime.snapshots.SnapshotStateList secondTransform, kotlin.collections.ArrayDeque editorContext, androidx.compose.runtime.MutableIntState counterState,
            androidx.compose.runtime.MutableState colorState, androidx.compose.runtime.MutableState labelState) {
        this.skipApply = skipApply;
        this.toolState = toolState;
        this.cropState = cropState;
        this.bitmapState = bitmapState;
        this.sourceBitmap = sourceBitmap;
        this.firstTransform = firstTransform;
        this.secondTransform = secondTransform;
        this.editorContext = editorContext;
        this.counterState = counterState;
        this.colorState = colorState;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke() {
        androidx.compose.runtime.MutableState tool = this.toolState;
        // The tool is read once here, so the crop check below uses the value seen at the start of
        // this call.
        BlurType currentTool = (BlurType) tool.getValue();
        BlurType crop = BlurType.CROP;
        boolean skip = this.skipApply;
        androidx.compose.runtime.MutableState bitmaps = this.bitmapState;
        // The commit only happens while the crop tool is the selected one; any other tool goes
        // straight to the reset.
        if (currentTool == crop && !skip) {
            EditorComposables.commitCropIfChanged(cropState, bitmaps, sourceBitmap, firstTransform, this.secondTransform, editorContext, counterState);
        }
        // The reset comes after the commit check, so the commit decision is never made against
        // NONE.
        if (!skip) {
            tool.setValue(BlurType.NONE);
        }
        // The bitmap is read only after the commit call, so the label is measured against whatever
        // bitmapState holds at that point; with no bitmap, no label is created.
        Bitmap bitmap = (Bitmap) bitmaps.getValue();
        if (bitmap != null) {
            int argb = l1.i0_2.w(l1.s_2.a(colorState.getValue()));
            // Dividing by 2.0F keeps the half-pixel for odd sizes: a 1081×1920 bitmap gives a
            // center of (540.5, 960.0).
            float centerX = bitmap.getWidth() / 2.0F;
            float centerY = bitmap.getHeight() / 2.0F;
            // The y half is masked with 0xffffffffL before the OR, so sign extension of a negative
            // int pattern cannot overwrite the x bits in the upper 32.
            long xBits = Float.floatToRawIntBits(centerX);
            // Packs the center point as two float bits in one long (x high, y low).
            long center = Float.floatToRawIntBits(centerY) & 0xffffffffL | xBits << 32;
            // The size is 6% of the longer side: for 1080×1920 that is 1920 × 0.06 = 115.2.
            float labelSize = Math.max(bitmap.getWidth(), bitmap.getHeight()) * 0.06F;
            // The new label starts with empty text, the color converted from colorState, and the
            // packed center.
            EditLabel label = EditLabel.at(0, "", argb, center, labelSize);
            // Writing labelState replaces any label it held before.
            labelState.setValue(label);
        }
        return kotlin.Unit.INSTANCE;
    }
}
