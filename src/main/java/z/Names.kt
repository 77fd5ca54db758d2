package z

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.dp

// DpCornerSize(size)
fun b_2(size: Float): CornerSize = CornerSize(size.dp)

object e_2 {
    @JvmField val a = CircleShape
}
