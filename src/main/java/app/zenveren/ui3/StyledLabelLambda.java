package app.zenveren.ui3;

/**
 * Forwards to showSelectableText with a fixed 385 in place of the incoming int. The trailing int
 * constructor argument is dropped.
 */
public final class StyledLabelLambda implements rc.e_2 {
    public final o2.g_2 text;
    public final long color;
    public final a1.e_2 content;
    public final e1.s_2 modifier;

    public StyledLabelLambda(o2.g_2 annotatedString, long j, a1.e_2 content, e1.s_2 modifier2, int i) {
        this.text = annotatedString;
        this.color = j;
        this.content = content;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        ChatScreenKt.showSelectableText(this.text, this.color, this.content, this.modifier, composer, s0.b_2.y(385));
        return dc.z_2.a;
    }
}
