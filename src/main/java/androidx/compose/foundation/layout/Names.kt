package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object d_2 {
    @JvmStatic fun k(modifier: Modifier, size: Number): Modifier = modifier.size(size.toFloat().dp)
    @JvmStatic fun o(modifier: Modifier, width: Number): Modifier = modifier.width(width.toFloat().dp)
    @JvmStatic fun e(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)
}
