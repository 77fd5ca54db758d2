/*
 * Callback that routes a call start through ChannelFactory.launchWithPermission. It passes
 * context, callbackB and stateD there and packs the remaining arguments into a PermissionCheckTask
 * as the follow-up. Kind 0 builds a group call task (PermissionCheckTask kind 1), and any other
 * kind builds a CallManager call task (PermissionCheckTask kind 0).
 */
package app.zenveren.ui;

import android.content.Context;

import app.zenveren.ZenverenApp;

import app.work.ChannelFactory;

public final class StartupRunnable implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final ZenverenApp app;
    /**
     * Must hold a GroupCallState when kind is 0 and a CallUiState otherwise, because the
     * PermissionCheckTask casts it that way.
     */
    public final androidx.compose.runtime.State<Object> stateA;
    public final Context context;
    public final androidx.activity.result.ActivityResultLauncher<String> callbackA;
    public final androidx.compose.runtime.MutableState<Object> stateB;
    public final androidx.compose.runtime.MutableState<Object> stateC;
    public final androidx.activity.result.ActivityResultLauncher<String> callbackB;
    public final androidx.compose.runtime.MutableState<Object> stateD;

    public StartupRunnable(ZenverenApp app, androidx.compose.runtime.State<Object> stateA,
            Context context, androidx.activity.result.ActivityResultLauncher<String> callbackA,
            androidx.compose.runtime.MutableState<Object> stateB, androidx.compose.runtime.MutableState<Object> stateC,
            androidx.activity.result.ActivityResultLauncher<String> callbackB, androidx.compose.runtime.MutableState<Object> stateD, int kind) {
        this.kind = kind;
        this.app = app;
        this.stateA = stateA;
        this.context = context;
        this.callbackA = callbackA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.callbackB = callbackB;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The two branches differ only in the PermissionCheckTask kind; every other
                // argument is passed the same way.
                ChannelFactory
                        .launchWithPermission(context, callbackB,
                                stateD, new PermissionCheckTask(
                                        this.app, stateA, context,
                                        callbackA, stateB, stateC, 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ChannelFactory
                        .launchWithPermission(context, callbackB,
                                stateD, new PermissionCheckTask(
                                        this.app, stateA, context,
                                        callbackA, stateB, stateC, 0));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
