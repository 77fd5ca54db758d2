/*
 * Defers a CallScreenKt.ActionButton call with a stored vector icon, a label, two long values, a
 * float and a click callback. When invoked with a Composer, it ignores the Integer argument and
 * passes the stored mask, with bit 0 set, through s0.b_2.y.
 */
package app.zenveren.ui3;

public final class TextFieldContent implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String text;
    public final kotlin.jvm.functions.Function0 content;
    public final androidx.compose.ui.graphics.vector.ImageVector painter;
    public final float alpha;
    public final long endTime, startTime;
    public final int flags;

    /**
     * enabled is stored as startTime, background as endTime, onClick as alpha and iconColor as
     * content, and they reach ActionButton in that same order.
     */
    public TextFieldContent(androidx.compose.ui.graphics.vector.ImageVector painter, String label, long enabled, long background, float onClick, kotlin.jvm.functions.Function0 iconColor, int changedMask) {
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
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();
        int callerVar = s0.b_2.y(flags | 1);
        CallScreenKt.ActionButton(painter, text, startTime, endTime, alpha, content, composer2, callerVar);
        return kotlin.Unit.INSTANCE;
    }
}
