/*
 * Renders a button label with p0.f4_2.b in colors.icon. exitLabel 0 gives "Lihat" with s2.r_2.l_3,
 * and any other value gives "Izinkan" with s2.r_2.m. Both branches first pass the mask to R and
 * call U instead of drawing when it returns false.
 */
package app.zenveren.ui3

import dc.*
import s0.*
import s2.*

// Label text of the "Lihat" (0) and "Izinkan" (other) buttons.
class ButtonLabelContent2(
    @JvmField val colors: ChatColors,
    @JvmField val exitLabel: Int,
) : rc.f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, mask: Any?): Any? {
        when (exitLabel) {
            0 -> {
                val composerImpl = composer as s0.r_2
                val flags = mask as Int
                // Only bit 1 and the bits of 0x11 in the mask reach R, and the scope argument is
                // never read.
                if (composerImpl.R(flags and 1, (flags and 0x11) != 16)) {
                    p0.f4_2.b(
                        "Lihat", null, colors.icon, 0L, s2.r_2.l_3, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composerImpl, 1572870, 0, 262074
                    )
                } else {
                    composerImpl.U()
                }
                return dc.z_2.a
            }
            else -> {
                val composerImpl = composer as s0.r_2
                val flags = mask as Int
                if (composerImpl.R(flags and 1, (flags and 0x11) != 16)) {
                    p0.f4_2.b(
                        "Izinkan", null, colors.icon, 0L, s2.r_2.m, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composerImpl, 1572870, 0, 262074
                    )
                } else {
                    composerImpl.U()
                }
                return dc.z_2.a
            }
        }
    }
}
