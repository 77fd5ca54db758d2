package app.zenveren.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector

/** Satu baris daftar pilihan, dikenali dari [key]. */
class SelectableItem(@JvmField val key: String)

/** Tanda baris yang terpilih. */
@JvmField
val selectionIcon: ImageVector = Icons.Filled.Check
