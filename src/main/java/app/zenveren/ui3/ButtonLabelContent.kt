/*
 * Renders one text label, or for kind 7 a spinner, whose wording depends on the shared state; the
 * kind also decides how that state is read, so callers must store the matching type for their
 * kind.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import s2.*

// Labels of buttons and list items, chosen by kind.
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class ButtonLabelContent(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        // The body runs unless the change flags and the composer allow skipping; the else branch
        // then skips the whole group.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            when (kind) {
                // Kinds 0, 1, 2, 7 and 8 read the state as a Boolean, so any other type stored
                // there throws a cast exception.
                0 -> composableLambdaInstance(kind, true, @Composable { Text(
                    if (state.value as Boolean) "Tutup pihak ketiga" else "Pihak ketiga",
                ) }).invoke(composer, 0)
                1 -> composableLambdaInstance(kind, true, @Composable { Text(
                    if (state.value as Boolean) "Memeriksa" else "Periksa kode",
                ) }).invoke(composer, 0)
                2 -> composableLambdaInstance(kind, true, @Composable { Text(
                    if (state.value as Boolean) "Membaca gambar..." else "Pilih gambar QR dari galeri",
                ) }).invoke(composer, 0)
                // Kinds 3 and 6 read the state as a Set: for kind 3 an empty set gives the bare
                // label, while a set of two gives the label followed by (2).
                3 -> composableLambdaInstance(kind, true, @Composable { Text(
                    state.value.let { selected ->
                        if ((selected as Set<*>).isEmpty()) "Teruskan" else "Teruskan (${selected.size})"
                    },
                ) }).invoke(composer, 0)
                6 -> composableLambdaInstance(kind, true, @Composable { Text(
                    "Buat grup (${state.value.let { selected -> (selected as Set<*>).size }} diundang)",
                ) }).invoke(composer, 0)
                // The two branches sit in replace groups with distinct keys, so switching between
                // spinner and text replaces the content instead of reusing it.
                7 -> if (state.value as Boolean) {
                    composer.startReplaceGroup(-655309040)
                    composableLambdaInstance(kind, true, @Composable { CircularProgressIndicator(Modifier.padding(18.dp), Color.White, 2.dp) }).invoke(composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-655305564)
                    composableLambdaInstance(kind, true, @Composable { Text("Terima", fontWeight = s2.r_2.m) }).invoke(composer, 0)
                    composer.endReplaceGroup()
                }
                // Every kind not matched here, including 4 and 5, falls to the else branch, which
                // reads the state as a nullable ByteArray: null selects the first label and any
                // array selects the second.
                8 -> composableLambdaInstance(kind, true, @Composable { Text(
                    if (state.value as Boolean) "Buka izin aplikasi" else "Izinkan",
                ) }).invoke(composer, 0)
                else -> composableLambdaInstance(kind, true, @Composable { Text(
                    if (state.value as ByteArray? == null) "Pilih foto" else "Ganti foto",
                ) }).invoke(composer, 0)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
