package app.zenveren.ui3;

/**
 * Recomposes ActionButton with fields passed in constructor order, so enabled arrives as
 * startTime, background as endTime, onClick as alpha and iconColor as content.
 */
public final class TextFieldContent implements rc.e_2 {
    public final String text;
    public final rc.a_2 content;
    public final r1.f_2 painter;
    public final float alpha;
    public final long endTime, startTime;
    public final int flags;

    public TextFieldContent(r1.f_2 painter, String label, long enabled, long background, float onClick, rc.a_2 iconColor, int changedMask) {
        this.painter = painter;
        this.text = label;
        this.startTime = enabled;
        this.endTime = background;
        this.alpha = onClick;
        this.content = iconColor;
        this.flags = changedMask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        s0.r_2 composer2 = (s0.r_2) composer;
        ((Integer) changed).intValue();
        // changed is unboxed, but its value is not used.
        int callerVar = s0.b_2.y(flags | 1);
        CallScreenKt.ActionButton(painter, text, startTime, endTime, alpha, content, composer2, callerVar);
        return dc.z_2.a;
    }
}
