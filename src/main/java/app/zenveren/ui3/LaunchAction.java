package app.zenveren.ui3;

import android.content.Context;

import app.call.MultiStepCoroutine;
import app.zenveren.ZenverenApp;

public final class LaunchAction implements rc.a_2 {

    public final int kind;
    public final ZenverenApp app;
    public final Context context;
    public final cd.v_2 scope;
    public final s0.x0_2 busyState;
    public final s0.x0_2 errorState;

    /**
     * This constructor always sets kind 1.
     */
    public LaunchAction(ZenverenApp app, Context context, cd.v_2 scope, s0.x0_2 busyState, s0.x0_2 errorState) {
        kind = 1;
        this.app = app;
        this.context = context;
        this.scope = scope;
        this.busyState = busyState;
        this.errorState = errorState;
    }

    @Override
    public final Object a() {
        switch (kind) {
            // busy is set and error is cleared before the task starts, and the task receives both
            // holders.
            case 0:
                {
                    Boolean busy = Boolean.TRUE;
                    s0.x0_2 busyFlag = this.busyState;
                    busyFlag.setValue(busy);
                    s0.x0_2 error = this.errorState;
                    error.setValue(null);
                    BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(app, context, error, busyFlag, null, 0);
                    cd.y_2.w(scope, null, null, task, 3);
                    break;
                }
            case 1:
                {
                    // Kind 1 leaves busy and error handling to CallActions.launchWithState.
                    MultiStepCoroutine task = new MultiStepCoroutine(app, context, null, 5);
                    CallActions.launchWithState(scope, this.busyState, this.errorState, task);
                    break;
                }
            // Covers any kind but 0 or 1. It differs from kind 0 by setting busy through
            // CallActions.setBusy and passing 1 instead of 0 to the task.
            default:
                {
                    s0.x0_2 busyFlag = this.busyState;
                    CallActions.setBusy(busyFlag, true);
                    s0.x0_2 error = this.errorState;
                    error.setValue(null);
                    BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(app, context, error, busyFlag, null, 1);
                    cd.y_2.w(scope, null, null, task, 3);
                    break;
                }
        }
        return dc.z_2.a;
    }

    /**
     * The parameter order differs from the other constructor, and kind is taken as given.
     */
    public LaunchAction(cd.v_2 scope, s0.x0_2 busyState, s0.x0_2 errorState, ZenverenApp app, Context context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.busyState = busyState;
        this.errorState = errorState;
        this.app = app;
        this.context = context;
    }
}
