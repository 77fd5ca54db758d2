/*
 * Implements a three-argument function that emits a text label using a font read through
 * composer.j. When showIcon is true, the label is preceded by two calls built from one base
 * modifier, e1.p_2.a.
 */
package app.zenveren.ui3

import p0.*
import s0.*

class IconLabelButtonContent(
    val showIcon: Boolean,
    val label: String,
) : (t.t0_2, s0.r_2, Int) -> Unit {
    override fun invoke(buttonScope: t.t0_2, composer: s0.r_2, changed: Int) {
        // Draws the content only when the composer cannot skip this group.
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            if (showIcon) {
                composer.a0(2024986509)
                val modifier = e1.p_2.a
                p0.n2_2.a(
                    androidx.compose.foundation.layout.d_2.k(modifier, 18),
                    (composer.j(p0.q0_2.a) as p0.o0_2).q,
                    2,
                    0L,
                    0,
                    0.0f,
                    composer,
                    390,
                    56,
                )
                t.c_2.b(androidx.compose.foundation.layout.d_2.o(modifier, 10), composer)
            } else {
                composer.a0(2009915487)
            }
            // Runs after either branch, so it pairs with whichever composer.a0 call was made
            // above.
            composer.p(false)
            val font = (composer.j(p0.j4_2.a) as p0.i4_2).h
            p0.f4_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, font, composer, 0, 0, 131070)
        } else {
            composer.U()
        }
    }
}
