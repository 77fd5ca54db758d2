/*
 * A Function0 that copies the current selection Set into a List and passes it to a callback; both
 * kinds do the same thing.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectedItemsForwarder implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final MutableState selectedState;

    public SelectedItemsForwarder(Function1 callback, MutableState selectedState, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // toList makes a new list in the set's iteration order at click time. Later
                    // changes to the selection do not reach the callback's list, and an empty
                    // selection gives an empty list.
                    List list = kotlin.collections.CollectionsKt.toList((Iterable) ((Set) this.selectedState.getValue()));
                    this.callback.invoke(list);
                    break;
                }
            default:
                {
                    List list = kotlin.collections.CollectionsKt.toList((Iterable) ((Set) this.selectedState.getValue()));
                    this.callback.invoke(list);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
