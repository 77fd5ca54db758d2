/*
 * A composable lambda for the contact picker that replays a stored call to
 * CallComposables.showContactPicker with the title, items, count, selection, click handler and
 * extras captured at construction.
 */
package app.zenveren.ui3;

import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatBubbleContent implements Function2 {
    public final String title;
    public final List items;
    public final int count;
    public final Set selection;
    public final Function0 onClick;
    public final List extras;
    public final int flags;
    public final int modifierFlags;

    public ChatBubbleContent(String title, List items, int count, Set selection, Function0 onClick, List extras, int flags, int modifierFlags) {
        this.title = title;
        this.items = items;
        this.count = count;
        this.selection = selection;
        this.onClick = onClick;
        this.extras = extras;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Number) flags).intValue();
        // The stored flags get bit 1 set before Compose's updateChangedFlags adjusts them;
        // modifierFlags is passed through unchanged as the last argument, and the flags given to
        // invoke are only unboxed.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        CallComposables.showContactPicker(this.title, this.items, this.count, this.selection, this.onClick, this.extras, composer2, changedFlags, this.modifierFlags);
        return Unit.INSTANCE;
    }
}
