/*
 * Emits the contact dropdown entries inside a ColumnScope as a composable-style lambda. The mute
 * entry is skipped when muteNotifications is true, which leaves report, block and delete. Each
 * shown item wraps its label in ActionLabelContent and calls a click action built from onAction,
 * the action key and mutedState.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import s0.*

class ContactMenuItems(
    val muteNotifications: Boolean,
    val mutedState: MutableState<Boolean>,
    val onAction: (String) -> Unit,
) : (ColumnScope, s0.r_2, Int) -> Unit {
    override fun invoke(dropdownScope: ColumnScope, composer: s0.r_2, changed: Int) {
        // Example: changed 16 gives (16 and 17) = 16, so no items are emitted and composer.U()
        // runs.
        if (composer.R(changed and 1, (changed and 17) != 16)) {
            listOf(
                "mute" to (if (muteNotifications) null else "Senyapkan notifikasi"),
                "report" to "Laporkan",
                "block" to "Blokir",
                "delete" to "Hapus kontak",
            ).forEach { (action, label) ->
                if (label != null) {
                    // Shown and skipped entries open different a0 keys, and both are closed by the
                    // p(false) after the branch.
                    composer.a0(1969052930)
                    val itemText = a1.k_2.d(-679986085, ActionLabelContent(label, action), composer)
                    // The click action is rebuilt when mutedState, onAction or the action key
                    // changes, or when composer.O() returns s0.n_2.a.
                    val clickChanged = composer.f(mutedState) or composer.f(onAction) or composer.f(action)
                    var onClick = composer.O()
                    if (clickChanged || onClick == s0.n_2.a) {
                        onClick = n7.c_2(onAction, action, mutedState, 13)
                        composer.k0(onClick)
                    }
                    p0.o_2.b(itemText, onClick as rc.a_2<*>, null, null, false, null, null, composer, 6, 508)
                } else {
                    composer.a0(1959191644)
                }
                composer.p(false)
            }
        } else {
            composer.U()
        }
    }
}
