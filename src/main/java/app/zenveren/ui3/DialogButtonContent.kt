/*
 * Supplies the label for a dialog button, picked by a fixed integer index set at construction.
 * When invoked, it builds a composable lambda that switches on that index and renders one Text,
 * then runs it at once with the composer and change flags it was given. The same index always
 * yields the same label, but many indices share one text, so an index marks a call site rather
 * than a distinct label.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Indices 0 through 28 map to explicit labels; any other value, negatives included, falls to the
 * last label, so a wrong index shows an unintended button text instead of failing.
 */
class DialogButtonContent(private val index: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Destructive actions are labelled in the theme's error color.
        composableLambdaInstance(-1976543213, true, @Composable { when (index) {
            0 -> Text("Tutup")
            1 -> Text("Undang anggota")
            2 -> Text("Keluar dari grup", color = MaterialTheme.colorScheme.error)
            3 -> Text("Hapus grup", color = MaterialTheme.colorScheme.error)
            4 -> Text("Keluar", color = MaterialTheme.colorScheme.error)
            5 -> Text("Batal")
            6 -> Text("Hapus grup", color = MaterialTheme.colorScheme.error)
            7 -> Text("Batal")
            8 -> Text("Hapus foto")
            9 -> Text("Undang")
            10 -> Text("Batal")
            11 -> Text("Salin")
            12 -> Text("Tutup")
            13 -> Text("Ganti nama")
            14 -> Text("Salin panduan untuk pengembang")
            15 -> Text("Hapus integrasi", color = MaterialTheme.colorScheme.error)
            16 -> Text("Buat")
            17 -> Text("Batal")
            18 -> Text("Matikan alamat lama")
            19 -> Text("Buat integrasi")
            20 -> Text("Hapus", color = MaterialTheme.colorScheme.error)
            21 -> Text("Batal")
            22 -> Text("Simpan")
            23 -> Text("Ubah nama")
            24 -> Text("Simpan")
            25 -> Text("Batal")
            26 -> Text("Kunci sekarang")
            27 -> Text("Simpan")
            28 -> Text("Batal")
            else -> Text("Nyalakan lokasi")
        } }).invoke(composer, changed)
    }
}
