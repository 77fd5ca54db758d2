/*
 * Implements a three-argument function that emits one fixed text label, chosen by the integer kind
 * given at construction. Every branch calls p0.f4_2.b with a literal string. Most keep the other
 * arguments at their defaults, while a few also pass a color from a constant, from
 * ChatColors2.errorColor or from a composer lookup.
 */
package app.zenveren.ui3

import p0.*
import s0.*
import s2.*

class LabeledButtonContent(val kind: Int) :
    (t.t0_2, s0.r_2, Int) -> Unit {
    override fun invoke(buttonScope: t.t0_2, composer: s0.r_2, changed: Int) {
        // Draws the label only when the composer cannot skip this group.
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            // kind is not range-checked, so a negative value or one above 23 reaches the else
            // branch and shows the same text as kinds 4, 13, 17 and 18.
            when (kind) {
                0 -> p0.f4_2.b("Cari lagi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                1 -> p0.f4_2.b("Peta", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                2 -> p0.f4_2.b("Undang", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                3 -> p0.f4_2.b("Aktifkan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                4 -> p0.f4_2.b("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                5 -> p0.f4_2.b("Saya sudah punya akun", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                6 -> p0.f4_2.b("Buat akun baru", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                // Kinds 7 to 9 pass l1.s_2.c as the third argument, change the first integer flag
                // from 6 to 390 and change the last from 262142 to 262138.
                7 -> p0.f4_2.b("Batal", null, l1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 262138)
                8 -> p0.f4_2.b("Persegi", null, l1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 262138)
                9 -> p0.f4_2.b("Penuh", null, l1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 262138)
                // Kind 10 is the only branch that sets the fifth argument, passing s2.r_2.l_3
                // together with ChatColors2.errorColor.
                10 -> p0.f4_2.b("Terapkan", null, ChatColors2.errorColor, 0L, s2.r_2.l_3, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1573254, 0, 262074)
                11 -> p0.f4_2.b("Selesai", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                // Kinds 12, 21 and 22 take their color from field w of the p0.o0_2 obtained for
                // p0.q0_2.a, so the color follows whatever that lookup yields.
                12 -> p0.f4_2.b("Hapus", null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                13 -> p0.f4_2.b("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                14 -> p0.f4_2.b("Hapus foto", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                15 -> p0.f4_2.b("Simpan nama", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                16 -> p0.f4_2.b("Simpan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                17 -> p0.f4_2.b("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                18 -> p0.f4_2.b("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                19 -> p0.f4_2.b("Tutup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                20 -> p0.f4_2.b("Kirim sekarang", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                21 -> p0.f4_2.b("Batalkan", null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                22 -> p0.f4_2.b("Putuskan", null, (composer.j(p0.q0_2.a) as p0.o0_2).w, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                23 -> p0.f4_2.b("Sambungkan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                else -> p0.f4_2.b("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            }
        } else {
            composer.U()
        }
    }
}
