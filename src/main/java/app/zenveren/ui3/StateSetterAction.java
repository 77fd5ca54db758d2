/*
 * Writes one fixed value to state, chosen by kind. TRUE for 2, 5, 10, 17, 19 and 24–26. FALSE for
 * 3, 4, 11, 12, 14, 16, 18, 20, 23, 27, 28 and the default. null for 1, 6, 7, 13, 15 and 22. An
 * empty string for 21. Kind 0 goes through ChatScreenKt.setFlag with false, and kinds 8 and 9
 * toggle.
 */
package app.zenveren.ui3;

public final class StateSetterAction implements kotlin.jvm.functions.Function0 {

    public final int kind;
    /**
     * The same object the caller holds, so writes here are seen by every reader of that state.
     */
    public final androidx.compose.runtime.MutableState state;

    /**
     * kind is not range-checked; unknown values reach the default branch.
     */
    public StateSetterAction(androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only kind 0 writes through setFlag; the others call setValue directly.
                ChatScreenKt.setFlag(this.state, false);
                break;
            case 1:
                this.state.setValue(null);
                break;
            case 2:
                this.state.setValue(Boolean.TRUE);
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                this.state.setValue(null);
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                {
                    androidx.compose.runtime.MutableState toggled = this.state;
                    // This reads and then writes, so true becomes false and false becomes true,
                    // and two calls in a row restore the original value. A null value would throw
                    // when unboxed.
                    toggled.setValue(!(Boolean) toggled.getValue());
                    break;
                }
            case 9:
                {
                    androidx.compose.runtime.MutableState toggled = this.state;
                    toggled.setValue(!(Boolean) toggled.getValue());
                    break;
                }
            case 10:
                this.state.setValue(Boolean.TRUE);
                break;
            case 11:
                this.state.setValue(Boolean.FALSE);
                break;
            case 12:
                this.state.setValue(Boolean.FALSE);
                break;
            case 13:
                this.state.setValue(null);
                break;
            case 14:
                this.state.setValue(Boolean.FALSE);
                break;
            case 15:
                this.state.setValue(null);
                break;
            case 16:
                this.state.setValue(Boolean.FALSE);
                break;
            case 17:
                this.state.setValue(Boolean.TRUE);
                break;
            case 18:
                this.state.setValue(Boolean.FALSE);
                break;
            case 19:
                this.state.setValue(Boolean.TRUE);
                break;
            case 20:
                this.state.setValue(Boolean.FALSE);
                break;
            case 21:
                // The only case that stores a String instead of a Boolean or null, so this kind
                // suits only a state that accepts a String.
                this.state.setValue("");
                break;
            case 22:
                this.state.setValue(null);
                break;
            case 23:
                this.state.setValue(Boolean.FALSE);
                break;
            case 24:
                this.state.setValue(Boolean.TRUE);
                break;
            case 25:
                this.state.setValue(Boolean.TRUE);
                break;
            case 26:
                this.state.setValue(Boolean.TRUE);
                break;
            case 27:
                this.state.setValue(Boolean.FALSE);
                break;
            case 28:
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                // Any kind above 28, and any negative kind, writes FALSE.
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
