/*
 * Composable lambda that repeats a ValueTextField call from a full set of captured arguments.
 * These are the String value, change callback, label, modifier, enabled flag, maxLines int,
 * keyboard options, leading and trailing composable slots, a visual transformation and two flag
 * ints. The int that comes with the composer is discarded, and the stored flags are used with bit
 * 0 set. The constructor takes the visual transformation last, while the field list declares it
 * first.
 */
package app.zenveren.ui3;

public final class ListRowLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.text.input.VisualTransformation state;
    public final String value;
    public final kotlin.jvm.functions.Function1 onChange;
    public final String label;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final int maxLines;
    public final androidx.compose.foundation.text.KeyboardOptions style;
    public final kotlin.jvm.functions.Function2 leading;
    public final kotlin.jvm.functions.Function2 trailing;
    public final int flags;
    public final int defaults;

    /**
     * Construction sites must follow this parameter order, with value first and the
     * VisualTransformation as the tenth argument. The order of the field declarations does not
     * matter here.
     */
    public ListRowLambda(String value, kotlin.jvm.functions.Function1 onChange, String label, androidx.compose.ui.Modifier modifier, boolean enabled, int maxLines, androidx.compose.foundation.text.KeyboardOptions style, kotlin.jvm.functions.Function2 leading, kotlin.jvm.functions.Function2 trailing, androidx.compose.ui.text.input.VisualTransformation state, int flags, int defaults) {
        this.value = value;
        this.onChange = onChange;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.maxLines = maxLines;
        this.style = style;
        this.leading = leading;
        this.trailing = trailing;
        this.state = state;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Arguments follow ValueTextField's parameter order, with state passed tenth, after
        // trailing. Only flags is changed, by OR-ing in bit 0 before the conversion call.
        ChatComposablesKt.ValueTextField(this.value, this.onChange, this.label, this.modifier, this.enabled, this.maxLines, this.style, this.leading, this.trailing, this.state, composer, s0.b_2.y(this.flags | 1), this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
