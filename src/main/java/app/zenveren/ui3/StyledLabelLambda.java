/*
 * Composable lambda that repeats a showSelectableText call with a captured annotated string,
 * color, composable content and modifier.
 */
package app.zenveren.ui3;

public final class StyledLabelLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.text.AnnotatedString text;
    public final long color;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final androidx.compose.ui.Modifier modifier;

    public StyledLabelLambda(androidx.compose.ui.text.AnnotatedString annotatedString, long j, androidx.compose.runtime.internal.ComposableLambda content, androidx.compose.ui.Modifier modifier2, int i) {
        this.text = annotatedString;
        this.color = j;
        this.content = content;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // content is cast to a plain Function2 for this call. The changed mask is always built
        // from the constant 385, not from the int that comes in, so every run sends the same
        // flags.
        ChatScreenKt.showSelectableText(this.text, this.color, (kotlin.jvm.functions.Function2) this.content, this.modifier, composer, s0.b_2.y(385));
        return kotlin.Unit.INSTANCE;
    }
}
