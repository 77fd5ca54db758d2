package app.zenveren.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.ui.graphics.vector.ImageVector

/** Ikon di tepi kolom tulis: emoji di depan, kamera di belakang. */
object ToolbarIcons {
    @JvmField val leadingIcon: ImageVector = Icons.Filled.Face
    @JvmField val trailingIcon: ImageVector = cameraIcon
}
