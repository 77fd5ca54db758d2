package app.zenveren.ui3;

/**
 * Stores into target a fresh l1.s_2 built from the incoming value's a field. value must be an
 * l1.s_2, and both variants behave the same.
 */
public final class StateUpdateLambda implements rc.c_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final s0.x0_2 target;

    public StateUpdateLambda(s0.x0_2 target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                long color = ((l1.s_2) value).a;
                this.target.setValue(new l1.s_2(color));
                return dc.z_2.a;
            }
            default: {
                long color = ((l1.s_2) value).a;
                this.target.setValue(new l1.s_2(color));
                return dc.z_2.a;
            }
        }
    }
}
