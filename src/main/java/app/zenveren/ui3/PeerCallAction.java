/*
 * Zero-argument action that sets the given MutableState to false and then starts a
 * ServerCallAction for the stored app, peer id and completion callback through
 * GroupScreens.launchInScope, using the stored coroutine scope and context. Both branches are
 * identical except for the variant number: kind 0 gives 0 and any other kind gives 1.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.zenveren.ZenverenApp;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class PeerCallAction implements Function0 {
    // Passed on to ServerCallAction to select its variant.
    public final int kind;

    public final androidx.compose.runtime.MutableState state;
    public final ZenverenApp app;
    public final String peerId;
    public final Function0 onDone;
    public final CoroutineScope scope;
    public final Context context;

    /**
     * The arguments arrive in a different order from the fields: the int selector comes first and
     * the MutableState last.
     */
    public PeerCallAction(int i, Context context, ZenverenApp app, CoroutineScope scope, String peerId, Function0 onDone, androidx.compose.runtime.MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
        this.app = app;
        this.peerId = peerId;
        this.onDone = onDone;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                // The state change happens before launchInScope is called, and null is passed as
                // ServerCallAction's fourth argument.
                GroupScreens.launchInScope(this.scope, this.context, new ServerCallAction(this.app, this.peerId, this.onDone, null, 0));
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                GroupScreens.launchInScope(this.scope, this.context, new ServerCallAction(this.app, this.peerId, this.onDone, null, 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
