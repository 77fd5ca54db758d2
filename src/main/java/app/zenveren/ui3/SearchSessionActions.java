/*
 * Two actions for a search session that share an app, a coroutine scope and two MutableStates.
 * Kind 0 passes a new AppTaskCoroutine to MediaFileHelper.launchTask with both states. Kind 1
 * clears queryState and then starts a DisableAllAction through cd.y_2.w.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import app.zenveren.ZenverenApp;
import app.zenveren.ui.AppTaskCoroutine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SearchSessionActions implements Function0 {
    public final int kind;
    public final ZenverenApp app;
    public final CoroutineScope scope;
    public final MutableState queryState;
    public final MutableState resultState;

    /**
     * Both constructors take the same types in a different order, and that order alone decides
     * kind: this one gives 0 and the one below gives 1.
     */
    public SearchSessionActions(ZenverenApp app, CoroutineScope scope, MutableState queryState, MutableState resultState) {
        this.kind = 0;
        this.app = app;
        this.scope = scope;
        this.queryState = queryState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    AppTaskCoroutine action = new AppTaskCoroutine(this.app, null, 1);
                    MediaFileHelper.launchTask(this.scope, this.queryState, this.resultState, action);
                    break;
                }
            default:
                {
                    // queryState is cleared before the coroutine is created, so DisableAllAction
                    // starts with it already null.
                    this.queryState.setValue(null);
                    DisableAllAction action = new DisableAllAction(this.app, null, this.resultState, this.queryState);
                    cd.y_2.w(this.scope, null, null, action, 3);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public SearchSessionActions(CoroutineScope scope, MutableState queryState, MutableState resultState, ZenverenApp app) {
        this.kind = 1;
        this.scope = scope;
        this.queryState = queryState;
        this.resultState = resultState;
        this.app = app;
    }
}
