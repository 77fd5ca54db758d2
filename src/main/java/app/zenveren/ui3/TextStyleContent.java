package app.zenveren.ui3;

public final class TextStyleContent implements rc.e_2 {
    public final String text;
    public final r1.f_2 style;
    public final float size;
    public final String color;
    public final int maxLines;
    public final int overflow;

    public TextStyleContent(float size, int maxLines, int overflow, String text, String color, r1.f_2 style) {
        this.text = text;
        this.style = style;
        this.size = size;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s0.r_2 composer = (s0.r_2) composerArg;
        ((Integer) changedArg).getClass();
        // maxLines, with bit 0 forced on, reaches ChatAvatar as its second argument; maxLines is
        // not passed in any other form.
        int updated = s0.b_2.y(this.maxLines | 1);
        ChatComposablesKt.ChatAvatar(this.size, updated, this.overflow, this.text, this.color, this.style, composer);
        return dc.z_2.a;
    }
}
