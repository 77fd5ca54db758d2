/*
 * Builds composer content in one of two layouts chosen by mode, both bound to the shared selected
 * state. Mode 0 shows selectable tabs over every PinSession entry, but only when people is
 * non-empty. Any other mode builds a column with one button per label and action pair. Each button
 * is enabled only while selected holds a non-empty set. Click lambdas are created anew only when a
 * change check reports true or the value from O() is the s0.n_2.a sentinel, and are stored with
 * k0.
 */
package app.zenveren.ui3

import kotlin.Pair
import shared.Outlines

@Suppress("UNCHECKED_CAST")
class PeopleListContent(
    val mode: Int,
    val people: List<Pair<String, (Any?) -> Unit>>,
    val selected: s0.x0_2<Any?>,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.mode) {
            0 -> {
                val composer = p1 as s0.r_2
                val flags = p2 as Int
                // R receives bit 0 of flags and whether the low two bits differ from 2. When it
                // returns false, U() runs and nothing is built.
                if (composer.R(flags and 1, (flags and 3) != 2)) {
                    // With an empty people list only the group keyed 1223878156 is opened, so no
                    // tabs appear.
                    if (!this.people.isEmpty()) {
                        composer.a0(1702277721)
                        val tabs = PinSession.entries
                        val selected = this.selected
                        // In this mode selected must hold a PinSession; any other value fails the
                        // cast.
                        val current = selected.value as PinSession
                        var getter = composer.O()
                        val empty = s0.n_2.a
                        // The getter has no change check. It is created once, when the sentinel is
                        // returned, and then reused.
                        if (getter === empty) {
                            getter = PropertyGetter(0)
                            composer.k0(getter)
                        }
                        val changed = composer.f(selected)
                        var setter = composer.O()
                        // The setter is rebuilt when f(selected) reports a change, so it always
                        // writes to the current selected state.
                        if (changed || setter === empty) {
                            setter = { value: PinSession -> selected.value = value }
                            composer.k0(setter)
                        }
                        ChatComponents.SelectableTabs(
                            tabs,
                            current,
                            getter as (PinSession) -> String,
                            setter as (PinSession) -> Unit,
                            composer,
                            384,
                        )
                    } else {
                        composer.a0(1223878156)
                    }
                    // Closes whichever group a0 opened in either branch.
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                val composer = p1 as s0.r_2
                val flags = p2 as Int
                if (composer.R(flags and 1, (flags and 3) != 2)) {
                    // Column layout node holding one button per person action
                    val measurePolicy = t.r0_2.a(t.i_2.a, e1.c_2.o, composer, 0)
                    val key = composer.T.hashCode()
                    val locals = composer.l()
                    val modifier = e1.a_2.c(e1.p_2.a, composer)
                    val constructor = d2.j_2.b
                    composer.d0()
                    // When S is true the node is created with k(constructor); otherwise n0() runs
                    // instead.
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    s0.b_2.w(measurePolicy, d2.j_2.e, composer)
                    s0.b_2.w(locals, d2.j_2.d, composer)
                    val setKeyHash = d2.j_2.f
                    // The key hash is set only when S is true or the value from O() differs from
                    // key.
                    if (composer.S || composer.O() != key) {
                        Outlines.setCompositeKeyHash(key, composer, key, setKeyHash)
                    }
                    s0.b_2.w(modifier, d2.j_2.c, composer)
                    composer.a0(-1458167386)
                    for (pair in this.people) {
                        val label = pair.first
                        val action = pair.second
                        val selected = this.selected
                        // In this mode selected must hold a Set. For example, an empty set gives
                        // enabled = false for every button.
                        val enabled = !(selected.value as Set<*>).isEmpty()
                        val changed = composer.f(action)
                        var onClick = composer.O()
                        // The click wrapper is rebuilt only when f(action) reports a change or the
                        // sentinel is returned.
                        if (changed || onClick === s0.n_2.a) {
                            onClick = PeopleActionClick(action, selected, 0)
                            composer.k0(onClick)
                        }
                        p0.s2_2.g(
                            onClick as () -> Unit,
                            null,
                            enabled,
                            null,
                            null,
                            null,
                            a1.k_2.d(-283628541, LabelContent(label, 3), composer),
                            composer,
                            805306368,
                            506,
                        )
                    }
                    // p(false) closes the loop group opened with a0(-1458167386), and p(true)
                    // closes the column node opened by d0.
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
