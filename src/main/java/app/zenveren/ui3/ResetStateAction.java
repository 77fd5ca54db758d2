package app.zenveren.ui3;

/**
 * Runs a follow-up action tied to one state holder. kind decides whether the state is written
 * first or only checked as a guard.
 */
public final class ResetStateAction implements rc.a_2 {

    public final int kind;
    public final rc.a_2 action;
    public final s0.x0_2 state;

    public ResetStateAction(int kind, rc.a_2 action, s0.x0_2 state) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            // state becomes false before action runs, so the action already sees false. Cases 0
            // and 6 behave the same way.
            case 0:
                this.state.setValue(Boolean.FALSE);
                this.action.a();
                break;
            case 1:
                ChatScreenKt.updateState(this.state, false);
                this.action.a();
                break;
            case 2:
                ChatScreenKt.updateState(this.state, false);
                this.action.a();
                break;
            case 3:
                ChatScreenKt.updateState(this.state, false);
                this.action.a();
                break;
            // Only this case tolerates a null action. The other cases would throw a
            // NullPointerException on it.
            case 4:
                this.state.setValue(Boolean.FALSE);
                rc.a_2 callback = this.action;
                if (callback != null) {
                    callback.a();
                }
                return dc.z_2.a;
            // Guard: action runs only while state holds false, and state is left unchanged. A null
            // value throws on unboxing.
            case 5:
                if (!(Boolean) this.state.getValue()) {
                    this.action.a();
                }
                return dc.z_2.a;
            case 6:
                this.state.setValue(Boolean.FALSE);
                this.action.a();
                break;
            case 7:
                if (!(Boolean) this.state.getValue()) {
                    this.action.a();
                }
                return dc.z_2.a;
            default:
                if (!(Boolean) this.state.getValue()) {
                    this.action.a();
                }
                return dc.z_2.a;
        }
        return dc.z_2.a;
    }
}
