package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import app.database.SuspendAction;
import app.invite.InviteCoroutine;

/**
 * The constructor used decides kind. The overload starting with the scope sets 1, and the one
 * starting with a state sets 0. Both take seven arguments, so argument order picks the behavior.
 */
public final class ChatSetupAction implements rc.a_2 {
    public final int kind;
    public final cd.v_2 scope;
    public final s0.x0_2 error;
    public final s0.x0_2 input;
    public final ZenverenApp app;
    public final s0.x0_2 owner;
    public final s0.x0_2 loading;
    public final s0.x0_2 done;

    public ChatSetupAction(cd.v_2 coroutineScope, s0.x0_2 mutableState, s0.x0_2 mutableState2, ZenverenApp zenverenApp, s0.x0_2 mutableState3, s0.x0_2 mutableState4, s0.x0_2 mutableState5) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.error = mutableState;
        this.input = mutableState2;
        this.app = zenverenApp;
        this.owner = mutableState3;
        this.loading = mutableState4;
        this.done = mutableState5;
    }

    public ChatSetupAction(s0.x0_2 mutableState, ZenverenApp zenverenApp, s0.x0_2 mutableState2, s0.x0_2 mutableState3, cd.v_2 coroutineScope, s0.x0_2 mutableState4, s0.x0_2 mutableState5) {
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
    public final Object a() {
        switch (this.kind) {
            // error and done are cleared and loading is set before the coroutine starts. This way
            // the screen never shows a stale error or result beside the busy state.
            case 0: {
                this.error.setValue(null);
                SuspendAction suspendAction = new SuspendAction(this.app, this.input, this.owner, null, 1);
                s0.x0_2 loading = this.loading;
                MediaFileHelper.setFlag(loading, true);
                s0.x0_2 mutableState4 = this.done;
                mutableState4.setValue(null);
                PhotoLoadCoroutine photoLoadCoroutine = new PhotoLoadCoroutine(suspendAction, mutableState4, loading, null, 0);
                cd.y_2.w(this.scope, null, null, photoLoadCoroutine, 3);
                break;
            }
            default: {
                // In kind 1, error is used as a boolean flag and input is set to null. Both are
                // then handed to InviteCoroutine along with owner, loading and done.
                s0.x0_2 mutableState6 = this.error;
                ScreenComposables.setFlag(mutableState6, true);
                s0.x0_2 mutableState7 = this.input;
                mutableState7.setValue(null);
                InviteCoroutine inviteCoroutine = new InviteCoroutine(this.app, this.owner, this.loading, this.done, mutableState7, mutableState6, null, 5);
                cd.y_2.w(this.scope, null, null, inviteCoroutine, 3);
                break;
            }
        }
        return dc.z_2.a;
    }
}
