/*
 * Builds the licenses screen. A static list of (component, holder · license) pairs goes with a
 * composable that shows a titled screen and, while a selection exists, a dialog. LicensesContent
 * remembers two states once per composition slot: a Boolean flag and a nullable selected string.
 * Both are handed to LicenseListLambda, and the dialog branch reads the selection. The restart
 * group opened at the start is closed on every path, and a restart lambda built from changed is
 * registered for later recomposition.
 */
package app.zenveren.ui3;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.List;

import kotlin.Pair;

public abstract class LicenseDialogs {
    /**
     * Each pair holds the displayed name first and then the holder and license, joined by a middle
     * dot; the entries appear in this list order.
     */
    public static final List licenses = v1.c_2.u0(new Pair[]{new Pair<>("melleria", "Signal Messenger \u00b7 AGPL-3.0"),
            new Pair<>("WebRTC", "Proyek WebRTC, Stream \u00b7 BSD-3-Clause"),
            new Pair<>("SQLCipher", "Zetetic \u00b7 BSD-3-Clause"), new Pair<>("Tink", "Google \u00b7 Apache-2.0"),
            new Pair<>("AndroidX, Jetpack Compose, Room, WorkManager, Media3", "Google \u00b7 Apache-2.0"),
            new Pair<>("OkHttp, Retrofit", "Square \u00b7 Apache-2.0"),
            new Pair<>("Kotlin, kotlinx", "JetBrains \u00b7 Apache-2.0"),
            new Pair<>("ZXing", "ZXing Authors, JourneyApps \u00b7 Apache-2.0"),
            new Pair<>("Firebase Cloud Messaging, Google Play Services", "Google \u00b7 ketentuan Google"),
            new Pair<>("Font Montserrat", "The Montserrat Project Authors \u00b7 SIL OFL 1.1")});

    public static final void LicensesContent(int changed, Composer composer) {
        // The key identifies this restart group; endRestartGroup below must run on every path to
        // balance it.
        composer = composer.startRestartGroup(-1264840431);
        // Any nonzero changed counts as a change; with 0 and bit 0 clear, the composer may skip
        // the whole body.
        if (composer.shouldExecute(changed != 0, changed & 1)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // AppTheme.typography is read and cast to ChatColors, so the local must hold that type
            // or the cast throws.
            ChatColors colors = (ChatColors) composer.consume(AppTheme.typography);
            Object remembered = composer.rememberedValue();
            Object emptyMarker = s0.n_2.a;
            // A new state is created and stored only while the slot still holds the empty marker,
            // so later recompositions reuse the same flag instead of resetting it to false.
            if (remembered == emptyMarker) {
                remembered = s0.b_2.s(Boolean.FALSE);
                composer.updateRememberedValue(remembered);
            }
            MutableState flagState = (MutableState) remembered;
            Object rememberedSelection = composer.rememberedValue();
            if (rememberedSelection == emptyMarker) {
                // The selection starts as null, so no dialog is shown until something sets it.
                rememberedSelection = s0.b_2.s(null);
                composer.updateRememberedValue(rememberedSelection);
            }
            // Holds the license text to show; the dialog is visible while it is set.
            MutableState selectedLicense = (MutableState) rememberedSelection;
            ChatComposablesKt.TitledScreen("Lisensi", null,
                    (kotlin.jvm.functions.Function3) a1.k_2.d(-1477159895, new LicenseListLambda(colors, context, flagState, selectedLicense, 0), composer),
                    composer, 390);
            String value = (String) selectedLicense.getValue();
            // Both branches open and close a replace group with different keys, so the composer
            // can tell the shown and hidden dialog apart across recompositions.
            if (value == null) {
                composer.startReplaceGroup(-1110946844);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1110946843);
                Object dismissAction = composer.rememberedValue();
                // The dismiss action is made once and reused, so recomposition does not create a
                // new instance each time.
                if (dismissAction == emptyMarker) {
                    dismissAction = new a0.f0_2(selectedLicense, 9);
                    composer.updateRememberedValue(dismissAction);
                }
                p0.s2_2.a((kotlin.jvm.functions.Function0) dismissAction, a1.k_2.d(-1873983653, new p0.k_2(selectedLicense, 1), composer), null,
                        null, CallActions.licenseDialogTitle,
                        a1.k_2.d(2031032288, new LicenseTextLambda(value), composer), null, 0L, 0L, 0L, 0L, 0.0F,
                        null, composer, 1769526, 16284);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup may return null, and the restart lambda is registered only when a scope
        // exists.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new o2.y_2(changed, 21));
        }
    }
}
