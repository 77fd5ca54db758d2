/*
 * Draws a button label through f4_2.b, and id picks the variant. Id 2 also passes the w field of
 * composer.j(q0_2.a), id 1 shows one of two fixed labels, id 0 passes s2.r_2.m as the fifth
 * argument, and any other id draws the text with plain defaults. Every branch calls composer.U()
 * instead when composer.R returns false for the changed flags.
 */
package app.zenveren.ui3

import p0.f4_2
import p0.o0_2
import p0.q0_2
import s0.r_2
import s0.*
import p0.*
import s2.*
import t.t0_2

/** Label content for buttons; [id] selects the variant. */
class ButtonContent(
    val text: String?,
    val id: Int,
) : (t0_2, r_2, Int) -> Unit {
    override fun invoke(scope: t0_2, composer: r_2, changed: Int) {
        when (id) {
            2 -> if (composer.R(changed and 1, changed and 17 != 16)) {
                val color = (composer.j(q0_2.a) as o0_2).w
                f4_2.b(
                    text, null, color, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 0, 0, 262138,
                )
            } else composer.U()
            1 -> if (composer.R(changed and 1, changed and 17 != 16)) {
                f4_2.b(
                    if (text != null) "Ganti PIN" else "Pakai kode", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 0, 0, 262142,
                )
            } else composer.U()
            0 -> if (composer.R(changed and 1, changed and 17 != 16)) {
                f4_2.b(
                    text, null, 0L, 0L, s2.r_2.m, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 1572864, 0, 262078,
                )
            } else composer.U()
            else -> {
                if (composer.R(changed and 1, changed and 17 != 16)) {
                    f4_2.b(
                        text, null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else composer.U()
            }
        }
    }
}
