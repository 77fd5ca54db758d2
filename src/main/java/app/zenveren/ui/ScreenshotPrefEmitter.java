/*
 * Collector that applies a boolean to the activity's recents screenshot setting, inverted: true
 * turns screenshots off and false turns them on.
 */
package app.zenveren.ui;

import android.os.Build;

import app.zenveren.MainActivity;

public final class ScreenshotPrefEmitter implements kotlinx.coroutines.flow.FlowCollector<Boolean> {
    public final MainActivity activity;

    public ScreenshotPrefEmitter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Boolean value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // Unboxing throws NullPointerException on a null value.
        boolean flag = value.booleanValue();
        // Recents screenshots can only be toggled from API 33 on.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.setRecentsScreenshotEnabled(!flag);
        }
        return kotlin.Unit.INSTANCE;
    }
}
