package app.zenveren.ui;

import android.content.Context;

import app.zenveren.ZenverenApp;

import app.work.ChannelFactory;

/**
 * Both kinds call launchWithPermission with callbackB and stateD. They differ only in which
 * PermissionCheckTask kind follows.
 */
public final class StartupRunnable implements rc.a_2 {
    public final int kind;
    public final ZenverenApp app;
    public final s0.x0_2 stateA;
    public final Context context;
    public final d.g_2 callbackA;
    public final s0.x0_2 stateB;
    public final s0.x0_2 stateC;
    public final d.g_2 callbackB;
    public final s0.x0_2 stateD;

    public StartupRunnable(ZenverenApp app, s0.x0_2 stateA,
            Context context, d.g_2 callbackA,
            s0.x0_2 stateB, s0.x0_2 stateC,
            d.g_2 callbackB, s0.x0_2 stateD, int kind) {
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
    public final Object a() {
        switch (kind) {
            case 0: {
                // Chains PermissionCheckTask kind 1, which reads stateA as a GroupCallState. The
                // cast fails if stateA holds anything else.
                ChannelFactory
                        .launchWithPermission(context, callbackB,
                                stateD, new PermissionCheckTask(
                                        this.app, stateA, context,
                                        callbackA, stateB, stateC, 1));
                return dc.z_2.a;
            }
            default: {
                // Chains PermissionCheckTask kind 0, which reads stateA as a CallUiState.
                ChannelFactory
                        .launchWithPermission(context, callbackB,
                                stateD, new PermissionCheckTask(
                                        this.app, stateA, context,
                                        callbackA, stateB, stateC, 0));
                return dc.z_2.a;
            }
        }
    }
}
