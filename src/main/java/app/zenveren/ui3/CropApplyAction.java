package app.zenveren.ui3;

import android.graphics.Bitmap;

/**
 * Leaves the current tool and places a new label at the center of the current bitmap.
 */
public final class CropApplyAction implements rc.a_2 {

    public final boolean skipApply;
    public final s0.x0_2 toolState;
    public final s0.x0_2 cropState;
    public final s0.x0_2 bitmapState;
    public final Bitmap sourceBitmap;
    public final c1.t_2 firstTransform;
    public final c1.t_2 secondTransform;
    public final ec.k_2 editorContext;
    public final s0.c1_2 counterState;
    public final s0.x0_2 colorState;
    public final s0.x0_2 labelState;

    public CropApplyAction(boolean skipApply, s0.x0_2 toolState, s0.x0_2 cropState, s0.x0_2 bitmapState, Bitmap sourceBitmap,
            c1.t_2 firstTransform, c1.t_2 secondTransform, ec.k_2 editorContext, s0.c1_2 counterState,
            s0.x0_2 colorState, s0.x0_2 labelState) {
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
    public final Object a() {
        s0.x0_2 tool = this.toolState;
        BlurType currentTool = (BlurType) tool.getValue();
        BlurType crop = BlurType.CROP;
        boolean skip = this.skipApply;
        s0.x0_2 bitmaps = this.bitmapState;
        // The crop runs only when CROP is active and skipApply is false. The tool is read here,
        // before it is reset below.
        if (currentTool == crop && !skip) {
            EditorComposables.applyCrop(cropState, bitmaps, sourceBitmap, firstTransform, this.secondTransform, editorContext, counterState);
        }
        // With skipApply true the tool stays as it is, but the label is still placed.
        if (!skip) {
            tool.setValue(BlurType.NONE);
        }
        // The bitmap is read after the crop step, so any bitmap that step wrote is used. A null
        // bitmap leaves the label unchanged.
        Bitmap bitmap = (Bitmap) bitmaps.getValue();
        if (bitmap != null) {
            int argb = l1.i0_2.w(((l1.s_2) colorState.getValue()).a);
            float centerX = bitmap.getWidth() / 2.0F;
            float centerY = bitmap.getHeight() / 2.0F;
            long xBits = Float.floatToRawIntBits(centerX);
            // Packs the center point as two float bits in one long (x high, y low).
            long center = Float.floatToRawIntBits(centerY) & 0xffffffffL | xBits << 32;
            // Label size is 6% of the longer side. A 1000x600 bitmap gives center (500, 300) and
            // size 60.
            float labelSize = Math.max(bitmap.getWidth(), bitmap.getHeight()) * 0.06F;
            EditLabel label = new EditLabel(0, "", argb, center, labelSize);
            labelState.setValue(label);
        }
        return dc.z_2.a;
    }
}
