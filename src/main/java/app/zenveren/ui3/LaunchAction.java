/*
 * Starts background work in scope and tracks it through busyState and errorState. Kinds 0 and 2
 * raise busy, clear the error and launch a BackgroundTaskCoroutine through cd.y_2.w. They differ
 * only in how busy is set (directly, or through CallActions.setBusy) and in the final constructor
 * argument (0 or 1). Kind 1 builds a MultiStepCoroutine and leaves busy and error handling to
 * CallActions.launchWithState.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.call.MultiStepCoroutine;
import app.zenveren.ZenverenApp;

public final class LaunchAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final ZenverenApp app;
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState busyState;
    public final androidx.compose.runtime.MutableState errorState;

    /**
     * The five-argument form always sets kind to 1, the MultiStepCoroutine path.
     */
    public LaunchAction(ZenverenApp app, Context context, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState busyState, androidx.compose.runtime.MutableState errorState) {
        kind = 1;
        this.app = app;
        this.context = context;
        this.scope = scope;
        this.busyState = busyState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Boolean busy = Boolean.TRUE;
                    androidx.compose.runtime.MutableState busyFlag = this.busyState;
                    // Busy is raised and the error cleared before the coroutine starts, so an old
                    // error never sits beside the new run's busy state.
                    busyFlag.setValue(busy);
                    androidx.compose.runtime.MutableState error = this.errorState;
                    error.setValue(null);
                    // The coroutine receives the same MutableState objects held here, so any
                    // writes it makes go to the states the UI reads.
                    BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(app, context, error, busyFlag, null, 0);
                    cd.y_2.w(scope, null, null, task, 3);
                    break;
                }
            case 1:
                {
                    MultiStepCoroutine task = new MultiStepCoroutine(app, context, null, 5);
                    // No state is written inline here; busy and error handling happen inside
                    // launchWithState.
                    CallActions.launchWithState(scope, this.busyState, this.errorState, task);
                    break;
                }
            default:
                {
                    androidx.compose.runtime.MutableState busyFlag = this.busyState;
                    // Unlike kind 0, busy is set through the helper instead of a direct setValue.
                    CallActions.setBusy(busyFlag, true);
                    androidx.compose.runtime.MutableState error = this.errorState;
                    error.setValue(null);
                    BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(app, context, error, busyFlag, null, 1);
                    cd.y_2.w(scope, null, null, task, 3);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The caller chooses kind here, and any value other than 0 or 1 runs the default branch.
     */
    public LaunchAction(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState busyState, androidx.compose.runtime.MutableState errorState, ZenverenApp app, Context context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.busyState = busyState;
        this.errorState = errorState;
        this.app = app;
        this.context = context;
    }
}
