package app.zenveren.ui3

import b2.y0_2
import b2.z0_2
import b2.*

/** Places the children row by row in a grid with a fixed number of columns. */
class GridLayoutBlock(
    val placeables: kotlin.collections.ArrayList<z0_2>,
    val cols: Int,
    val cw: Int,
    val gap: Int,
    val ch: Int,
) : (y0_2) -> Unit {
    override fun invoke(scope: y0_2) {
        placeables.forEachIndexed { i, p ->
            val col = i % cols
            val row = i / cols
            scope.i(p, col * (cw + gap), row * (ch + gap), 0f)
        }
    }
}
