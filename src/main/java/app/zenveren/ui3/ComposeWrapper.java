package app.zenveren.ui3;

/**
 * Recomposes StatusLabel with the captured text and content. changed is only cast, which throws if
 * it is null or not an Integer.
 */
public final class ComposeWrapper implements rc.e_2 {
    public final rc.e_2 content;
    public final String text;
    public final int flags, key;

    public ComposeWrapper(String text, rc.e_2 content, int changedMask, int callerVar) {
        this.text = text;
        this.content = content;
        this.flags = changedMask;
        this.key = callerVar;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        s0.r_2 composer2 = (s0.r_2) composer;
        ((Integer) changed).getClass();
        int callerVar = s0.b_2.y(flags | 1);
        CallComposables.StatusLabel(text, content, composer2, callerVar, key);
        return dc.z_2.a;
    }
}
