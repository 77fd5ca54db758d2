/*
 * One-argument callback that rebuilds a Set held in a MutableState. The key is a SelectableItem
 * key in variant 0 and a CallCandidate id in any other variant. The Boolean argument is checked
 * but not read: the add flag fixed at construction decides the change.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;

public final class BooleanSetToggle implements kotlin.jvm.functions.Function1<Object, Object> {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final boolean add;
    public final Object item;
    public final MutableState set;

    public BooleanSetToggle(boolean add, Object item, MutableState set, int variant) {
        this.variant = variant;
        this.add = add;
        this.item = item;
        this.set = set;
    }

    @Override
    public final Object invoke(Object value) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState set = this.set;
        Object item = this.item;
        boolean add = this.add;
        switch (variant) {
            case 0: {
                ((Boolean) value).getClass();
                String key = ((SelectableItem) item).key;
                ImageVector icon = SelectionKt.selectionIcon;
                // The state must hold a java.util.Set. When add is true the replacement comes from
                // ec.f0_2.N, otherwise from ec.f0_2.P, and the result is written back with
                // setValue.
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), key) : ec.f0_2.P((java.util.Set) set.getValue(), key));
                return unit;
            }
            default: {
                ((Boolean) value).getClass();
                String callId = ((app.call.CallCandidate) item).getId();
                set.setValue(add ? ec.f0_2.N((java.util.Set) set.getValue(), callId) : ec.f0_2.P((java.util.Set) set.getValue(), callId));
                return unit;
            }
        }
    }
}
