/*
 * Holds the arguments of one ScreenComposables.ActionButton call and replays that call when
 * invoked with a Composer and an Integer, the shape Compose uses for a lambda that restarts a
 * composable.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import runtime.StateStore;

public final class ButtonRowContent implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    public ButtonRowContent(String str, boolean z, boolean z2, Function0 action, int i, int i2) {
        this.label = str;
        this.enabled = z;
        this.selected = z2;
        this.onClick = action;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The Integer argument is unboxed and dropped, and the captured mask is used instead with
        // bit 0 set before StateStore.updateChangedFlags sees it, so 6 becomes 7; label, flags,
        // click action and defaults pass through unchanged.
        ScreenComposables.ActionButton(this.label, this.enabled, this.selected, this.onClick, (androidx.compose.runtime.Composer) obj, StateStore.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
