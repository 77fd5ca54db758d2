package app.dispatch

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.ui.graphics.vector.ImageVector

object CallStrings {
    @JvmStatic fun callIcon(): ImageVector = Icons.Filled.Call
}
