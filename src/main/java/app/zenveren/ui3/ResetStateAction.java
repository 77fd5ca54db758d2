/*
 * Combines a Boolean state with an action, chosen by kind. Kinds 0, 4 and 6 write FALSE and then
 * run the action. Kinds 1–3 clear the state through ChatScreenKt.setFlag and then run the action.
 * Kinds 5 and 7 and the default run the action only while the state is false.
 */
package app.zenveren.ui3;

public final class ResetStateAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    public final androidx.compose.runtime.MutableState state;

    public ResetStateAction(int kind, kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState state) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state is lowered before the action runs, so the action already sees false.
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
            case 1:
                ChatScreenKt.setFlag(this.state, false);
                this.action.invoke();
                break;
            case 2:
                ChatScreenKt.setFlag(this.state, false);
                this.action.invoke();
                break;
            case 3:
                ChatScreenKt.setFlag(this.state, false);
                this.action.invoke();
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                kotlin.jvm.functions.Function0 callback = this.action;
                // Kind 4 is the only case that allows a null action; every other case calls it
                // directly.
                if (callback != null) {
                    callback.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                // The value is unboxed, so the state must hold a non-null Boolean here. When it is
                // true, the call does nothing at all.
                if (!(Boolean) this.state.getValue()) {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                break;
            case 7:
                if (!(Boolean) this.state.getValue()) {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
            // Any kind above 7, or a negative kind, gets the same guarded call as kinds 5 and 7.
            default:
                if (!(Boolean) this.state.getValue()) {
                    this.action.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }
}
