/*
 * Function0 with two jobs, selected by which constructor ran. Kind 1 either starts camera capture
 * or asks for the camera permission. Kind 3 commits an image crop and then resets the blur
 * selection. The generic fields first to fifth hold different types for each kind, and invoke
 * casts them back by position, so a constructor and its branch must stay in step or the casts
 * throw ClassCastException.
 */
package app.zenveren.ui;

import android.content.Context;
import android.graphics.Bitmap;

import app.zenveren.ui3.BlurType;
import app.zenveren.ui3.ChatScreenKt;
import app.zenveren.ui3.EditorComposables;

public final class CameraPermissionTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState stateA;
    public final Object first;
    public final Object second;
    public final Object third;
    public final androidx.compose.runtime.MutableState stateB;
    public final androidx.compose.runtime.MutableState stateC;
    public final Object fourth;
    public final Object fifth;

    public CameraPermissionTask(androidx.compose.runtime.MutableState stateA, Context context,
            androidx.activity.result.ActivityResultLauncher permissionLauncher, androidx.activity.result.ActivityResultLauncher captureLauncher,
            androidx.activity.result.ActivityResultLauncher replyLauncher, androidx.compose.runtime.MutableState stateB,
            androidx.compose.runtime.MutableState stateC, androidx.compose.runtime.MutableState capturedTriggerState) {
        // In kind 1, first is the Context, second to fourth are the permission, capture and reply
        // launchers, and fifth is the captured-trigger state.
        kind = 1;
        this.stateA = stateA;
        this.first = context;
        this.second = permissionLauncher;
        this.third = captureLauncher;
        this.fourth = replyLauncher;
        this.stateB = stateB;
        this.stateC = stateC;
        this.fifth = capturedTriggerState;
    }

    public CameraPermissionTask(androidx.compose.runtime.MutableState stateA, androidx.compose.runtime.MutableState stateB,
            Bitmap bitmap, androidx.compose.runtime.snapshots.SnapshotStateList firstConfig, androidx.compose.runtime.snapshots.SnapshotStateList secondConfig,
            kotlin.collections.ArrayDeque collection, androidx.compose.runtime.MutableIntState state,
            androidx.compose.runtime.MutableState stateC) {
        // In kind 3, first is the Bitmap, second the ArrayDeque, third the MutableIntState, and
        // fourth and fifth the two SnapshotStateLists.
        kind = 3;
        this.stateA = stateA;
        this.stateB = stateB;
        this.first = bitmap;
        this.fourth = firstConfig;
        this.fifth = secondConfig;
        this.second = collection;
        this.third = state;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1: {
                Context context = (Context) first;
                final androidx.activity.result.ActivityResultLauncher permissionLauncher = (androidx.activity.result.ActivityResultLauncher) second;
                final androidx.activity.result.ActivityResultLauncher captureLauncher = (androidx.activity.result.ActivityResultLauncher) third;
                final androidx.activity.result.ActivityResultLauncher replyLauncher = (androidx.activity.result.ActivityResultLauncher) fourth;
                final androidx.compose.runtime.MutableState capturedTriggerState = (androidx.compose.runtime.MutableState) fifth;
                // stateA is set to false first, on both the capture path and the permission path.
                stateA.setValue(false);
                // Only a result of 0 from i3.a_2.a for the camera permission leads straight to
                // capture; any other result takes the request branch.
                if (i3.a_2.a(context, "android.permission.CAMERA")
                        == 0) {
                    ChatScreenKt.launchCameraCapture(context, captureLauncher,
                            replyLauncher, stateB, stateC, false);
                } else {
                    // capturedTriggerState is set to false before the permission launch, so
                    // anything reading it sees false from the moment the request starts.
                    capturedTriggerState.setValue(false);
                    permissionLauncher.launch("android.permission.CAMERA");
                }
                return kotlin.Unit.INSTANCE;
            }
            // Any kind other than 1 lands here; only the kind 3 constructor sets such a value.
            default: {
                Bitmap bitmap = (Bitmap) first;
                androidx.compose.runtime.snapshots.SnapshotStateList firstConfig = (androidx.compose.runtime.snapshots.SnapshotStateList) fourth;
                androidx.compose.runtime.snapshots.SnapshotStateList secondConfig = (androidx.compose.runtime.snapshots.SnapshotStateList) fifth;
                kotlin.collections.ArrayDeque collection = (kotlin.collections.ArrayDeque) second;
                androidx.compose.runtime.MutableIntState state = (androidx.compose.runtime.MutableIntState) third;
                EditorComposables
                        .commitCropIfChanged(stateA, stateB, bitmap, firstConfig,
                                secondConfig, collection, state);
                // The blur selection is reset to NONE only after commitCropIfChanged has run with
                // the other states.
                stateC.setValue(BlurType.NONE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
