package app.zenveren.ui3;

/**
 * Re-invokes ValueTextField with every captured argument. flags gets its low bit forced on,
 * defaults is passed unchanged, and the incoming int is ignored.
 */
public final class ListRowLambda implements rc.e_2 {
    public final t2.e0_2 state;
    public final String value;
    public final rc.c_2 onChange;
    public final String label;
    public final e1.s_2 modifier;
    public final boolean enabled;
    public final int maxLines;
    public final a0.x1_2 style;
    public final rc.e_2 leading;
    public final rc.e_2 trailing;
    public final int flags;
    public final int defaults;

    /**
     * state comes after the two slot lambdas here and in the ValueTextField call. Keep both orders
     * in step when adding parameters.
     */
    public ListRowLambda(String value, rc.c_2 onChange, String label, e1.s_2 modifier, boolean enabled, int maxLines, a0.x1_2 style, rc.e_2 leading, rc.e_2 trailing, t2.e0_2 state, int flags, int defaults) {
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
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        ChatComposablesKt.ValueTextField(this.value, this.onChange, this.label, this.modifier, this.enabled, this.maxLines, this.style, this.leading, this.trailing, this.state, composer, s0.b_2.y(this.flags | 1), this.defaults);
        return dc.z_2.a;
    }
}
