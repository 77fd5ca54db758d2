@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package p0

import androidx.compose.material.icons.filled.PlayArrow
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
import app.zenveren.ui3.ButtonLabel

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

    // lightColorScheme(...) with scrim and the fixed colours left at their defaults (masks as given).
    @JvmStatic
    fun d(primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long, secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long, tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long, background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long, outlineVariant: Long, surfaceBright: Long, surfaceContainer: Long, surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long, surfaceContainerLowest: Long, surfaceDim: Long, default: Int, default1: Int): ColorScheme =
        androidx.compose.material3.lightColorScheme(
            primary = Color(primary.toULong()),
            onPrimary = Color(onPrimary.toULong()),
            primaryContainer = Color(primaryContainer.toULong()),
            onPrimaryContainer = Color(onPrimaryContainer.toULong()),
            inversePrimary = Color(inversePrimary.toULong()),
            secondary = Color(secondary.toULong()),
            onSecondary = Color(onSecondary.toULong()),
            secondaryContainer = Color(secondaryContainer.toULong()),
            onSecondaryContainer = Color(onSecondaryContainer.toULong()),
            tertiary = Color(tertiary.toULong()),
            onTertiary = Color(onTertiary.toULong()),
            tertiaryContainer = Color(tertiaryContainer.toULong()),
            onTertiaryContainer = Color(onTertiaryContainer.toULong()),
            background = Color(background.toULong()),
            onBackground = Color(onBackground.toULong()),
            surface = Color(surface.toULong()),
            onSurface = Color(onSurface.toULong()),
            surfaceVariant = Color(surfaceVariant.toULong()),
            onSurfaceVariant = Color(onSurfaceVariant.toULong()),
            surfaceTint = Color(surfaceTint.toULong()),
            inverseSurface = Color(inverseSurface.toULong()),
            inverseOnSurface = Color(inverseOnSurface.toULong()),
            error = Color(error.toULong()),
            onError = Color(onError.toULong()),
            errorContainer = Color(errorContainer.toULong()),
            onErrorContainer = Color(onErrorContainer.toULong()),
            outline = Color(outline.toULong()),
            outlineVariant = Color(outlineVariant.toULong()),
            surfaceBright = Color(surfaceBright.toULong()),
            surfaceContainer = Color(surfaceContainer.toULong()),
            surfaceContainerHigh = Color(surfaceContainerHigh.toULong()),
            surfaceContainerHighest = Color(surfaceContainerHighest.toULong()),
            surfaceContainerLow = Color(surfaceContainerLow.toULong()),
            surfaceContainerLowest = Color(surfaceContainerLowest.toULong()),
            surfaceDim = Color(surfaceDim.toULong()),
        )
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

