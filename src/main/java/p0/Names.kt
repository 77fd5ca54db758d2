@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package p0

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

typealias o0_2 = ColorScheme
typealias i4_2 = Typography

val ColorScheme.a: Long get() = primary.value.toLong()
val ColorScheme.q: Long get() = onSurface.value.toLong()
val ColorScheme.w: Long get() = error.value.toLong()

val Typography.a: TextStyle get() = displayLarge
val Typography.f: TextStyle get() = headlineSmall
val Typography.g: TextStyle get() = titleLarge
val Typography.h: TextStyle get() = titleMedium
val Typography.k: TextStyle get() = bodyMedium
val Typography.l: TextStyle get() = bodySmall
val Typography.m: TextStyle get() = labelLarge
val Typography.n: TextStyle get() = labelMedium
val Typography.o: TextStyle get() = labelSmall

object q0_2 {
    @JvmField val a = LocalColorScheme
}

object j4_2 {
    @JvmField val a = LocalTypography
}

private fun textUnit(packed: Long): TextUnit = when (packed and 0xFF00000000L) {
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

private fun isDefault(mask: Int, bit: Int) = mask and (1 shl bit) != 0

object f4_2 {
    // Text(text, modifier, color, autoSize, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
    // textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)
    @JvmStatic
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, decorationOrAlign: Any?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543210, true, @Composable {
            Text(
                text = text!!,
                modifier = if (isDefault(default, 1)) Modifier else modifier!!,
                color = if (isDefault(default, 2)) Color.Unspecified else Color(color.toULong()),
                fontSize = if (isDefault(default, 4)) TextUnit.Unspecified else textUnit(fontSize),
                fontWeight = if (isDefault(default, 6)) null else fontWeight,
                fontFamily = if (isDefault(default, 7)) null else fontFamily,
                letterSpacing = if (isDefault(default, 8)) TextUnit.Unspecified else textUnit(letterSpacing),
                textDecoration = if (isDefault(default, 9)) null else decorationOrAlign as? TextDecoration,
                textAlign = if (isDefault(default, 10)) null else decorationOrAlign as? TextAlign,
                lineHeight = if (isDefault(default, 11)) TextUnit.Unspecified else textUnit(lineHeight),
                overflow = if (isDefault(default, 12)) TextOverflow.Clip else when (overflow) {
                    2 -> TextOverflow.Ellipsis
                    3 -> TextOverflow.Visible
                    4 -> TextOverflow.StartEllipsis
                    5 -> TextOverflow.MiddleEllipsis
                    else -> TextOverflow.Clip
                },
                softWrap = if (isDefault(default, 13)) true else softWrap,
                maxLines = if (isDefault(default, 14)) Int.MAX_VALUE else maxLines,
                minLines = if (isDefault(default, 15)) 1 else minLines,
                style = if (isDefault(default, 17)) LocalTextStyle.current else style!!,
            )
        }).invoke(composer, changed)
    }
}

object n2_2 {
    // CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap, gapSize)
    @JvmStatic
    fun a(
        modifier: Modifier?, color: Long, strokeWidth: Number, trackColor: Long, strokeCap: Int, gapSize: Number,
        composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543211, true, @Composable {
            CircularProgressIndicator(
                modifier = if (isDefault(default, 0)) Modifier else modifier!!,
                color = if (isDefault(default, 1)) ProgressIndicatorDefaults.circularColor else Color(color.toULong()),
                strokeWidth = if (isDefault(default, 2)) ProgressIndicatorDefaults.CircularStrokeWidth else strokeWidth.toFloat().dp,
                trackColor = if (isDefault(default, 3)) ProgressIndicatorDefaults.circularIndeterminateTrackColor else Color(trackColor.toULong()),
                strokeCap = if (isDefault(default, 4)) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else when (strokeCap) {
                    1 -> StrokeCap.Round
                    2 -> StrokeCap.Square
                    else -> StrokeCap.Butt
                },
                gapSize = if (isDefault(default, 5)) ProgressIndicatorDefaults.CircularIndicatorTrackGapSize else gapSize.toFloat().dp,
            )
        }).invoke(composer, changed)
    }
}
