package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

/**
 * Click action that starts one job in the captured scope without waiting for it.
 */
public final class LaunchTaskAction implements rc.a_2 {

    public final int variant;

    public final cd.v_2 scope;

    public final ZenverenApp app;

    public final String id;

    public final s0.x0_2 state;

    public LaunchTaskAction(cd.v_2 coroutineScope, ZenverenApp zenverenApp, String str, s0.x0_2 mutableState, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.app = zenverenApp;
        this.id = str;
        this.state = mutableState;
    }

    @Override
    public final Object a() {
        // Variants 0 and 1 run ApproveRequestAction in mode 0 or 1. Every other variant, not only
        // 2, takes the default job.
        switch (this.variant) {
            case 0:
                cd.y_2.w(this.scope, null, null, new ApproveRequestAction(this.app, this.id, this.state, null, 0), 3);
                return dc.z_2.a;
            case 1:
                cd.y_2.w(this.scope, null, null, new ApproveRequestAction(this.app, this.id, this.state, null, 1), 3);
                return dc.z_2.a;
            default:
                cd.y_2.w(this.scope, null, null, new q.k1_2(this.app, this.id, this.state, null, 21), 3);
                return dc.z_2.a;
        }
    }
}
