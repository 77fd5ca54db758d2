@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package f9

import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object a_2 {
    @JvmStatic fun G(value: Int): Long = value.sp.packedValue
    @JvmStatic fun F(value: Double): Long = value.em.packedValue
}