object s2_2 {
    // AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title, text, shape, colours, elevation, properties);
    // mask bits as AlertDialog's parameters (4 is the icon, which R8 dropped)
    @JvmStatic
    fun a(
        onDismissRequest: () -> Any?, confirmButton: Any, modifier: Modifier?, dismissButton: Any?, title: Any?, text: Any?,
        shape: androidx.compose.ui.graphics.Shape?, containerColor: Long, iconContentColor: Long, titleContentColor: Long,
        textContentColor: Long, tonalElevation: Float, properties: androidx.compose.ui.window.DialogProperties?,
        composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543243, true, @Composable {
            androidx.compose.material3.AlertDialog(
                onDismissRequest = { onDismissRequest() },
                confirmButton = { plainContent(confirmButton) },
                modifier = if (isDefault(default, 2)) Modifier else modifier!!,
                dismissButton = if (isDefault(default, 3) || dismissButton == null) null else { { plainContent(dismissButton) } },
                title = if (isDefault(default, 5) || title == null) null else { { plainContent(title) } },
                text = if (isDefault(default, 6) || text == null) null else { { plainContent(text) } },
            )
        }).invoke(composer, changed)
    }

    // OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content), mask bits as its parameters
    @JvmStatic
    fun b(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: androidx.compose.ui.graphics.Shape?,
        colors: androidx.compose.material3.ButtonColors?, elevation: androidx.compose.material3.ButtonElevation?,
        border: androidx.compose.foundation.BorderStroke?, contentPadding: androidx.compose.foundation.layout.PaddingValues?,
        content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543236, true, @Composable {
            val isEnabled = if (isDefault(default, 2)) true else enabled
            androidx.compose.material3.OutlinedButton(
                onClick = { onClick() },
                modifier = if (isDefault(default, 1)) Modifier else modifier!!,
                enabled = isEnabled,
                shape = if (isDefault(default, 3)) androidx.compose.material3.ButtonDefaults.outlinedShape else shape!!,
                colors = if (isDefault(default, 4)) androidx.compose.material3.ButtonDefaults.outlinedButtonColors() else colors!!,
                elevation = if (isDefault(default, 5)) null else elevation,
                border = if (isDefault(default, 6)) androidx.compose.material3.ButtonDefaults.outlinedButtonBorder(isEnabled) else border,
                contentPadding = if (isDefault(default, 7)) androidx.compose.material3.ButtonDefaults.ContentPadding else contentPadding!!,
                content = { rowContent(content, this) },
            )
        }).invoke(composer, changed)
    }

    // IconButton(onClick, modifier, enabled, colors, interactionSource, content)
    @JvmStatic
    fun d(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: androidx.compose.material3.IconButtonColors?,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?, content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543237, true, @Composable {
            androidx.compose.material3.IconButton(
                onClick = { onClick() },
                modifier = if (isDefault(default, 1)) Modifier else modifier!!,
                enabled = if (isDefault(default, 2)) true else enabled,
                colors = if (isDefault(default, 3)) androidx.compose.material3.IconButtonDefaults.iconButtonColors() else colors!!,
                interactionSource = if (isDefault(default, 4)) null else interactionSource,
                content = { plainContent(content) },
            )
        }).invoke(composer, changed)
    }

    // TextButton(onClick, modifier, enabled, shape, colors, contentPadding, content), mask bits as TextButton's parameters
    @JvmStatic
    fun g(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: androidx.compose.ui.graphics.Shape?,
        colors: androidx.compose.material3.ButtonColors?, contentPadding: androidx.compose.foundation.layout.PaddingValues?,
        content: Any, composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543234, true, @Composable {
            androidx.compose.material3.TextButton(
                onClick = { onClick() },
                modifier = if (isDefault(default, 1)) Modifier else modifier!!,
                enabled = if (isDefault(default, 2)) true else enabled,
                shape = if (isDefault(default, 3)) androidx.compose.material3.ButtonDefaults.textShape else shape!!,
                colors = if (isDefault(default, 4)) androidx.compose.material3.ButtonDefaults.textButtonColors() else colors!!,
                contentPadding = if (isDefault(default, 7)) androidx.compose.material3.ButtonDefaults.TextButtonContentPadding else contentPadding!!,
                content = { rowContent(content, this) },
            )
        }).invoke(composer, changed)
    }
}

object o_2 {
    // DropdownMenu(expanded, onDismissRequest, modifier, offset, scrollState, properties, shape, containerColor,
    // tonalElevation, shadowElevation, content); null and zero stand for the defaults (the call passes no mask).
    @JvmStatic
    fun a(
        expanded: Boolean, onDismissRequest: () -> Any?, modifier: Modifier?, offset: Long,
        scrollState: androidx.compose.foundation.ScrollState?, properties: androidx.compose.ui.window.PopupProperties?,
        shape: androidx.compose.ui.graphics.Shape?, containerColor: Long, tonalElevation: Float, shadowElevation: Float,
        content: Any, composer: Composer, changed: Int,
    ) {
        composableLambdaInstance(-1976543240, true, @Composable {
            androidx.compose.material3.DropdownMenu(
                expanded = expanded,
                onDismissRequest = { onDismissRequest() },
                modifier = modifier ?: Modifier,
                offset = androidx.compose.ui.unit.DpOffset(Float.fromBits((offset ushr 32).toInt()).dp, Float.fromBits(offset.toInt()).dp),
                scrollState = scrollState ?: androidx.compose.foundation.rememberScrollState(),
                properties = properties ?: androidx.compose.ui.window.PopupProperties(focusable = true),
                shape = shape ?: androidx.compose.material3.MenuDefaults.shape,
                containerColor = if (containerColor == 0L) androidx.compose.material3.MenuDefaults.containerColor else Color(containerColor.toULong()),
                tonalElevation = if (tonalElevation == 0f) androidx.compose.material3.MenuDefaults.TonalElevation else tonalElevation.dp,
                shadowElevation = if (shadowElevation == 0f) androidx.compose.material3.MenuDefaults.ShadowElevation else shadowElevation.dp,
            ) {
                @Suppress("UNCHECKED_CAST")
                if (content is androidx.compose.runtime.internal.ComposableLambda) content.invoke(this, androidx.compose.runtime.currentComposer, 0)
                else (content as @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit)()
            }
        }).invoke(composer, changed)
    }

