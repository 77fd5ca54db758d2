/*
 * Content lambda that ProvideAppTheme places under its palette provider. It builds a Material
 * color scheme for dark or light mode from the app palettes, fixed color values and the shared
 * ChatColors2 constants. It also builds small, medium and large rounded shapes. It applies all of
 * these, together with AppTheme.textStyles, around a ThemeSurface that receives the captured
 * palette and content. ProvideAppTheme picks darkMode and palette from one test, which keeps the
 * color scheme and the surface palette in agreement.
 */
package app.zenveren.ui3;

public final class ThemedContentLambda implements kotlin.jvm.functions.Function2 {
    public final boolean darkMode;
    public final ChatColors palette;
    public final androidx.compose.runtime.internal.ComposableLambda content;

    public ThemedContentLambda(boolean z, ChatColors chatColors, androidx.compose.runtime.internal.ComposableLambda content) {
        this.darkMode = z;
        this.palette = chatColors;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = (Integer) obj2;
        // When the low two changed bits equal 2 and nothing forces a rerun, neither the scheme nor
        // the shapes are rebuilt, and skipToGroupEnd keeps the prior tree.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            androidx.compose.material3.ColorScheme colorScheme;
            // The dark branch reads AppTheme.darkPalette rather than this.palette. The two agree
            // only because ProvideAppTheme pairs palette with darkMode.
            if (this.darkMode) {
                ChatColors chatColors = AppTheme.darkPalette;
                long orange = l1.i0_2.d(4294937149L);
                long background = chatColors.background;
                long ink = chatColors.ink;
                long inkSoft = chatColors.inkSoft;
                long rule = chatColors.rule;
                long card = chatColors.card;
                long white = ChatColors2.white;
                long error = ChatColors2.errorColor;
                long accent = ChatColors2.accentColor;
                long pink = l1.i0_2.d(4294941346L);
                androidx.compose.runtime.ProvidableCompositionLocal schemeLocal = p0.q0_2.a;
                // Colors are passed by position, and one local often fills several slots;
                // background and ink, for example, each appear many times. Changing one palette
                // field therefore moves several scheme roles at once, and reordering arguments
                // silently reassigns roles.
                colorScheme = p0.NamesKt.o0_2(orange, background, ChatColors2.disabledColor, white, ChatColors2.onSurface, orange,
                        background, chatColors.avatar, ink, error, accent, accent, error, background, ink, background, ink,
                        chatColors.peerBubble, inkSoft, orange, ink, background, pink, background, ChatColors2.iconTint, white,
                        inkSoft, rule, r0.e_2.i, rule, background, card, card, rule, card, background, r0.e_2.g, r0.e_2.h,
                        r0.e_2.a, r0.e_2.b, r0.e_2.j, r0.e_2.k, r0.e_2.c, r0.e_2.d, r0.e_2.l, r0.e_2.m, r0.e_2.e, r0.e_2.f);
            } else {
                ChatColors chatColors2 = AppTheme.lightPalette;
                long onSurface = ChatColors2.onSurface;
                long white = ChatColors2.white;
                long peach = l1.i0_2.d(4294960337L);
                long brown = l1.i0_2.d(4286328074L);
                long orange = l1.i0_2.d(4294937149L);
                long rule = chatColors2.rule;
                long ink = chatColors2.ink;
                long accent = ChatColors2.accentColor;
                long background = chatColors2.background;
                long inkSoft = chatColors2.inkSoft;
                long iconTint = ChatColors2.iconTint;
                // The light scheme uses a different builder, which takes 35 long values followed
                // by two ints. Here white and rule fill many slots, so the light scheme leans more
                // on fixed constants than on lightPalette.
                colorScheme = p0.q0_2.d(onSurface, white, peach, brown, orange, onSurface, white, rule, ink, accent, white,
                        rule, accent, background, ink, background, ink, background, inkSoft, onSurface, ink, white, iconTint,
                        white, iconTint, white, inkSoft, rule, white, white, white, rule, white, white, rule, 268435456, 65520);
            }
            androidx.compose.material3.Typography l = AppTheme.textStyles;
            // Corner sizes are 8, 14 and 20 for the small, medium and large shapes, and each shape
            // uses the same size on all four corners.
            androidx.compose.foundation.shape.CornerSize smallCorner = z.NamesKt.b_2(8);
            androidx.compose.foundation.shape.RoundedCornerShape defaultShape = z.e_2.a;
            androidx.compose.foundation.shape.RoundedCornerShape smallShape = new androidx.compose.foundation.shape.RoundedCornerShape(smallCorner, smallCorner, smallCorner, smallCorner);
            androidx.compose.foundation.shape.CornerSize mediumCorner = z.NamesKt.b_2(14);
            androidx.compose.foundation.shape.RoundedCornerShape mediumShape = new androidx.compose.foundation.shape.RoundedCornerShape(mediumCorner, mediumCorner, mediumCorner, mediumCorner);
            androidx.compose.foundation.shape.CornerSize largeCorner = z.NamesKt.b_2(20);
            androidx.compose.foundation.shape.RoundedCornerShape largeShape = new androidx.compose.foundation.shape.RoundedCornerShape(largeCorner, largeCorner, largeCorner, largeCorner);
            // Only the small, medium and large shapes are supplied to the Shapes builder here.
            androidx.compose.material3.Shapes shapeTokens = p0.NamesKt.y2_2(smallShape, mediumShape, largeShape, 17);
            // Palette and content are copied into locals so the inner lambda captures those two
            // values and does not have to hold this whole object.
            ChatColors chatColors3 = this.palette;
            androidx.compose.runtime.internal.ComposableLambda composableLambda = this.content;
            // ThemeSurface runs inside the Material theme, so it sees this color scheme, these
            // shapes and textStyles. It is also given the same palette that ProvideAppTheme
            // provided.
            p0.k1_2.b(colorScheme, shapeTokens, l, a1.k_2.d(-924460976, (kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (c, ch) -> { ThemeSurfaceKt.ThemeSurface(chatColors3, (kotlin.jvm.functions.Function2) composableLambda, c, 0); return kotlin.Unit.INSTANCE; }, composer), composer, 3456);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
