/*
 * Reads xState.h() and yState.h() on every call, multiplies each by its fixed fraction and rounds
 * to the nearest pixel; e.g. 200 × 0.25 gives 50.
 */
package app.zenveren.ui3

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import s0.*

class OffsetProvider(
    private val xFraction: Float,
    private val yFraction: Float,
    private val xState: s0.b1_2,
    private val yState: s0.b1_2
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val x = (xState.h() * xFraction).roundToInt()
        val y = (yState.h() * yFraction).roundToInt()
        return IntOffset(x, y)
    }
}
