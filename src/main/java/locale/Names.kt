/*
 * attachIcon returns Compose's filled Add icon as an ImageVector.
 */
package locale

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

object LocalizedStrings {
    @JvmStatic fun attachIcon(): ImageVector = Icons.Filled.Add
}
