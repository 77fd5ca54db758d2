/*
 * Renders one fixed piece of composable content, chosen by the integer kind given at construction,
 * so a single class can fill many different slots. The Any argument is ignored, so each branch
 * draws the same content whatever it is passed. Most kinds emit a single Text label, some tinted
 * with the theme's error color or accentColor. A few emit spacing, a TypingBanner, or nothing at
 * all.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of list items and button labels, picked by kind.
class ActionButtonSlots(val kind: Int) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(p1: Any) {
        // Kind is never range-checked: 29, 100 or -1 all fall to the else branch and show its
        // label, so any new kind needs its own branch above else.
        when (kind) {
            0 -> {
                // Kinds 0 and 2 add an 8 dp vertical gap instead of text.
                Spacer(Modifier.height(8.dp))
            }
            1 -> TypingBanner()
            2 -> {
                Spacer(Modifier.height(8.dp))
            }
            3 -> {
                Text("Kirim")
            }
            4 -> {
                Text("Batal")
            }
            5 -> {
                Text("Hapus", color = MaterialTheme.colorScheme.error)
            }
            6 -> {
                Text("Batal")
            }
            7 -> {
                Text("Hapus", color = MaterialTheme.colorScheme.error)
            }
            8 -> {
                Text("Batal")
            }
            9 -> {
                Text("Buka pengaturan", color = accentColor)
            }
            10 -> {
                Text("Batal")
            }
            11 -> {
                Text("Pindai kode QR")
            }
            12 -> {
                Text("Undang kontak")
            }
            13 -> {
                Text("Hapus", color = MaterialTheme.colorScheme.error)
            }
            14 -> {
                Text("Batal")
            }
            15 -> {
                Text("Kirim undangan")
            }
            // Kind 16 emits no content at all.
            16 -> {}
            17 -> {
                Text("Senyapkan")
            }
            18 -> {
                Text("Batal")
            }
            19 -> {
                Text("Batal")
            }
            20 -> {
                Text("Kirim laporan", color = MaterialTheme.colorScheme.error)
            }
            21 -> {
                Text("Batal")
            }
            22 -> {
                Text("Batal")
            }
            23 -> {
                Text("Salin")
            }
            24 -> {
                Text("Simpan")
            }
            25 -> {
                Text("Bagikan")
            }
            26 -> {
                Text("Tutup")
            }
            27 -> {
                Text("Batal")
            }
            28 -> {
                Text("Setujui", color = accentColor)
            }
            else -> {
                Text("Tolak", color = accentColor)
            }
        }
    }
}
