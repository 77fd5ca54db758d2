/*
 * Composable callback that replays ChatComposablesKt.ChatAvatar with a size, text, color string
 * and ImageVector captured at construction.
 */
package app.zenveren.ui3;

public final class TextStyleContent implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final androidx.compose.ui.graphics.vector.ImageVector style;
    public final float size;
    public final String color;
    public final int maxLines;
    public final int overflow;

    public TextStyleContent(float size, int maxLines, int overflow, String text, String color, androidx.compose.ui.graphics.vector.ImageVector style) {
        this.text = text;
        this.style = style;
        this.size = size;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The field named maxLines supplies the changed bits: it is ORed with 1 and passed through
        // s0.b_2.y. ChatAvatar receives that result in its second position, with the overflow
        // field third.
        int updated = s0.b_2.y(this.maxLines | 1);
        ChatComposablesKt.ChatAvatar(this.size, updated, this.overflow, this.text, this.color, this.style, composer);
        return kotlin.Unit.INSTANCE;
    }
}
