/*
 * Starts a call of one of two types. Kind 0 reads a CallUiState from state and any other kind
 * reads a GroupCallState. A video call first goes through ChannelFactory.renderDialog, and a
 * non-video call is handed straight to the matching manager's scope. StartupRunnable builds these
 * tasks: its kind 0 makes kind 1 here, and its other kind makes kind 0.
 */
package app.zenveren.ui;

import android.content.Context;

import app.call.CallManager;
import app.call.CallUiState;
import app.call.CallSession;
import app.call.GroupCallState;
import app.zenveren.ZenverenApp;
import app.work.ChannelFactory;

public final class PermissionCheckTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final ZenverenApp app;
    /**
     * Holds a CallUiState for kind 0 and a GroupCallState for any other kind; a mismatch throws
     * ClassCastException in invoke.
     */
    public final androidx.compose.runtime.State<Object> state;
    public final Context context;
    public final androidx.activity.result.ActivityResultLauncher<String> callback;
    public final androidx.compose.runtime.MutableState<Object> stateB;
    public final androidx.compose.runtime.MutableState<Object> stateC;

    public PermissionCheckTask(ZenverenApp app, androidx.compose.runtime.State<Object> state,
            Context context, androidx.activity.result.ActivityResultLauncher<String> callback,
            androidx.compose.runtime.MutableState<Object> stateB, androidx.compose.runtime.MutableState<Object> stateC, int kind) {
        this.kind = kind;
        this.app = app;
        this.state = state;
        this.context = context;
        this.callback = callback;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // A video call goes through renderDialog with StartupTask kinds 15 and 16, both
                // of which launch the CallManager routine. Otherwise that routine launches at
                // once.
                if (((CallUiState) state.getValue()).isVideo()) {
                    ChannelFactory
                            .renderDialog(context, callback, stateB, stateC, new StartupTask(this.app, 15), new StartupTask(this.app, 16));
                } else {
                    CallManager callManager = this.app.callManager();
                    cd.y_2.w(callManager.getScope(), null, null, new androidx.lifecycle.h0_2(callManager, null), 3);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // A group video call goes through renderDialog with StartupTask kinds 13 and 14,
                // and both of them repeat the non-video branch below.
                if (((GroupCallState) state.getValue()).getVideo()) {
                    ChannelFactory
                            .renderDialog(context, callback, stateB, stateC, new StartupTask(this.app, 13), new StartupTask(this.app, 14));
                } else {
                    CallSession groupCallManager = this.app.groupCallManager();
                    // Same routine as StartupTask kinds 13 and 14: an a0.i1_2 for groupCallManager
                    // made with 5, passed to cd.y_2.w with the call scope.
                    cd.y_2.w(groupCallManager.getCallScope(), null, null, new a0.i1_2(groupCallManager, null, 5), 3);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
