package c8

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

// R8-merged class; kind 2 is the vector PathBuilder, the one kind the files build. a = its nodes.
class k1_2(@Suppress("UNUSED_PARAMETER") kind: Int) {
    private val path = PathBuilder()
    @JvmField val a: List<PathNode> = path.nodes

    fun l(x: Float, y: Float) { path.moveTo(x, y) }
    fun h(x: Float) { path.horizontalLineTo(x) }
    fun j(x: Float, y: Float) { path.lineTo(x, y) }
    fun k(dx: Float, dy: Float) { path.lineToRelative(dx, dy) }
    fun p(dy: Float) { path.verticalLineToRelative(dy) }
    fun e() { path.close() }
}
