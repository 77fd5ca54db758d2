/*
 * Returns a composable lambda instead of drawing, so it can be passed as a slot. The centred
 * icon's side is fraction × 0.46 dp: 50f gives 23 dp. label becomes the icon's content
 * description.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

// Icon inside a box, sized to 46% of the given size.
fun IconLabel(fraction: Float, icon: ImageVector, label: String, tint: Color): @Composable () -> Unit = {
    Box(contentAlignment = e1.c_2.j) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size((fraction * 0.46f).dp),
            tint = tint
        )
    }
}
