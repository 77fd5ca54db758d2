/*
 * Holds shared animation values for a panel and two helpers that use them. animatedPanel is a
 * composable. It keeps three animatables that start at 1.0 and a flag for whether system
 * animations are on. It passes a PanelAnimationEffect, with visible and that flag, to s0.b_2.f,
 * and hands the animatables to ScreenContent2, which draws the content inside t.c_2.a. When the
 * body is skipped, an AnimatedPanelRestart holding the same arguments is set on the update scope,
 * and drawFadingBar draws from a DrawScope and stops once progress reaches 1.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.provider.Settings;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import anim.PanelAnimationEffect;
import e1.Modifier;
import n1.DrawScope;
import panel.AnimatedPanelRestart;
import rc.Function2;
import s0.Composer;

import java.util.List;

public abstract class AnimationSpecs {
    public static final float barHeight = 152;

    public static final long accentColor = l1.i0_2.d(4278983218L);
    /**
     * Five fixed durations, built once when the class loads and shared by every caller.
     */
    public static final List durations;

    static {
        Long[] values = new Long[5];
        values[0] = 420L;
        values[1] = 420L;
        values[2] = 180L;
        values[3] = 180L;
        values[4] = 1100L;
        durations = v1.c_2.u0(values);
    }

    /**
     * i carries the caller's change bits and i2 the default mask; when bit 2 of i2 is set, visible
     * counts as not passed and is forced to false.
     */
    public static final void animatedPanel(Modifier animatedPanel, boolean visible, Composer composer, int i, int i2) {
        composer.b0(-148476260);
        int $dirty;
        if ((i & 6) == 0) {
            $dirty = (composer.f(animatedPanel) ? 4 : 2) | i;
        } else {
            $dirty = i;
        }
        int visibleDefault = i2 & 2;
        if (visibleDefault != 0) {
            $dirty |= 48;
        } else {
            $dirty |= composer.g(visible) ? 32 : 16;
        }
        // Bits 1 to 3 of $dirty describe the modifier and bits 4 to 6 describe visible, so
        // modifier unchanged (2) plus visible unchanged (16) gives 18 and makes the second
        // argument false; otherwise the body runs, and U() is called when it does not.
        if (composer.R($dirty & 1, ($dirty & 19) != 18)) {
            if (visibleDefault != 0) {
                visible = false;
            }
            // Each animatable is created only when the slot read returns the empty marker and is
            // then stored, so later passes reuse the same instance and its current value.
            Object firstValue = composer.O();
            s0.t0_2 composeEmptyMarker = s0.n_2.a;
            if (firstValue == composeEmptyMarker) {
                firstValue = m.d_2.a(1.0f);
                composer.k0(firstValue);
            }
            m.c_2 firstAnimatable = (m.c_2) firstValue;
            Object secondValue = composer.O();
            if (secondValue == composeEmptyMarker) {
                secondValue = m.d_2.a(1.0f);
                composer.k0(secondValue);
            }
            m.c_2 secondAnimatable = (m.c_2) secondValue;
            Object thirdValue = composer.O();
            if (thirdValue == composeEmptyMarker) {
                thirdValue = m.d_2.a(1.0f);
                composer.k0(thirdValue);
            }
            m.c_2 thirdAnimatable = (m.c_2) thirdValue;
            Context context = (Context) composer.j(AndroidCompositionLocals_androidKt.b);
            Object animationsValue = composer.O();
            if (animationsValue == composeEmptyMarker) {
                // Animations count as off when the system animator duration scale is 0.
                animationsValue = !(Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f);
                composer.k0(animationsValue);
            }
            Boolean bl = (Boolean) animationsValue;
            // Because the flag is stored after its first read, a later change to the system
            // setting is not seen while the stored value lives.
            boolean enabled = bl;
            Boolean enabledObj = visible;
            // True only when visible was compared and found changed (bits 4 to 6 equal 32); with
            // identity changes of the animatables, it decides whether a new PanelAnimationEffect
            // is built.
            boolean needsAnimate = ($dirty & 112) == 32;
            boolean changed = composer.h(firstAnimatable) | needsAnimate | composer.h(secondAnimatable) | composer.h(thirdAnimatable);
            Object params = composer.O();
            if (changed || params == composeEmptyMarker) {
                PanelAnimationEffect lambda = new PanelAnimationEffect(visible, enabled, firstAnimatable, secondAnimatable, thirdAnimatable, null);
                composer.k0(lambda);
                params = lambda;
            }
            s0.b_2.f(enabledObj, bl, (Function2) params, composer);
            // The content lambda gets the animatables in the order second, first, third; only the
            // modifier bits (& 14) plus 3120 are forwarded.
            t.c_2.a(animatedPanel, e1.c_2.j, a1.k_2.d(-1763359502, new ScreenContent2(secondAnimatable, firstAnimatable, thirdAnimatable, 7), composer), composer, ($dirty & 14) | 3120, 4);
        } else {
            composer.U();
        }
        s0.p1_2 scopeUpdateScope = composer.t();
        if (scopeUpdateScope != null) {
            // The restart object carries the possibly defaulted visible value and the original
            // masks i and i2.
            scopeUpdateScope.d = new AnimatedPanelRestart(animatedPanel, visible, i, i2);
        }
    }

    /**
     * Nothing is drawn once progress reaches 1 or when spread is not positive; otherwise the size
     * grows from baseRadius toward baseRadius + spread while the error color fades, e.g. spread
     * 20, baseRadius 10, progress 0.25 gives size 15 and alpha 0.75 × alpha.
     */
    public static final void drawFadingBar(float spread, DrawScope drawScope, float baseRadius, float progress, float alpha) {
        if (!(progress >= 1.0f) && !(spread <= 0.0f)) {
            long errorColor = ThemeColors.errorColor;
            float remaining = 1.0f - progress;
            // The first value given to n1.h_2 shrinks from v(6) + v(1) at progress 0 toward v(1)
            // as progress nears 1.
            DrawScope.O(drawScope, l1.s_2.b(remaining * alpha, errorColor), spread * progress + baseRadius, 0L,
                new n1.h_2(drawScope.v(6) * remaining + drawScope.v(1), 0.0f, 0, 0, 30), 108);
        }
    }
}
