/*
 * Builds ImageVectors from calls that pass Compose values as raw numbers: colours as packed Longs,
 * and fill type, blend mode, caps and joins as Ints. An e_2 owns one ImageVector.Builder; the
 * companion's a adds paths to it and b builds it, so every path must be added before b is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r1

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp

// ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror)
// with its $default mask (32: tintColor, 64: tintBlendMode); b() = build().
class e_2(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, default: Int) {
    /**
     * Bits 32 and 64 of default pick Color.Unspecified and SrcIn over the passed values; for
     * example, default 96 ignores both tintColor and tintBlendMode.
     */
    private val builder = ImageVector.Builder(
        name, Dp(defaultWidth), Dp(defaultHeight), viewportWidth, viewportHeight,
        if (default and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        if (default and 64 != 0) BlendMode.SrcIn else BlendMode(tintBlendMode),
        autoMirror,
    )

    fun b(): ImageVector = builder.build()

    companion object {
        // addPath(pathData, pathFillType, fill, fillAlpha, stroke, strokeAlpha, strokeLineCap, strokeLineJoin); the mask leaves the trims at their defaults.
        @JvmStatic
        fun a(builder: e_2, pathData: List<PathNode>, pathFillType: Int, fill: Any?, stroke: Any?, alpha: Float, strokeLineCap: Int, strokeLineJoin: Int, default: Int) {
            // Fill type 1 means EvenOdd, and caps and joins decode 1 and 2; any other Int falls
            // back to NonZero, Butt or Miter. One alpha serves both fill and stroke, and the
            // stroke width is 1.
            builder.builder.addPath(
                pathData, if (pathFillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, "", brush(fill), alpha, brush(stroke), alpha, 1f,
                when (strokeLineCap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
                when (strokeLineJoin) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter },
            )
        }

        // Any value that is not null, not a Brush and not an l1.o0_2 fails this cast.
        private fun brush(brush: Any?): Brush? = if (brush is l1.o0_2) SolidColor(Color(brush.a.toULong())) else brush as Brush?
    }
}

object h0_2 {
    /**
     * The result is 1 when the library's default fill type is EvenOdd and 0 otherwise, the same
     * encoding that a decodes for pathFillType.
     */
    @JvmField val a: Int = if (DefaultFillType == PathFillType.EvenOdd) 1 else 0
}
