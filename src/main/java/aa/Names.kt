package aa

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmStatic fun s(): ImageVector = Icons.Filled.Close
}
