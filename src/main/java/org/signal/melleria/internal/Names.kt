package org.signal.melleria.internal

/** R8-merged lambdas; kind 19 is the empty onDragStart default of detectHorizontalDragGestures. */
@Suppress("UNUSED_PARAMETER")
class m_2(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(start: Any?) {}
}
