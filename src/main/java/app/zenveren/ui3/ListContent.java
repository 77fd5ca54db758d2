/*
 * Defers a call to ScreenComposables.InvitesList with a stored app, a list of rows and a selection
 * callback. When invoked with a Composer, it ignores the Integer argument, sets bit 0 of the
 * stored mask through s0.b_2.y and makes the call. Both branches of the switch are identical, so
 * kind does not change the outcome.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

import java.util.List;

public final class ListContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final ZenverenApp app;
    public final List items;
    public final int flags;

    /**
     * from becomes kind and changedMask becomes flags; the list reference itself is kept, so later
     * changes to it are seen at the next invoke.
     */
    public ListContent(ZenverenApp app2, List rows, kotlin.jvm.functions.Function1 onSelect2, int changedMask, int from) {
        kind = from;
        app = app2;
        items = rows;
        onSelect = onSelect2;
        flags = changedMask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kookie = kind;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).getClass();
        switch (kookie) {
            case 0:
                        int callerVar = s0.b_2.y(flags | 1);
                        ScreenComposables.InvitesList(app, items, onSelect, composer2, callerVar);
                        break;
            default:
                        int callerVar2 = s0.b_2.y(flags | 1);
                        ScreenComposables.InvitesList(app, items, onSelect, composer2, callerVar2);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
