/*
 * Action that starts an asynchronous step from shared Compose state. It clears the error state and
 * marks loading. It then clears the done state and launches a PhotoLoadCoroutine in the given
 * scope, wrapping a SuspendAction built from app, input and owner. The state holders are shared
 * with the code that built this action. Stale error and result values are therefore cleared before
 * the coroutine starts and can write new ones.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import app.database.SuspendAction;

public final class ChatSetupAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState error;
    public final androidx.compose.runtime.MutableState input;
    public final ZenverenApp app;
    public final androidx.compose.runtime.MutableState owner;
    public final androidx.compose.runtime.MutableState loading;
    public final androidx.compose.runtime.MutableState done;

    public ChatSetupAction(androidx.compose.runtime.MutableState mutableState, ZenverenApp zenverenApp, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5) {
        // kind is always 0, so invoke always takes the case 0 branch.
        this.kind = 0;
        this.error = mutableState;
        this.app = zenverenApp;
        this.input = mutableState2;
        this.owner = mutableState3;
        this.scope = coroutineScope;
        this.loading = mutableState4;
        this.done = mutableState5;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The error is cleared first, so an error left from an earlier attempt does not
                // stay visible while this attempt runs.
                this.error.setValue(null);
                SuspendAction suspendAction = new SuspendAction(this.app, this.input, this.owner, null, 1);
                androidx.compose.runtime.MutableState loading = this.loading;
                // Loading is set before the launch, so the flag is already true when the coroutine
                // begins.
                MediaFileHelper.setFlag(loading, true);
                androidx.compose.runtime.MutableState mutableState4 = this.done;
                mutableState4.setValue(null);
                // The coroutine receives the same done and loading holders that were just reset,
                // so whatever it writes lands on freshly cleared state.
                PhotoLoadCoroutine photoLoadCoroutine = new PhotoLoadCoroutine(suspendAction, mutableState4, loading, null, 0);
                cd.y_2.w(this.scope, null, null, photoLoadCoroutine, 3);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
