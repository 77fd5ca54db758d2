/*
 * Chooses among three contents for a photo box, and for a loaded bitmap computes a scale and a
 * centring offset from the box constraints. These values, packed into longs, feed two cached
 * callbacks: a BitmapPointerHandler attached through SuspendPointerInputElement and a
 * BitmapFrameRenderer passed to tc.a_2.a. Each callback is reused from composer.O() until one of
 * the values compared for it changes or nothing is stored yet. It is then rebuilt and stored with
 * k0. One Paint object is created once and shared with the renderer.
 */
package app.zenveren.ui3

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendPointerInputElement

// Content of the box holding the photo: an error text when loading failed, a progress indicator
// while the bitmap is missing, otherwise the bitmap fitted into the box with pointer handling and drawing.
class BitmapBoxContent(
    @JvmField val showOriginal: Boolean,
    @JvmField val theme: ec.k_2,
    @JvmField val bitmap: Bitmap,
    @JvmField val bitmapState: s0.x0_2<*>,
    @JvmField val loadFailedState: s0.x0_2<*>,
    @JvmField val editState: s0.x0_2<*>,
    @JvmField val colorState: s0.x0_2<*>,
    @JvmField val effects: c1.t_2<*>,
    @JvmField val paintConfig: c1.t_2<*>,
    @JvmField val effectsState: s0.x0_2<*>,
    @JvmField val observers: s0.c1_2,
    @JvmField val boundsState: s0.x0_2<*>,
    @JvmField val sizeState: s0.x0_2<*>,
) : rc.f_2<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, kz1: Any?, kz3: Any?): Any? {
        val boxWithConstraintsScope = value as androidx.compose.foundation.layout.c_2
        val composer = kz1 as s0.r_2
        var changed = kz3 as Int
        val constraints = boxWithConstraintsScope.b
        val scopeDensity = boxWithConstraintsScope.a
        // When the bits of 6 in the incoming flags are clear, 4 or 2 is added according to
        // composer.f on the scope. The result then decides through R whether the whole body runs.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(boxWithConstraintsScope)) 4 else 2)
        }
        if (composer.R(changed and 1, (changed and 0x13) != 18)) {
            val bmp = bitmapState.value as Bitmap?
            if (loadFailedState.value as Boolean) {
                // Every branch starts with a0 and its own constant and ends with p(false).
                composer.a0(-914858774)
                p0.f4_2.b(
                    "Foto ini tidak bisa dibuka.", null, l1.s_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 390, 0, 262138
                )
                composer.p(false)
            } else if (bmp == null) {
                composer.a0(-914855777)
                p0.n2_2.a(null, EditorStyles.loadingColor, 0.0f, 0L, 0, 0.0f, composer, 48, 61)
                composer.p(false)
            } else {
                composer.a0(1704643313)
                val density = composer.j(e2.t1_2.h) as a3.c_2
                val maxWidthPx = density.v(
                    if (a3.a_2.d(constraints)) scopeDensity.r0(a3.a_2.h(constraints)) else Float.POSITIVE_INFINITY
                )
                val maxHeightPx = density.v(
                    if (a3.a_2.c(constraints)) scopeDensity.r0(a3.a_2.g(constraints)) else Float.POSITIVE_INFINITY
                )
                val margin = density.v(16f)
                val half = 2f
                val padding = margin * half
                // Fits the bitmap inside the box minus the padding while keeping its aspect.
                // Example: a 1000 by 800 box, padding 64 and a 2000 by 1000 bitmap give
                // min(936/2000, 736/1000) = 0.468.
                val scale = Math.min(
                    (maxWidthPx - padding) / bmp.getWidth(),
                    (maxHeightPx - padding) / bmp.getHeight(),
                )
                // Centres the scaled bitmap. In the example above, mappedLeft = (1000 - 936) / 2 =
                // 32 and mappedTop = (800 - 468) / 2 = 166.
                val mappedLeft = (maxWidthPx - bmp.getWidth() * scale) / half
                val mappedTop = (maxHeightPx - bmp.getHeight() * scale) / half
                // Both offsets packed into one long, x in the high 32 bits.
                val mapX = (mappedLeft.toRawBits().toLong() shl 32) or
                    (mappedTop.toRawBits().toLong() and 0xffffffffL)
                // Dividing by scale expresses these distances in bitmap pixels, so at scale 0.5
                // they double.
                val hitPadding = density.v(32f) / scale
                val handleRadius = density.v(56f) / scale
                val bitmapWidth = bmp.getWidth().toFloat()
                val bitmapHeight = bmp.getHeight().toFloat()
                // Packs width and height the same way as the offset, so two bitmaps of the same
                // size give the same value.
                val bitmapId = (bitmapWidth.toRawBits().toLong() shl 32) or
                    (bitmapHeight.toRawBits().toLong() and 0xffffffffL)
                var drawnPaint = composer.O()
                val empty = s0.n_2.a
                if (drawnPaint === empty) {
                    // 2 = Paint.FILTER_BITMAP_FLAG
                    drawnPaint = Paint(2)
                    composer.k0(drawnPaint)
                }
                val paint = drawnPaint as Paint
                val fillModifier = androidx.compose.foundation.layout.d_2.c
                // A change in any of these five values restarts pointer input. This includes the
                // edit state and the colour, which are not among the values compared below.
                val pointerKeys = arrayOfNulls<Any>(5)
                pointerKeys[0] = bmp
                pointerKeys[1] = editState.value as EditState
                pointerKeys[2] = scale
                val color = (colorState.value as l1.s_2).a
                pointerKeys[3] = l1.s_2(color)
                pointerKeys[4] = showOriginal
                // Kotlin's or does not short-circuit, so every comparison call runs on each pass.
                val scaleLaunchFlag = composer.e(mapX) or composer.c(scale) or composer.h(bmp)
                val allPointerKeys = scaleLaunchFlag or composer.h(theme) or composer.c(hitPadding) or
                    composer.e(bitmapId) or composer.c(handleRadius) or composer.g(showOriginal)
                val cachedHandler = composer.O()
                val pointerHandler: Any?
                val offset: Long
                if (!allPointerKeys && cachedHandler !== empty) {
                    pointerHandler = cachedHandler
                    offset = mapX
                } else {
                    offset = mapX
                    pointerHandler = BitmapPointerHandler(
                        bmp, effects, scale, paintConfig, bitmapId, offset,
                        editState, effectsState, colorState, theme, observers,
                        boundsState, hitPadding, handleRadius, showOriginal,
                        sizeState,
                    )
                    composer.k0(pointerHandler)
                }
                val handler = pointerHandler as PointerInputEventHandler
                val pointerModifier = fillModifier.e(SuspendPointerInputElement(null, null, pointerKeys, handler))
                var cachedLevel = composer.O()
                if (cachedLevel === empty) {
                    // PropertyGetter kind 9 writes the fixed description into the semantics object
                    // through l2.t_2.b. It is built once and never replaced.
                    cachedLevel = PropertyGetter(9)
                    composer.k0(cachedLevel)
                }
                val canvasModifier = l2.k_2.a(pointerModifier, false, cachedLevel as rc.c_2<Any?, Any?>)
                val canvasRefresh = composer.e(offset) or composer.c(scale) or composer.h(bmp) or composer.h(paint)
                // The renderer is compared on both bitmaps: bmp from bitmapState and the bitmap
                // field.
                val canvasKeys = canvasRefresh or composer.h(bitmap) or composer.g(showOriginal)
                var canvasCallback = composer.O()
                if (canvasKeys || canvasCallback === empty) {
                    val renderer = BitmapFrameRenderer(
                        offset, scale, bmp, paint, bitmap, effects, paintConfig,
                        effectsState, editState, colorState, boundsState,
                        showOriginal,
                    )
                    composer.k0(renderer)
                    canvasCallback = renderer
                }
                tc.a_2.a(canvasModifier, canvasCallback as rc.c_2<Any?, Any?>, composer, 0)
                composer.p(false)
            }
        } else {
            // When R returns false, nothing is emitted and U is called instead.
            composer.U()
        }
        return dc.z_2.a
    }
}
