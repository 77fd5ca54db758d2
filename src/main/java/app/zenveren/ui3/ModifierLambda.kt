/*
 * Maps animation.d() by id. Ids 0 and 1 return an a3.j_2 that packs the rounded value, and other
 * ids pass the float to s or g on p1, cast as l1.j0_2, and return Unit.
 */
package app.zenveren.ui3

import kotlin.math.roundToInt
import l1.*
import m.*

/** Offset and graphics-layer blocks that read the current animated value. */
class ModifierLambda(val animation: m.c_2<*, *>, val id: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        when (id) {
            2 -> { val layer = p1 as l1.j0_2; layer.s((animation.d() as Number).toFloat()) }
            1 -> {
                val x = (animation.d() as Number).toFloat().roundToInt()
                // The high 32 bits hold x and the low bits stay zero: 3.6 rounds to 4, giving 4
                // shl 32 = 17179869184.
                return a3.j_2((x.toLong() shl 32) or (0L and 0xffffffffL))
            }
            0 -> {
                val x = (animation.d() as Number).toFloat().roundToInt()
                return a3.j_2((x.toLong() shl 32) or (0L and 0xffffffffL))
            }
            else -> { val layer = p1 as l1.j0_2; layer.g((animation.d() as Number).toFloat()) }
        }
        return kotlin.Unit
    }
}
