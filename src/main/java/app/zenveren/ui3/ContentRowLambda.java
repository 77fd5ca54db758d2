package app.zenveren.ui3;

/**
 * Re-invokes StateTextField with every captured argument. flags gets its low bit forced on before
 * being passed through y. defaults is passed unchanged, and the incoming int is ignored.
 */
public final class ContentRowLambda implements rc.e_2 {
    public final t2.w_2 state;
    public final rc.c_2 onChange;
    public final String label;
    public final e1.s_2 modifier;
    public final boolean enabled;
    public final int imeAction;
    public final a0.x1_2 style;
    public final int flags;
    public final int defaults;

    public ContentRowLambda(t2.w_2 fieldState, rc.c_2 onChange, String str, e1.s_2 modifier2, boolean z, int i, a0.x1_2 style, int i2, int i3) {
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
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        ChatComposablesKt.StateTextField(this.state, this.onChange, this.label, this.modifier, this.enabled, this.imeAction, this.style, composer, s0.b_2.y(this.flags | 1), this.defaults);
        return dc.z_2.a;
    }
}
