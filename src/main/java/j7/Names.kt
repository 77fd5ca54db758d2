/*
 * Builds border strokes from packed values and exposes the Search icon and the parts of a stroke.
 */
package j7

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

object f_2 {
    /**
     * width is in dp; color is the packed 64-bit Compose color, reinterpreted as unsigned.
     */
    @JvmStatic fun a(width: Float, color: Long): BorderStroke = BorderStroke(Dp(width), Color(color.toULong()))
    @JvmStatic fun x(): ImageVector = Icons.Filled.Search
}

/**
 * Gives the stroke's width back as a plain dp float.
 */
val BorderStroke.a: Float get() = width.value
val BorderStroke.b: Brush get() = brush
