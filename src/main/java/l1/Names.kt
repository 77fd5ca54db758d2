/*
 * Compose graphics helpers that pass colors as packed Long values: graphics-layer setters, color
 * conversions and comparisons, and a rectangle shape.
 */
package l1

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.toArgb

typealias j0_2 = GraphicsLayerScope

fun GraphicsLayerScope.s(value: Float) { translationX = value }
fun GraphicsLayerScope.g(value: Float) { alpha = value }

/**
 * Rebuilds a Color from its packed bits; the Long is reinterpreted as unsigned, so a negative
 * value keeps every bit.
 */
fun s_2(value: Long): androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color(value.toULong())

object s_2 {
    // Each of these fields holds the packed value of a standard color as a signed Long.
    @JvmField val b: Long = androidx.compose.ui.graphics.Color.Black.value.toLong()
    @JvmField val c: Long = androidx.compose.ui.graphics.Color.White.value.toLong()
    @JvmField val g: Long = androidx.compose.ui.graphics.Color.Unspecified.value.toLong()
    // color.copy(alpha)
    @JvmStatic fun b(alpha: Float, color: Long): Long = s_2(color).copy(alpha = alpha).value.toLong()
    // Two packed values are equal only when all 64 bits match.
    @JvmStatic fun c(a: Long, b: Long): Boolean = s_2(a) == s_2(b)
    @JvmStatic fun i(value: Long): String = s_2(value).toString()
    @JvmStatic fun a(color: Any?): Long = (color as androidx.compose.ui.graphics.Color).value.toLong()
    @JvmStatic fun box(value: Long): Any = s_2(value)
}

// SolidColor(color) as compiled callers construct it.
class o0_2(@JvmField val a: Long)

object i0_2 {
    @JvmField val a: androidx.compose.ui.graphics.Shape = androidx.compose.ui.graphics.RectangleShape
    /**
     * Reads color as an ARGB number in its low 32 bits rather than as packed bits, and returns the
     * packed form.
     */
    @JvmStatic fun d(color: Long): Long = androidx.compose.ui.graphics.Color(color).value.toLong()
    /**
     * Turns packed bits back into an ARGB Int, converting to sRGB first when the color is in
     * another space.
     */
    @JvmStatic fun w(color: Long): Int = androidx.compose.ui.graphics.Color(color.toULong()).toArgb()
}
