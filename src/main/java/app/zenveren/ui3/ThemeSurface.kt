package app.zenveren.ui3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Dasar semua layar: latar dan warna isi dari palet yang sedang dipakai. */
@Composable
fun ThemeSurface(palette: ChatColors, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color(palette.background.toULong()),
        contentColor = Color(palette.ink.toULong()),
        content = content,
    )
}
