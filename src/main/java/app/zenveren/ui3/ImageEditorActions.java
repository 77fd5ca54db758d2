/*
 * Button handlers for the image editor. The state field holds a BlurType for kinds 0 to 2 and a
 * Boolean for kind 3. Kinds 0, 1 and 2 switch the blur, crop and pen modes. When crop mode is left
 * while no call is active, they first pass the crop state to
 * EditorComposables.commitCropIfChanged. Kind 3 starts video capture from the camera, asking for
 * the camera permission first when needed.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageEditorActions implements Function0 {
    public final int kind;
    public final boolean isCalling;
    public final MutableState state;
    public final MutableState cropRect;
    public final MutableState bitmapState;
    /**
     * The four Object fields and observers change meaning with kind. For kinds 0 to 2 they hold a
     * Bitmap, two SnapshotStateLists, an ArrayDeque and a MutableIntState. For kind 3 they hold a
     * Context, three ActivityResultLaunchers and a Boolean state. invoke casts them by kind, so a
     * mismatch fails with ClassCastException.
     */
    public final Object subject;
    public final Object option1;
    public final Object option2;
    public final Object option3;
    public final MutableState observers;

    /**
     * This constructor always gives kind 3, the camera handler, with launchers in the option
     * slots.
     */
    public ImageEditorActions(boolean isCalling, MutableState state, Context subject, androidx.activity.result.ActivityResultLauncher option1, androidx.activity.result.ActivityResultLauncher option2, androidx.activity.result.ActivityResultLauncher option3, MutableState cropRect, MutableState bitmapState, MutableState observers) {
        this.kind = 3;
        this.isCalling = isCalling;
        this.state = state;
        this.subject = subject;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.cropRect = cropRect;
        this.bitmapState = bitmapState;
        this.observers = observers;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    Bitmap subject = (Bitmap) this.subject;
                    androidx.compose.runtime.snapshots.SnapshotStateList option1 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option1;
                    androidx.compose.runtime.snapshots.SnapshotStateList option2 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option2;
                    kotlin.collections.ArrayDeque option3 = (kotlin.collections.ArrayDeque) this.option3;
                    androidx.compose.runtime.MutableIntState observers = (androidx.compose.runtime.MutableIntState) this.observers;
                    // A pending crop is committed only when no call is active; during a call the
                    // mode still changes below, but the crop is dropped.
                    if (((BlurType) this.state.getValue()) == BlurType.CROP && !this.isCalling) {
                        EditorComposables.commitCropIfChanged(this.cropRect, this.bitmapState, subject, option1, option2, option3, observers);
                    }
                    BlurType value = (BlurType) this.state.getValue();
                    BlurType blur = BlurType.BLUR;
                    // BLUR toggles: BLUR goes to NONE, while any other mode, CROP included, goes
                    // to BLUR.
                    this.state.setValue(value == blur ? BlurType.NONE : blur);
                    break;
                }
            case 1:
                {
                    Bitmap subject = (Bitmap) this.subject;
                    androidx.compose.runtime.snapshots.SnapshotStateList option1 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option1;
                    androidx.compose.runtime.snapshots.SnapshotStateList option2 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option2;
                    kotlin.collections.ArrayDeque option3 = (kotlin.collections.ArrayDeque) this.option3;
                    androidx.compose.runtime.MutableIntState observers = (androidx.compose.runtime.MutableIntState) this.observers;
                    BlurType value = (BlurType) this.state.getValue();
                    BlurType crop = BlurType.CROP;
                    // Pressing crop while already in CROP commits it and returns to NONE; during a
                    // call nothing changes and the mode stays CROP.
                    if (value == crop) {
                        if (!this.isCalling) {
                            EditorComposables.commitCropIfChanged(this.cropRect, this.bitmapState, subject, option1, option2, option3, observers);
                            this.state.setValue(BlurType.NONE);
                        }
                    } else {
                        Bitmap currentBitmap = (Bitmap) this.bitmapState.getValue();
                        if (currentBitmap != null) {
                            // Width goes into the high 32 bits and height into the low 32 bits of
                            // one long. For a 1080×720 bitmap, floatToRawIntBits(1080f) fills the
                            // upper half, and the rect from sizeToRect is stored before the mode
                            // becomes CROP. With no bitmap the old cropRect stays.
                            float width = currentBitmap.getWidth();
                            float height = currentBitmap.getHeight();
                            // Width and height packed into one long as float bits.
                            this.cropRect.setValue(EditorComposables.sizeToRect(((long) Float.floatToRawIntBits(width)) << 32 | (Float.floatToRawIntBits(height) & 0xffffffffL), this.isCalling));
                        }
                        this.state.setValue(crop);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Bitmap subject = (Bitmap) this.subject;
                    androidx.compose.runtime.snapshots.SnapshotStateList option1 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option1;
                    androidx.compose.runtime.snapshots.SnapshotStateList option2 = (androidx.compose.runtime.snapshots.SnapshotStateList) this.option2;
                    kotlin.collections.ArrayDeque option3 = (kotlin.collections.ArrayDeque) this.option3;
                    androidx.compose.runtime.MutableIntState observers = (androidx.compose.runtime.MutableIntState) this.observers;
                    // Follows the same rule as the blur case: a pending crop is committed only
                    // outside a call, and then the mode moves to PEN or back to NONE.
                    if (((BlurType) this.state.getValue()) == BlurType.CROP && !this.isCalling) {
                        EditorComposables.commitCropIfChanged(this.cropRect, this.bitmapState, subject, option1, option2, option3, observers);
                    }
                    BlurType value = (BlurType) this.state.getValue();
                    BlurType pen = BlurType.PEN;
                    this.state.setValue(value == pen ? BlurType.NONE : pen);
                    break;
                }
            default:
                {
                    Context subject = (Context) this.subject;
                    androidx.activity.result.ActivityResultLauncher option1 = (androidx.activity.result.ActivityResultLauncher) this.option1;
                    androidx.activity.result.ActivityResultLauncher option2 = (androidx.activity.result.ActivityResultLauncher) this.option2;
                    androidx.activity.result.ActivityResultLauncher option3 = (androidx.activity.result.ActivityResultLauncher) this.option3;
                    // Here state holds a Boolean and is cleared first, so it is false on every
                    // path, including the toast and the permission request.
                    this.state.setValue(Boolean.FALSE);
                    if (this.isCalling) {
                        ChatScreenKt.showToast(subject, "Tidak bisa merekam video saat panggilan berlangsung.");
                    } else if (i3.a_2.a(subject, "android.permission.CAMERA") == 0) {
                        ChatScreenKt.launchCameraCapture(subject, option2, option3, this.cropRect, this.bitmapState, true);
                    } else {
                        this.observers.setValue(Boolean.TRUE);
                        option1.launch("android.permission.CAMERA");
                    }
                    return Unit.INSTANCE;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Use this constructor for kinds 0 to 2, with the bitmap and the edit history collections in
     * the shared slots.
     */
    public ImageEditorActions(boolean isCalling, MutableState state, MutableState cropRect, MutableState bitmapState, Bitmap subject, androidx.compose.runtime.snapshots.SnapshotStateList option1, androidx.compose.runtime.snapshots.SnapshotStateList option2, kotlin.collections.ArrayDeque option3, androidx.compose.runtime.MutableIntState observers, int kind) {
        this.kind = kind;
        this.isCalling = isCalling;
        this.state = state;
        this.cropRect = cropRect;
        this.bitmapState = bitmapState;
        this.subject = subject;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.observers = observers;
    }
}
