package share

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector

object ChatStrings {
    @JvmStatic fun shareIcon(): ImageVector = Icons.Filled.Share
}
