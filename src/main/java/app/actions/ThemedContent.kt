/*
 * Seven composable bodies live in one object, chosen by caseIndex. Each is called with an input in
 * p1, the Composer in p2 and, for the drawing cases, an Int change mask in p3. Cases 0, 4 and 5
 * build Modifiers inside their own replace group. They keep intermediate objects in remembered
 * slots that must be read in the same order on every composition, because the composer matches
 * slots by position. Cases 1, 2, 3 and 6 draw content. They call skipToGroupEnd when the change
 * mask shows unchanged inputs and shouldExecute allows skipping.
 */
package app.actions

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import app.icons.ActionIcons
import app.icons.IconPainter
import app.model.IconSpec
import app.text.DensityCallback

/*
 * Composable bodies selected by caseIndex; the composer and change flags are passed explicitly.
 */
class ThemedContent(val target: Any?, val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseIndex) {
        // Four remembered slots are chained in order. First comes the resolved style, keyed on
        // style and layout direction. Next is the typeface State, keyed on resolver and resolved
        // style. Then a MinSizeState created once. Last is a MinSizeMeasure keyed on that state's
        // identity.
        0 -> { val composer = p2 as Composer
            composer.startReplaceGroup(1582736677)
            val density = composer.consume(LocalDensity)
            val fontFamilyResolver = composer.consume(LocalFontFamilyResolver)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val style = target as TextStyle
            val styleChanged = composer.changed(style) or composer.changed(layoutDirection.ordinal)
            var resolved = composer.rememberedValue()
            // Composer.Empty appears only when the slot has never been written, so the first
            // composition always computes the value.
            if (styleChanged || resolved === Composer.Empty) {
                resolved = resolveDefaults(style, layoutDirection)
                composer.updateRememberedValue(resolved)
            }
            val resolvedStyle = resolved as TextStyle
            val resolverChanged = composer.changed(fontFamilyResolver) or composer.changed(resolvedStyle)
            var typeface = composer.rememberedValue()
            if (resolverChanged || typeface === Composer.Empty) {
                // resolve returns a State. Reading its value during composition means a later
                // typeface change triggers recomposition.
                typeface = fontFamilyResolver.resolve(
                    resolvedStyle.fontFamily,
                    resolvedStyle.fontWeight ?: FontWeight.Normal,
                    resolvedStyle.fontStyle ?: FontStyle.Normal,
                    resolvedStyle.fontSynthesis ?: FontSynthesis.All
                )
                composer.updateRememberedValue(typeface)
            }
            val typefaceState = typeface as State<Any>
            var cached = composer.rememberedValue()
            // At creation the state stores the unresolved style, so if resolveDefaults produced a
            // different style, the comparison below recomputes the size on the same pass.
            if (cached === Composer.Empty) {
                val value = typefaceState.value
                val created = MinSizeState()
                cached = created
                created.layoutDirection = layoutDirection
                created.density = density
                created.fontFamilyResolver = fontFamilyResolver
                created.style = style
                created.typeface = value
                created.minSize = DefaultTextSize.compute(style, density, fontFamilyResolver)
                composer.updateRememberedValue(cached)
            }
            val minSize = cached as MinSizeState
            val value = typefaceState.value
            // Recompute the minimum size only when one of its inputs changed.
            if (layoutDirection != minSize.layoutDirection || density != minSize.density || fontFamilyResolver != minSize.fontFamilyResolver
                || resolvedStyle != minSize.style || value != minSize.typeface) {
                minSize.layoutDirection = layoutDirection
                minSize.density = density
                minSize.fontFamilyResolver = fontFamilyResolver
                minSize.style = resolvedStyle
                minSize.typeface = value
                minSize.minSize = DefaultTextSize.compute(resolvedStyle, density, fontFamilyResolver)
            }
            // The MinSizeState is mutated in place, and changedInstance compares by identity. The
            // MinSizeMeasure is therefore rebuilt only when the remembered object itself is
            // replaced; updated fields are read through the same instance.
            val minSizeChanged = composer.changedInstance(minSize)
            var measure = composer.rememberedValue()
            if (minSizeChanged || measure === Composer.Empty) {
                measure = MinSizeMeasure(minSize, 0)
                composer.updateRememberedValue(measure)
            }
            val modifier = Modifier.layout(measure as MeasureScope.(Measurable, Constraints) -> MeasureResult)
            // This closes the group opened at the start of case 0, and every path through the case
            // reaches it.
            composer.endReplaceGroup()
            modifier }
        // Bits 1–2 of changed (mask 6) describe p1. When they are 0, composer.changed fills them
        // in with 4 for a changed colour or 2 for the same one. For example, 0 with an unchanged
        // colour becomes 2.
        1 -> { val color = (p1 as Color).value.toLong()
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changed(color)) 4 else 2)
            }
            // Skipping is allowed only when bits 1 and 4 are set and bit 0 is clear. For example,
            // 0x12 gives 0x12 & 0x13 = 18, so it may skip, while 2 gives 2, so the body runs.
            if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                // Shifting left by 3 and masking with 0x70 moves the colour's bits 1–3 into bits
                // 4–6, which belong to draw's second argument. For example, 4 becomes 0x20.
                IconPainter.draw((target as IconSpec).icon, color, composer, changed shl 3 and 0x70)
            } else {
                composer.skipToGroupEnd()
            }
            Unit }
        // Cases 2, 3 and 6 read nothing from p1, so only bits 0 and 4 (mask 0x11) matter. A mask
        // of 16 may skip, while 17 forces the body to run.
        2 -> { val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                ActionIcons.drawable(target as Drawable, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
            Unit }
        3 -> { val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                ActionIcons.icon((target as RemoteAction).icon, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
            Unit }
        // Cases 4 and 5 share the same IntSize state between the provider and the density
        // callback. The state starts at Zero and is remembered separately from them, so it
        // survives when either one is rebuilt.
        4 -> { val modifier = p1 as Modifier
            val composer = p2 as Composer
            val manager = target
            composer.startReplaceGroup(-1914520728)
            val density = composer.consume(LocalDensity)
            var size = composer.rememberedValue()
            if (size === Composer.Empty) {
                size = mutableStateOf(IntSize.Zero)
                composer.updateRememberedValue(size)
            }
            val sizeState = size as MutableState<IntSize>
            val managerChanged = composer.changedInstance(manager)
            var provider = composer.rememberedValue()
            // The provider is rebuilt only when target is a different instance. The callback below
            // is rebuilt only when density changes.
            if (managerChanged || provider === Composer.Empty) {
                provider = ValueProvider(10, manager, sizeState)
                composer.updateRememberedValue(provider)
            }
            val center = provider as Function0<*>
            val densityChanged = composer.changed(density)
            var callback = composer.rememberedValue()
            if (densityChanged || callback === Composer.Empty) {
                callback = DensityCallback(density, sizeState, 0)
                composer.updateRememberedValue(callback)
            }
            val onDensity = callback as Function1<*, *>
            // composed defers ModifierBuilder to composition per element, and the two lambdas
            // built here are captured into it.
            val result = modifier.composed(factory = ModifierBuilder(center, onDensity) as @Composable Modifier.() -> Modifier)
            composer.endReplaceGroup()
            result }
        // This body matches case 4 but uses a different group key and different integer tags for
        // ValueProvider and DensityCallback.
        5 -> { val modifier = p1 as Modifier
            val composer = p2 as Composer
            val manager = target
            composer.startReplaceGroup(1980580247)
            val density = composer.consume(LocalDensity)
            var size = composer.rememberedValue()
            if (size === Composer.Empty) {
                size = mutableStateOf(IntSize.Zero)
                composer.updateRememberedValue(size)
            }
            val sizeState = size as MutableState<IntSize>
            val managerChanged = composer.changedInstance(manager)
            var provider = composer.rememberedValue()
            if (managerChanged || provider === Composer.Empty) {
                provider = ValueProvider(12, manager, sizeState)
                composer.updateRememberedValue(provider)
            }
            val center = provider as Function0<*>
            val densityChanged = composer.changed(density)
            var callback = composer.rememberedValue()
            if (densityChanged || callback === Composer.Empty) {
                callback = DensityCallback(density, sizeState, 2)
                composer.updateRememberedValue(callback)
            }
            val onDensity = callback as Function1<*, *>
            val result = modifier.composed(factory = ModifierBuilder(center, onDensity) as @Composable Modifier.() -> Modifier)
            composer.endReplaceGroup()
            result }
        else -> { val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                (target as Function2<Composer, Int, Any?>).invoke(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit }
    }
}
