package app.zenveren.ui;

import android.content.Context;

import app.call.CallManager;
import app.call.CallUiState;
import app.call.GroupCallManager2;
import app.call.GroupCallState;
import app.zenveren.ZenverenApp;
import app.work.ChannelFactory;

/**
 * Starts a call routine, going through a dialog first when the call state requires it.
 */
public final class PermissionCheckTask implements rc.a_2 {
    public final int kind;
    public final ZenverenApp app;
    public final s0.x0_2 state;
    public final Context context;
    public final d.g_2 callback;
    public final s0.x0_2 stateB;
    public final s0.x0_2 stateC;

    public PermissionCheckTask(ZenverenApp app, s0.x0_2 state,
            Context context, d.g_2 callback,
            s0.x0_2 stateB, s0.x0_2 stateC, int kind) {
        this.kind = kind;
        this.app = app;
        this.state = state;
        this.context = context;
        this.callback = callback;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    @Override
    public final Object a() {
        // Kind 0 expects state to hold a CallUiState, and any other kind a GroupCallState. A
        // mismatch makes the cast fail.
        switch (kind) {
            case 0: {
                // An active call goes through renderDialog with StartupTask kinds 15 and 16, both
                // of which launch the CallManager routine. Otherwise that routine launches at
                // once.
                if (((CallUiState) state.getValue()).active) {
                    ChannelFactory
                            .renderDialog(context, callback, stateB, stateC, new StartupTask(this.app, 15), new StartupTask(this.app, 16));
                } else {
                    CallManager callManager = this.app.callManager();
                    cd.y_2.w(callManager.scope, null, null, new androidx.lifecycle.h0_2(callManager, null), 3);
                }
                return dc.z_2.a;
            }
            default: {
                // A video group call goes through the dialog with StartupTask kinds 13 and 14.
                // Otherwise the group-call routine launches directly.
                if (((GroupCallState) state.getValue()).video) {
                    ChannelFactory
                            .renderDialog(context, callback, stateB, stateC, new StartupTask(this.app, 13), new StartupTask(this.app, 14));
                } else {
                    GroupCallManager2 groupCallManager = this.app.groupCallManager();
                    cd.y_2.w(groupCallManager.callScope, null, null, new a0.i1_2(groupCallManager, null, 5), 3);
                }
                return dc.z_2.a;
            }
        }
    }
}
