@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unit

import androidx.compose.ui.unit.offset

typealias Constraints = androidx.compose.ui.unit.Constraints

object ConstraintsKt {
    // constraints.offset(horizontal, vertical) over the packed value
    @JvmStatic fun offset(horizontal: Int, vertical: Int, value: Long): Constraints = Constraints(value).offset(horizontal, vertical)
}
