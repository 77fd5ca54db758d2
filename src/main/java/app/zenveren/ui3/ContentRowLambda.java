/*
 * Composable lambda that repeats a StateTextField call from captured arguments: the
 * TextFieldValue, change callback, label, modifier, enabled flag, imeAction int, keyboard options
 * and two flag ints. It takes the Composer it is given but discards the int that comes with it. It
 * uses the stored flags instead, with bit 0 set, and forwards defaults unchanged.
 */
package app.zenveren.ui3;

public final class ContentRowLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.text.input.TextFieldValue state;
    public final kotlin.jvm.functions.Function1 onChange;
    public final String label;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final int imeAction;
    public final androidx.compose.foundation.text.KeyboardOptions style;
    public final int flags;
    public final int defaults;

    public ContentRowLambda(androidx.compose.ui.text.input.TextFieldValue fieldState, kotlin.jvm.functions.Function1 onChange, String str, androidx.compose.ui.Modifier modifier2, boolean z, int i, androidx.compose.foundation.text.KeyboardOptions style, int i2, int i3) {
        this.state = fieldState;
        this.onChange = onChange;
        this.label = str;
        this.modifier = modifier2;
        this.enabled = z;
        this.imeAction = i;
        this.style = style;
        this.flags = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Only flags is altered, by OR-ing in bit 0 before the conversion call. Every other
        // argument is passed exactly as it was captured, in StateTextField's parameter order.
        ChatComposablesKt.StateTextField(this.state, this.onChange, this.label, this.modifier, this.enabled, this.imeAction, this.style, composer, s0.b_2.y(this.flags | 1), this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
