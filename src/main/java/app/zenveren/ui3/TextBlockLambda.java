/*
 * A single Function2 class that serves two composables, chosen by kind. The first constructor sets
 * kind 0 and stores a String payload for CallHeader. The second sets kind 1 and stores an
 * ImageVector payload for showAvatar. invoke casts payload back to the type its kind implies, so a
 * payload of the wrong type would throw ClassCastException. Both branches discard the int that
 * comes with the composer.
 */
package app.zenveren.ui3;

public final class TextBlockLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String title;
    public final String subtitle;
    public final int flags;
    public final int kind;
    public final float size;
    public final Object payload;

    public TextBlockLambda(String title, String subtitle, float size, String skin, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.payload = skin;
        this.flags = flags;
        kind = 0;
    }

    /**
     * The border argument is not stored; size, flags, title, subtitle and the image are.
     */
    public TextBlockLambda(float size, int border, int flags, String title, String subtitle, androidx.compose.ui.graphics.vector.ImageVector imageVector) {
        this.kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.payload = imageVector;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                String skin = (String) this.payload;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // CallHeader gets the stored flags with bit 0 set, passed through the conversion
                // call, as its changed value.
                CallScreenKt.CallHeader(this.title, this.subtitle, this.size, skin, composer, s0.b_2.y(this.flags | 1));
                break;
            }
            default: {
                androidx.compose.ui.graphics.vector.ImageVector imageVector = (androidx.compose.ui.graphics.vector.ImageVector) this.payload;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                // Here a fixed mask built from 385 goes second and the stored flags go third,
                // ahead of title and subtitle, following showAvatar's own parameter order.
                ScreenComposables.showAvatar(this.size, s0.b_2.y(385), this.flags, this.title, this.subtitle, imageVector, composer);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
