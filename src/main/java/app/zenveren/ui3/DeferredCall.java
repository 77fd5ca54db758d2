/*
 * Captures a long and a target Function1 and, when invoked with no arguments, passes the long to
 * the target. Kind 0 first hands the long to l1.s_2.box and passes that result, while kind 1
 * passes it autoboxed as a Long. Any other kind throws IllegalArgumentException naming the kind,
 * but only at invoke time, not at construction.
 */
package app.zenveren.ui3;

public final class DeferredCall implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final long value;
    public final Object target;

    public DeferredCall(int selectorCode, long selection, Object history) {
        this.kind = selectorCode;
        this.target = history;
        this.value = selection;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        ((kotlin.jvm.functions.Function1) target).invoke(l1.s_2.box(value));
                        break;
            case 1:
                        ((kotlin.jvm.functions.Function1) target).invoke(value);
                        break;
            default:
                        throw new IllegalArgumentException("kind " + kind);
        }
        return kotlin.Unit.INSTANCE;
    }
}
