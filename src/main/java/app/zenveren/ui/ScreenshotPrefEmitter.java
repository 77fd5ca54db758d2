package app.zenveren.ui;

import android.os.Build;

import app.zenveren.MainActivity;

public final class ScreenshotPrefEmitter implements fd.i_2 {
    public final MainActivity activity;

    public ScreenshotPrefEmitter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, hc.c_2 continuation) {
        boolean flag = ((Boolean) value).booleanValue();
        // Recents screenshots can only be toggled from API 33 on.
        if (Build.VERSION.SDK_INT >= 33) {
            // A true value turns recents screenshots off, and false turns them on.
            activity.setRecentsScreenshotEnabled(!flag);
        }
        return dc.z_2.a;
    }
}
