@file:JvmMultifileClass
@file:JvmName("ScreenComposables")

package app.zenveren.ui3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Judul bagian sebuah daftar. */
@Composable
fun SectionTitle(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 4.dp),
        color = Color(LocalWuzchatPalette.current.mention.toULong()),
        style = MaterialTheme.typography.titleSmall,
    )
}

/** Keterangan di bawah sebuah bagian, dalam warna teks pelengkap. */
@Composable
fun SectionNote(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        color = LocalAppColors.current.textMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}
