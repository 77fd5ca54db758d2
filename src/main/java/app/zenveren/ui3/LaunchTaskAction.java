/*
 * On every call, hands a task built from the stored app, id and shared MutableState, together with
 * the stored scope, to cd.y_2.w. Variants 0 and 1 get their task from
 * ApproveRequestActionKt.approveRequest, passing the variant itself as its first argument.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import app.zenveren.ZenverenApp;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchTaskAction implements kotlin.jvm.functions.Function0<Object> {

    public final int variant;

    public final CoroutineScope scope;

    public final ZenverenApp app;

    public final String id;

    public final MutableState state;

    public LaunchTaskAction(CoroutineScope coroutineScope, ZenverenApp zenverenApp, String str, MutableState mutableState, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.app = zenverenApp;
        this.id = str;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                cd.y_2.w(this.scope, null, null, ApproveRequestActionKt.approveRequest(0, this.app, this.id, this.state), 3);
                return Unit.INSTANCE;
            case 1:
                cd.y_2.w(this.scope, null, null, ApproveRequestActionKt.approveRequest(1, this.app, this.id, this.state), 3);
                return Unit.INSTANCE;
            // Any other variant, e.g. 2, builds a q.k1_2 with the same app, id and state and a
            // trailing 21 instead of calling approveRequest.
            default:
                cd.y_2.w(this.scope, null, null, new q.k1_2(this.app, this.id, this.state, null, 21), 3);
                return Unit.INSTANCE;
        }
    }
}
