package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

object FileOptionsMenu {
    /** Tombol teks berlabel [title] ([ContentBlock] jenis 1, [LabelContent] jenis 2). */
    @JvmStatic
    @Composable
    fun FileOptionsMenu(title: String, onClick: () -> Unit) {
        ContentBlock(title, onClick).invoke(currentComposer, 0)
    }
}