    // DropdownMenuItem(text, onClick, modifier, leadingIcon, trailingIcon, enabled, colors, contentPadding)
    @JvmStatic
    fun b(
        text: Any, onClick: () -> Any?, modifier: Modifier?, leadingIcon: Any?, enabled: Boolean, colors: Any?, contentPadding: Any?,
        composer: Composer, changed: Int, default: Int,
    ) {
        composableLambdaInstance(-1976543238, true, @Composable {
            androidx.compose.material3.DropdownMenuItem(
                text = { plainContent(text) },
                onClick = { onClick() },
                modifier = if (isDefault(default, 2)) Modifier else modifier!!,
                enabled = if (isDefault(default, 5)) true else enabled,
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

// ColorScheme(primary, ..., onTertiaryFixedVariant): the 48 colours in constructor order.
fun o0_2(primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long, secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long, tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long, background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long, outlineVariant: Long, scrim: Long, surfaceBright: Long, surfaceDim: Long, surfaceContainer: Long, surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long, surfaceContainerLowest: Long, primaryFixed: Long, primaryFixedDim: Long, onPrimaryFixed: Long, onPrimaryFixedVariant: Long, secondaryFixed: Long, secondaryFixedDim: Long, onSecondaryFixed: Long, onSecondaryFixedVariant: Long, tertiaryFixed: Long, tertiaryFixedDim: Long, onTertiaryFixed: Long, onTertiaryFixedVariant: Long): ColorScheme =
    ColorScheme(primary = Color(primary.toULong()), onPrimary = Color(onPrimary.toULong()), primaryContainer = Color(primaryContainer.toULong()), onPrimaryContainer = Color(onPrimaryContainer.toULong()), inversePrimary = Color(inversePrimary.toULong()), secondary = Color(secondary.toULong()), onSecondary = Color(onSecondary.toULong()), secondaryContainer = Color(secondaryContainer.toULong()), onSecondaryContainer = Color(onSecondaryContainer.toULong()), tertiary = Color(tertiary.toULong()), onTertiary = Color(onTertiary.toULong()), tertiaryContainer = Color(tertiaryContainer.toULong()), onTertiaryContainer = Color(onTertiaryContainer.toULong()), background = Color(background.toULong()), onBackground = Color(onBackground.toULong()), surface = Color(surface.toULong()), onSurface = Color(onSurface.toULong()), surfaceVariant = Color(surfaceVariant.toULong()), onSurfaceVariant = Color(onSurfaceVariant.toULong()), surfaceTint = Color(surfaceTint.toULong()), inverseSurface = Color(inverseSurface.toULong()), inverseOnSurface = Color(inverseOnSurface.toULong()), error = Color(error.toULong()), onError = Color(onError.toULong()), errorContainer = Color(errorContainer.toULong()), onErrorContainer = Color(onErrorContainer.toULong()), outline = Color(outline.toULong()), outlineVariant = Color(outlineVariant.toULong()), scrim = Color(scrim.toULong()), surfaceBright = Color(surfaceBright.toULong()), surfaceDim = Color(surfaceDim.toULong()), surfaceContainer = Color(surfaceContainer.toULong()), surfaceContainerHigh = Color(surfaceContainerHigh.toULong()), surfaceContainerHighest = Color(surfaceContainerHighest.toULong()), surfaceContainerLow = Color(surfaceContainerLow.toULong()), surfaceContainerLowest = Color(surfaceContainerLowest.toULong()), primaryFixed = Color(primaryFixed.toULong()), primaryFixedDim = Color(primaryFixedDim.toULong()), onPrimaryFixed = Color(onPrimaryFixed.toULong()), onPrimaryFixedVariant = Color(onPrimaryFixedVariant.toULong()), secondaryFixed = Color(secondaryFixed.toULong()), secondaryFixedDim = Color(secondaryFixedDim.toULong()), onSecondaryFixed = Color(onSecondaryFixed.toULong()), onSecondaryFixedVariant = Color(onSecondaryFixedVariant.toULong()), tertiaryFixed = Color(tertiaryFixed.toULong()), tertiaryFixedDim = Color(tertiaryFixedDim.toULong()), onTertiaryFixed = Color(onTertiaryFixed.toULong()), onTertiaryFixedVariant = Color(onTertiaryFixedVariant.toULong()))

// Typography(displayLarge, headlineSmall..labelSmall); mask 30 leaves displayMedium..headlineMedium at their defaults.
fun i4_2(
    displayLarge: TextStyle, headlineSmall: TextStyle, titleLarge: TextStyle, titleMedium: TextStyle, titleSmall: TextStyle,
    bodyLarge: TextStyle, bodyMedium: TextStyle, bodySmall: TextStyle, labelLarge: TextStyle, labelMedium: TextStyle,
    labelSmall: TextStyle, default: Int,
): Typography = Typography(
    displayLarge = displayLarge, headlineSmall = headlineSmall, titleLarge = titleLarge, titleMedium = titleMedium,
    titleSmall = titleSmall, bodyLarge = bodyLarge, bodyMedium = bodyMedium, bodySmall = bodySmall,
    labelLarge = labelLarge, labelMedium = labelMedium, labelSmall = labelSmall,
)

// Shapes(small, medium, large); mask 17 leaves extraSmall and extraLarge at their defaults.
fun y2_2(
    small: androidx.compose.foundation.shape.CornerBasedShape, medium: androidx.compose.foundation.shape.CornerBasedShape,
    large: androidx.compose.foundation.shape.CornerBasedShape, default: Int,
): androidx.compose.material3.Shapes = androidx.compose.material3.Shapes(small = small, medium = medium, large = large)

object k1_2 {
    // MaterialTheme(colorScheme, shapes, typography) { content() }
    @JvmStatic
    fun b(colorScheme: ColorScheme, shapes: androidx.compose.material3.Shapes, typography: Typography, content: Any, composer: Composer, changed: Int) {
        composableLambdaInstance(-1976543221, true, @Composable {
            androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, shapes = shapes, typography = typography, content = @Suppress("UNCHECKED_CAST") (content as @Composable () -> Unit))
        }).invoke(composer, changed)
    }
}

object f1_2 {
    // Icon(imageVector, contentDescription, modifier, tint)
    @JvmStatic
    fun b(imageVector: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) {
        composableLambdaInstance(-1976543230, true, @Composable {
            androidx.compose.material3.Icon(
                imageVector,
                contentDescription,
                if (isDefault(default, 2)) Modifier else modifier!!,
                if (isDefault(default, 3)) androidx.compose.material3.LocalContentColor.current else Color(tint.toULong()),
            )
        }).invoke(composer, changed)
    }
}

// A content lambda in compiled form (a ComposableLambda) or in source form, run in its scope.
@Suppress("UNCHECKED_CAST")
@Composable
private fun rowContent(content: Any, scope: androidx.compose.foundation.layout.RowScope) {
    if (content is androidx.compose.runtime.internal.ComposableLambda) (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, androidx.compose.runtime.currentComposer, 0)
    else with(scope) { (content as @Composable androidx.compose.foundation.layout.RowScope.() -> Unit)() }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun plainContent(content: Any) {
    if (content is androidx.compose.runtime.internal.ComposableLambda) (content as androidx.compose.runtime.internal.ComposableLambda).invoke(androidx.compose.runtime.currentComposer, 0)
    else (content as @Composable () -> Unit)()
}

object z2_2 {
    @JvmField val a = androidx.compose.material3.LocalShapes
}

object h3_2 {
    // the slider's default colours from the colour scheme
    @JvmStatic fun e(scheme: ColorScheme): androidx.compose.material3.SliderColors = with(androidx.compose.material3.SliderDefaults) { scheme.defaultSliderColors }
}

val androidx.compose.material3.SliderColors.a: Long get() = thumbColor.value.toLong()
val androidx.compose.material3.SliderColors.b: Long get() = activeTrackColor.value.toLong()
val androidx.compose.material3.SliderColors.c: Long get() = activeTickColor.value.toLong()
val androidx.compose.material3.SliderColors.d: Long get() = inactiveTrackColor.value.toLong()
val androidx.compose.material3.SliderColors.e: Long get() = inactiveTickColor.value.toLong()
val androidx.compose.material3.SliderColors.f: Long get() = disabledThumbColor.value.toLong()
val androidx.compose.material3.SliderColors.g: Long get() = disabledActiveTrackColor.value.toLong()
val androidx.compose.material3.SliderColors.h: Long get() = disabledActiveTickColor.value.toLong()
val androidx.compose.material3.SliderColors.i: Long get() = disabledInactiveTrackColor.value.toLong()
val androidx.compose.material3.SliderColors.j: Long get() = disabledInactiveTickColor.value.toLong()

// SliderColors(thumb, activeTrack, activeTick, inactiveTrack, inactiveTick, disabled...)
fun a3_2(
    thumb: Long, activeTrack: Long, activeTick: Long, inactiveTrack: Long, inactiveTick: Long, disabledThumb: Long,
    disabledActiveTrack: Long, disabledActiveTick: Long, disabledInactiveTrack: Long, disabledInactiveTick: Long,
): androidx.compose.material3.SliderColors = androidx.compose.material3.SliderColors(
    Color(thumb.toULong()), Color(activeTrack.toULong()), Color(activeTick.toULong()), Color(inactiveTrack.toULong()),
    Color(inactiveTick.toULong()), Color(disabledThumb.toULong()), Color(disabledActiveTrack.toULong()),
    Color(disabledActiveTick.toULong()), Color(disabledInactiveTrack.toULong()), Color(disabledInactiveTick.toULong()),
)

object p3 {
    // Slider(value, onValueChange, modifier, valueRange, colors)
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun b(
        value: Float, onValueChange: (Float) -> Unit, modifier: Modifier, flag: Boolean, valueRange: ClosedFloatingPointRange<Float>,
        colors: androidx.compose.material3.SliderColors, interactionSource: Any?, composer: Composer, changed: Int,
    ) {
        composableLambdaInstance(-1976543239, true, @Composable {
            androidx.compose.material3.Slider(value = value, onValueChange = onValueChange, modifier = modifier, valueRange = valueRange, colors = colors)
        }).invoke(composer, changed)
    }
}

/** App content over one state: kind 1 the licence text dialog's Tutup button, kind 4 the player's play icon while paused, else pause. */
class k_2(private val state: androidx.compose.runtime.State<*>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composableLambdaInstance(-1976543242, true, @Composable {
            if (kind == 1) {
                @Suppress("UNCHECKED_CAST")
                androidx.compose.material3.TextButton(onClick = { (state as androidx.compose.runtime.MutableState<Any?>).value = null }) { ButtonLabel(4) }
            } else {
                androidx.compose.material3.Icon(
                    if (state.value == true) androidx.compose.material.icons.Icons.Filled.PlayArrow else app.zenveren.ui3.AttachmentViews.pauseIcon,
                    contentDescription = if (state.value == true) "Putar" else "Jeda",
                    tint = Color.White,
                )
            }
        }).invoke(composer, changed)
    }
}
