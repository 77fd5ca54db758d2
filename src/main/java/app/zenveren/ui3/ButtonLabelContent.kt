package app.zenveren.ui3

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zenveren.calls.GroupIcons
import app.zenveren.icons.ContactIcons

// Labels of buttons and list items, chosen by kind.
class ButtonLabelContent(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    /**
     * The body runs only when the composer reports a change or cannot skip. Otherwise
     * skipToGroupEnd keeps what was emitted last time.
     */
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Kinds 0, 1, 2, 7 and 8 expect a Boolean in state. Kinds 3 and 6 expect a Set, and
            // any other kind expects a ByteArray or null. A value of another type throws
            // ClassCastException.
            when (kind) {
                0 -> Text(
                    if (state.value as Boolean) "Tutup pihak ketiga" else "Pihak ketiga",
                    composer = composer,
                )
                1 -> Text(
                    if (state.value as Boolean) "Memeriksa" else "Periksa kode",
                    composer = composer,
                )
                2 -> Text(
                    if (state.value as Boolean) "Membaca gambar..." else "Pilih gambar QR dari galeri",
                    composer = composer,
                )
                // An empty set gives "Teruskan". With two selected items the label is "Teruskan
                // (2)".
                3 -> Text(
                    state.value.let { selected ->
                        if ((selected as Set<*>).isEmpty()) "Teruskan" else "Teruskan (${selected.size})"
                    },
                    composer = composer,
                )
                4 -> {
                    val icon = ContactIcons.inviteContact()
                    // The action is created only on the first composition, since no key is
                    // compared. Later recompositions reuse it with the state object it captured
                    // first.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = StateUpdateAction(state, 10)
                        composer.updateRememberedValue(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CallActions.ActionRow("Undang kontak", icon, onClick as () -> Unit, composer, 390)
                }
                5 -> {
                    val icon = GroupIcons.groupCall()
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        // This is the same once-only remember as kind 4, but it passes 19 to
                        // StateUpdateAction instead of 10.
                        onClick = StateUpdateAction(state, 19)
                        composer.updateRememberedValue(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CallActions.ActionRow("Panggilan grup", icon, onClick as () -> Unit, composer, 390)
                }
                // The count comes straight from the set size, so an empty set shows "Buat grup (0
                // diundang)".
                6 -> Text(
                    "Buat grup (${state.value.let { selected -> (selected as Set<*>).size }} diundang)",
                    composer = composer,
                )
                // Each branch sits in its own replace group with a different key. Switching
                // between the spinner and the text replaces the group instead of reusing the other
                // branch's slots.
                7 -> if (state.value as Boolean) {
                    composer.startReplaceGroup(-655309040)
                    CircularProgressIndicator(Modifier.padding(18.dp), l1.s_2.c, 2, 0L, 0, 0.0f, composer, 438, 56)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-655305564)
                    Text("Terima", fontWeight = s2.r_2.m, composer = composer)
                    composer.endReplaceGroup()
                }
                // A true state swaps the label to the one that opens app permissions.
                8 -> Text(
                    if (state.value as Boolean) "Buka izin aplikasi" else "Izinkan",
                    composer = composer,
                )
                else -> Text(
                    if (state.value as ByteArray? == null) "Pilih foto" else "Ganti foto",
                    composer = composer,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
