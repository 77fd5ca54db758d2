package x1

import androidx.compose.ui.input.pointer.PointerInputChange

typealias t_2 = PointerInputChange

val PointerInputChange.c: Long get() = position.packedValue
