/*
 * Draws one of three small composable text blocks picked by kind; each block is gated by
 * composer.R and falls back to U. Kind 0 shows the irreversible-deletion warning above a delete
 * button. Kind 1 shows the empty or no-match message of the contact list, and kind 2 shows the
 * retry or update label. searchQuery is read differently per kind: kind 1 casts its value to
 * String, and kind 2 checks it for UpdateFailed.
 */
package app.zenveren.ui3

import p0.*
import s0.*
import s2.*
import update.UpdateFailed

/** Composable text sections; [kind] selects which one is drawn. */
class ContactSectionContent(
    val appTheme: ChatColors,
    val searchQuery: s0.x0_2<Any?>,
    val kind: Int,
) : rc.f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = o1 as s0.r_2
                val changed = o2 as Int
                // With changed 16, changed and 0x11 is 16, so the second argument is false; any
                // other value in those bits passes true.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val style = (composer.j(p0.j4_2.a) as p0.i4_2).k
                    p0.f4_2.b("PIN, kunci, dan pesan yang belum terkirim dihapus dari Wuzchat, dan seluruh riwayat di ponsel ini ikut hilang. Tidak bisa dibatalkan.",
                        null, appTheme.secondaryText.value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 131066)
                    var onClick = composer.O()
                    // The click action is built once, when O() returns the sentinel, and no input
                    // is checked, so later calls reuse it.
                    if (onClick === s0.n_2.a) {
                        onClick = a0.f0_2(searchQuery, 10)
                        composer.k0(onClick)
                    }
                    p0.s2_2.g(onClick as rc.a_2<Any?>, null, false, null, null, null, CallActions.deleteButtonContent, composer, 805306374, 510)
                } else {
                    composer.U()
                }
                return Unit
            }
            1 -> {
                val composer = o1 as s0.r_2
                val changed = o2 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val query: s0.n2_2 = searchQuery
                    // A non-String value in searchQuery throws ClassCastException here. When
                    // zc.m_2.x0 is false, the query is quoted after passing through zc.m_2.O0.
                    val text = if (zc.m_2.x0(query.value as String))
                        "Belum ada kontak. Ketuk Undang kontak, lalu masukkan PIN teman Anda."
                    else
                        l.q_2.k("Tidak ada kontak yang cocok dengan \"", zc.m_2.O0(query.value as String).toString(), "\".")
                    p0.f4_2.b(text, androidx.compose.foundation.layout.a_2.l(e1.p_2.a, 24f), appTheme.secondaryText.value.toLong(), 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262136)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                val composer = o1 as s0.r_2
                val changed = o2 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    p0.f4_2.b(if (searchQuery.value is UpdateFailed) "Coba lagi" else "Perbarui", null, appTheme.accent.value.toLong(),
                        0L, s2.r_2.m, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262074)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
