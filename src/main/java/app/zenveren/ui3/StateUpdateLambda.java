/*
 * One-argument callback that stores a converted value into a MutableState; both variants run the
 * same steps.
 */
package app.zenveren.ui3;

public final class StateUpdateLambda implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final androidx.compose.runtime.MutableState target;

    public StateUpdateLambda(androidx.compose.runtime.MutableState target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                // The argument goes through l1.s_2.a to become a long, and l1.s_2.box turns that
                // long back into an object before setValue.
                long color = l1.s_2.a(value);
                this.target.setValue(l1.s_2.box(color));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                long color = l1.s_2.a(value);
                this.target.setValue(l1.s_2.box(color));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
