package app.zenveren.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Isi tombol yang [ChatSideEffects] gambar. */
object Ui3Kt {
    @JvmField val locationActionLabel: @Composable RowScope.() -> Unit = { Text("Kirim") }
    @JvmField val fileActionLabel: @Composable RowScope.() -> Unit = { Text("Hapus") }
    @JvmField val bytesActionLabel: @Composable () -> Unit = { Icon(Icons.Filled.Share, "Bagikan") }
    @JvmField val launcherActionLabel: @Composable () -> Unit = { Icon(IconCatalog.makeIcon("simpan", SAVE_PATH), "Simpan ke galeri") }

    private const val SAVE_PATH = "M19,9h-4V3H9v6H5l7,7 7,-7zM5,18v2h14v-2H5z"
}
