/*
 * Zero-argument action that rebuilds a Set held in a MutableState. It uses a SelectableItem key in
 * variant 0 and a CallCandidate id in any other variant. The add flag fixed at construction
 * decides whether the replacement comes from ec.f0_2.N or ec.f0_2.P, so the same instance makes
 * the same kind of change on every call.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;

public final class SetToggleAction implements kotlin.jvm.functions.Function0<Object> {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final boolean add;
    public final Object item;
    public final MutableState set;

    public SetToggleAction(boolean add, Object item, MutableState set, int variant) {
        this.variant = variant;
        this.add = add;
        this.item = item;
        this.set = set;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState set = this.set;
        Object item = this.item;
        boolean add = this.add;
        switch (variant) {
            case 0: {
                // A wrong item type for the variant throws ClassCastException before the state is
                // read.
                String key = ((SelectableItem) item).key;
                ImageVector icon = SelectionKt.selectionIcon;
                // The state must hold a java.util.Set; the value is read and written back in a
                // single expression.
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), key) : ec.f0_2.P((java.util.Set) set.getValue(), key));
                return unit;
            }
            default: {
                String callId = ((app.call.CallCandidate) item).getId();
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), callId) : ec.f0_2.P((java.util.Set) set.getValue(), callId));
                return unit;
            }
        }
    }
}
