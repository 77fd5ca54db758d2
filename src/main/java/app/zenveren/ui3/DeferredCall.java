package app.zenveren.ui3;

/**
 * Calls target later with the stored long. Kind 0 wraps the value in l1.s_2 first, and kind 1
 * passes it boxed.
 */
public final class DeferredCall implements rc.a_2 {
    public final int kind;
    public final long value;
    public final Object target;

    public DeferredCall(int selectorCode, long selection, Object history) {
        this.kind = selectorCode;
        this.target = history;
        this.value = selection;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0:
                        ((rc.c_2) target).invoke(new l1.s_2(value));
                        break;
            case 1:
                        ((rc.c_2) target).invoke(value);
                        break;
            default:
                        // Only this branch returns the callee's result, while the others always
                        // return dc.z_2.a.
                        return ((l1.k0_2) ((l1.o_2) target)).b(value);
        }
        return dc.z_2.a;
    }
}
