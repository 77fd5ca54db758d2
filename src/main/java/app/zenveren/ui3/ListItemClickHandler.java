/*
 * One-argument callback that looks up a list element by index; both variants do the same lookup,
 * and invoke returns null.
 */
package app.zenveren.ui3;

public final class ListItemClickHandler implements kotlin.jvm.functions.Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final java.util.ArrayList items;

    public ListItemClickHandler(java.util.ArrayList items, int variant) {
        this.variant = variant;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                // Any Number is accepted and truncated to int. An index below zero, or at or past
                // the list size, throws IndexOutOfBoundsException.
                int index = ((Number) value).intValue();
                this.items.get(index);
                break;
            }
            default: {
                int index = ((Number) value).intValue();
                this.items.get(index);
                break;
            }
        }
        return null;
    }
}
