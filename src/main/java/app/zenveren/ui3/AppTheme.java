/*
 * Builds the app's static theme data once, in the class initializer: a light and a dark ChatColors
 * palette, a composition local that carries the current palette, a weight-variable font family and
 * a set of text styles. ProvideAppTheme picks a palette from the device night-mode setting. It
 * provides that palette through the local and renders the content inside ThemedContentLambda. The
 * static block must assign fontFamily before it builds textStyles, because textStyleOf reads
 * fontFamily.
 */
package app.zenveren.ui3;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function0;

public abstract class AppTheme {
    public static final ChatColors lightPalette;
    public static final ChatColors darkPalette;
    /**
     * Static composition local of ChatColors. A reader with no enclosing provider gets
     * lightPalette from the default lambda. Static locals do not track individual reads, so
     * providing a different palette recomposes the whole provided subtree.
     */
    public static final androidx.compose.runtime.ProvidableCompositionLocal<ChatColors> typography;
    public static final androidx.compose.ui.text.font.FontFamily fontFamily;
    public static final androidx.compose.material3.Typography textStyles;

    static {
        long accent = ChatColors2.accentColor;
        lightPalette = new ChatColors(l1.i0_2.d(4294178297L), ChatColors2.white, accent, l1.i0_2.d(4283061352L), accent, ChatColors2.white, ChatColors2.errorColor, ChatColors2.onSurface, l1.i0_2.d(4280430666L), ChatColors2.errorColor, l1.i0_2.d(4294960337L), l1.i0_2.d(4294955182L), accent, l1.i0_2.d(4293718004L), l1.i0_2.d(4292994540L), accent, l1.i0_2.d(4292994540L), l1.i0_2.d(4293154571L), l1.i0_2.d(4288295954L), l1.i0_2.d(4294964460L), l1.i0_2.d(4293154571L), l1.i0_2.d(4288295954L), l1.i0_2.d(4294962656L), l1.i0_2.d(4288295954L));
        darkPalette = new ChatColors(l1.i0_2.d(4279047204L), accent, ChatColors2.white, l1.i0_2.d(4289311686L), accent, ChatColors2.white, ChatColors2.errorColor, ChatColors2.errorColor, l1.i0_2.d(4280430666L), ChatColors2.errorColor, l1.i0_2.d(4283051031L), l1.i0_2.d(4285217306L), ChatColors2.white, l1.i0_2.d(4280693065L), l1.i0_2.d(4281285461L), ChatColors2.white, l1.i0_2.d(4280232512L), l1.i0_2.d(4294937149L), l1.i0_2.d(4294943843L), l1.i0_2.d(4281607196L), l1.i0_2.d(4294937149L), l1.i0_2.d(4294943843L), l1.i0_2.d(4282000406L), l1.i0_2.d(4294943843L));
        // The lambda reads lightPalette only when a default is needed, and by then the line above
        // has already assigned it.
        Function0<ChatColors> defaultsProvider = () -> AppTheme.lightPalette;
        typography = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(defaultsProvider);
        // Four fonts with weights 400, 500, 600 and 700. Each font's 'wght' variation value equals
        // its FontWeight.
        androidx.compose.ui.text.font.Font[] fontVariations = {fontWeightVariation(400, 400), fontWeightVariation(500, 500), fontWeightVariation(600, 600), fontWeightVariation(700, 700)};
        fontFamily = androidx.compose.ui.text.font.FontFamilyKt.FontFamily(ec.l_2.N(fontVariations));
        // Eleven styles, each built from (weight, size, line height). For example,
        // textStyleOf(600, 40, 46) gives weight 600, size 40 and line height 46. These calls must
        // stay after the fontFamily assignment, since textStyleOf reads that field.
        textStyles = p0.NamesKt.i4_2(textStyleOf(600, 40, 46), textStyleOf(600, 24, 32), textStyleOf(600, 22, 28), textStyleOf(500, 16, 24), textStyleOf(500, 14, 20), textStyleOf(400, 16, 24), textStyleOf(400, 14, 20), textStyleOf(400, 12, 16), textStyleOf(500, 14, 20), textStyleOf(500, 12, 16), textStyleOf(500, 11, 16), 30);
    }

    /**
     * Restartable composable. The body runs inside a restart group with a fixed key, so Compose
     * can re-run this method on its own. The content is never called directly; it is passed into
     * ThemedContentLambda.
     */
    public static final void ProvideAppTheme(androidx.compose.runtime.internal.ComposableLambda content, androidx.compose.runtime.Composer composer, int changed) {
        composer.startRestartGroup(-247477404);
        boolean darkMode = false;
        // The body runs unless the two lowest changed bits equal 2. When it does not run,
        // skipToGroupEnd keeps the previous output. The low bit (changed & 1) is passed as the
        // force argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Night mode is set in the configuration's UI mode bits
            if ((((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 0x30) == 32) {
                darkMode = true;
            }
            ChatColors palette;
            if (darkMode) {
                palette = darkPalette;
            } else {
                palette = lightPalette;
            }
            // The chosen palette goes into the typography local, and ThemedContentLambda is
            // rendered beneath it. Because palette and darkMode come from the same test,
            // descendants reading the local see the palette that matches the color scheme built
            // inside.
            s0.b_2.a(typography.provides(palette), a1.k_2.d(338214564, new ThemedContentLambda(darkMode, palette, content), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        // A null result means no restart lambda is needed. Otherwise the scope gets a lambda that
        // re-runs this method with the same content and with bit 0 of changed set.
        androidx.compose.runtime.ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((c, ch) -> { ProvideAppTheme(content, c, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return kotlin.Unit.INSTANCE; });
        }
    }

    /**
     * Returns a Font that pairs a FontWeight of i with a variation setting whose 'wght' axis is
     * i2. The callers here pass the same number for both.
     */
    public static final androidx.compose.ui.text.font.Font fontWeightVariation(int i, int i2) {
        androidx.compose.ui.text.font.FontWeight fontWeight = new androidx.compose.ui.text.font.FontWeight(i);
        // Only an i2 outside 1 to 1000, for example 0 or 1001, reaches the call carrying the
        // message with the actual value. The four calls above pass 400 to 700 and stay in range.
        if (1 > i2 || i2 >= 1001) {
            u2.a_2.a("'wght' value must be in [1, 1000]. Actual: " + i2);
        }
        androidx.compose.ui.text.font.FontVariation.Setting[] weightAxes = {androidx.compose.ui.text.font.FontVariation.INSTANCE.weight(i2)};
        androidx.compose.ui.text.font.FontVariation.Settings variationSettings = new androidx.compose.ui.text.font.FontVariation.Settings(weightAxes);
        return s2.NamesKt.y_2(fontWeight, variationSettings);
    }

    public static final androidx.compose.ui.text.TextStyle textStyleOf(int i, int i2, int i3) {
        androidx.compose.ui.text.font.FontWeight fontWeight = new androidx.compose.ui.text.font.FontWeight(i);
        long fontSize = f9.a_2.G(i2);
        long lineHeight = f9.a_2.G(i3);
        // Every style shares this 0.1 letter spacing and the shared fontFamily; only weight, size
        // and line height vary between styles.
        long letterSpacing = f9.a_2.F(0.1);
        return o2.NamesKt.m0(0L, fontSize, fontWeight, fontFamily, letterSpacing, 0, lineHeight, 16645977);
    }
}
