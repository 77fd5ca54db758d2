/*
 * A Function1 that takes an index and reads the element at that index from the captured list. The
 * kind chosen at construction does not change this behaviour.
 */
package app.zenveren.ui3;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class IndexedListAccessor implements Function1 {
    public final int kind;
    public final List items;

    /**
     * kind is not checked: values 0 to 8 and any other value all run the same read.
     */
    public IndexedListAccessor(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        // Every variant only reads the element at the given index; nothing is returned.
        switch (this.kind) {
            case 0:
                {
                    // The index comes from intValue, so a Long 5L reads element 5. A larger long
                    // wraps to its low 32 bits, and an index outside the list fails in get before
                    // null is returned.
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 1:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 2:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 3:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 4:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 5:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 6:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 7:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            case 8:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
            default:
                {
                    int i = ((Number) value).intValue();
                    this.items.get(i);
                    break;
                }
        }
        return null;
    }
}
