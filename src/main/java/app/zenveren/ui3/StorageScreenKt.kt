@file:JvmName("StorageScreenKt")

package app.zenveren.ui3

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Ringkasan berkas yang tersimpan di perangkat untuk sebuah obrolan. */
@Composable
fun StorageSummary(count: Int) {
    Text(if (count == 0) "Tidak ada file tersimpan" else "$count file tersimpan di ponsel ini", style = MaterialTheme.typography.bodyMedium)
}
