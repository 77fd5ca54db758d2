/*
 * Builds a column for choosing a send time. It shows the quoted message text, then one ScheduleRow
 * per preset option, then a row that opens a date and time picker, and ends with a fixed
 * Indonesian explanation. Each preset time is formatted by ChatDates.naturalColor relative to
 * initialTime. Preset clicks go through PresetTimeClick and the picker row through
 * DateTimePickerClick, and both report to onPick. Each click handler is recreated only when a
 * change check reports true or the s0.n_2.a sentinel is returned; otherwise the value from O() is
 * reused.
 */
package app.zenveren.ui3

import android.content.Context
import kotlin.Pair
import shared.Outlines
import app.chat.ChatDates

@Suppress("UNCHECKED_CAST")
class ScheduleDetailContent(
    val text: String,
    val details: ChatColors,
    val options: List<Pair<String, Long>>,
    val context: Context,
    val onPick: (Any?) -> Unit,
    val initialTime: Long,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val parent = p1 as s0.r_2
        val flags = p2 as Int
        // R receives bit 0 of flags and whether the low two bits differ from 2. When it returns
        // false, U() runs and nothing is built.
        if (parent.R(flags and 1, (flags and 3) != 2)) {
            // Column layout node with the message, preset times and picker entry
            val measurePolicy = t.s_2.a(t.i_2.g(2f), e1.c_2.r, parent, 6)
            val key = parent.T.hashCode()
            val locals = parent.l()
            val modifierCompanion = e1.p_2.a
            val modifier = e1.a_2.c(modifierCompanion, parent)
            val constructor = d2.j_2.b
            parent.d0()
            if (parent.S) {
                parent.k(constructor)
            } else {
                parent.n0()
            }
            s0.b_2.w(measurePolicy, d2.j_2.e, parent)
            s0.b_2.w(locals, d2.j_2.d, parent)
            val setKeyHash = d2.j_2.f
            if (parent.S || parent.O() != key) {
                Outlines.setCompositeKeyHash(key, parent, key, setKeyHash)
            }
            s0.b_2.w(modifier, d2.j_2.c, parent)
            // Wraps the text in curly quotes; for example, Halo becomes “Halo”.
            val quoted = "\u201c" + this.text + "\u201d"
            // The text style is the k field of the value j returns for p0.j4_2.a.
            val pastPart = (parent.j(p0.j4_2.a) as p0.i4_2).k
            val details = this.details
            p0.f4_2.b(
                quoted,
                null,
                details.textColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                2,
                false,
                2,
                0,
                pastPart,
                parent,
                0,
                24960,
                110586,
            )
            // The same 6f spacer is placed before the presets and after the picker row.
            val spacing = 6f
            t.c_2.b(androidx.compose.foundation.layout.d_2.k(modifierCompanion, spacing), parent)
            parent.a0(2090689421)
            for (option in options) {
                val label = option.first
                val time = option.second
                val timeText = ChatDates.naturalColor(time, initialTime)
                // Uses or rather than ||, so both f(onPick) and e(time) are called on every pass.
                val changed = parent.f(onPick) or parent.e(time)
                var onClick = parent.O()
                if (changed || onClick === s0.n_2.a) {
                    // Each option gets its own handler, which carries that option's time to
                    // onPick.
                    onClick = PresetTimeClick(1, time, onPick)
                    parent.k0(onClick)
                }
                ScheduleUi.ScheduleRow(
                    label,
                    timeText,
                    onClick as () -> Unit,
                    parent,
                    0,
                )
            }
            // Closes the loop group opened with a0(2090689421).
            parent.p(false)
            val context = this.context
            // The picker handler is rebuilt when h(context) or f(onPick) reports a change.
            val changed = parent.h(context) or parent.f(onPick)
            var openPicker = parent.O()
            if (changed || openPicker === s0.n_2.a) {
                openPicker = DateTimePickerClick(context, initialTime, onPick)
                parent.k0(openPicker)
            }
            // The picker row shows no time text, passing null where preset rows pass the formatted
            // time.
            ScheduleUi.ScheduleRow(
                "Pilih tanggal dan jam",
                null,
                openPicker as () -> Unit,
                parent,
                54,
            )
            t.c_2.b(androidx.compose.foundation.layout.d_2.k(modifierCompanion, spacing), parent)
            // The footer uses the l field of the same value, while the quoted text used k.
            val pastPart2 = (parent.j(p0.j4_2.a) as p0.i4_2).l
            p0.f4_2.b(
                "Pesan disimpan terenkripsi di ponsel ini dan dikirim otomatis pada waktunya. Ponsel perlu menyala; kalau sedang tanpa internet, pesan terkirim begitu tersambung.",
                null,
                details.textColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                pastPart2,
                parent,
                0,
                0,
                131066,
            )
            // Closes the column node opened by d0.
            parent.p(true)
        } else {
            parent.U()
        }
        return Unit
    }
}
