/*
 * Composable callback that draws ChatComposablesKt.BytesImage from a stored byte array, scale and
 * Modifier. Both variants take the same path, so the variant value does not change what is drawn.
 */
package app.zenveren.ui3;

public final class ImageContent implements kotlin.jvm.functions.Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final byte[] bytes;
    public final float scale;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;

    public ImageContent(byte[] bytes, float scale, androidx.compose.ui.Modifier modifier, int flags, int variant) {
        this.variant = variant;
        this.bytes = bytes;
        this.scale = scale;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0: {
                // The stored flags get their lowest bit set before s0.b_2.y; flags = 0 becomes 1
                // and flags = 2 becomes 3.
                int updated = s0.b_2.y(this.flags | 1);
                ChatComposablesKt.BytesImage(this.bytes, this.scale, this.modifier, composer, updated);
                break;
            }
            default: {
                int updated = s0.b_2.y(this.flags | 1);
                ChatComposablesKt.BytesImage(this.bytes, this.scale, this.modifier, composer, updated);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
