package app.zenveren.ui3;

/**
 * Replaces the Set held in set with ec.f0_2.N when add is true and with ec.f0_2.P otherwise. The
 * key is taken from a SelectableItem in variant 0 and from a CallCandidate otherwise; item must
 * match or the cast throws.
 */
public final class SetToggleAction implements rc.a_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final boolean add;
    public final Object item;
    public final s0.x0_2 set;

    public SetToggleAction(boolean add, Object item, s0.x0_2 set, int variant) {
        this.variant = variant;
        this.add = add;
        this.item = item;
        this.set = set;
    }

    @Override
    public final Object a() {
        int variant = this.variant;
        dc.z_2 unit = dc.z_2.a;
        s0.x0_2 set = this.set;
        Object item = this.item;
        boolean add = this.add;
        switch (variant) {
            case 0: {
                String key = ((SelectableItem) item).key;
                r1.f_2 icon = SelectionKt.selectionIcon;
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), key) : ec.f0_2.P((java.util.Set) set.getValue(), key));
                return unit;
            }
            default: {
                String callId = ((app.call.CallCandidate) item).callId;
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), callId) : ec.f0_2.P((java.util.Set) set.getValue(), callId));
                return unit;
            }
        }
    }
}
