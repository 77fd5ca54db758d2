/*
 * A Function0 that writes one stored int into a MutableState when invoked; both kinds do the same
 * thing.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntValueSetter implements Function0 {
    public final int kind;
    public final int value;
    public final MutableState state;

    public IntValueSetter(int value, MutableState state, int kind) {
        this.kind = kind;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    int value = this.value;
                    // The int is boxed to an Integer here, so the state's observers see the same
                    // value each time the action runs.
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int value = this.value;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
        }
    }
}
