package app.actions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.sqlite.db.SupportSQLiteDatabase

import app.zenveren.ZenverenApp
import app.zenveren.messaging.ScheduledSendWorker

import java.io.BufferedWriter
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlin.math.ceil

import items.Item
import model.Record
import screens.PanelUiState
import screens.PanelViewModel
import screens.ScreenUiState
import screens.ScreenViewModel
import screens.ToggleUiState
import settings.ModeSetting

/** Function object whose behaviour is chosen by [kind]; [captured] is the value it works on. */
class SwitchingLambda(@JvmField val kind: Int, @JvmField val captured: Any?, extra: Any?) : (Any?) -> Any? {
    /**
     * Takes the arguments in the other order and leaves extra null.
     */
    constructor(captured: Any?, kind: Int) : this(kind, captured, null)

    override fun invoke(arg: Any?): Any? {
        // Kinds 29 and above, and negative kinds, fall through to the drag branch.
        when (kind) {
            0 -> {
                val state = captured as l0.q_2
                val receiver = arg as l2.j_2
                receiver.e(l0.r0_2.c, l0.q0_2(n1_2.Cursor, state.a(), l0.p0_2.Middle, true))
                return Unit
            }
            1 -> { // Limits the delta so that the offset stays between 0 and the maximum
                val scroller = captured as f3_2
                var delta = arg as Float
                val offset = scroller.a
                val newOffset = offset.h() + delta
                val maximum = scroller.b
                // Offset 90, maximum 100 and delta 25 give 115, so delta becomes 10. The caller
                // gets back only what was applied.
                if (newOffset > maximum.h()) {
                    delta = maximum.h() - offset.h()
                } else if (newOffset < 0.0f) {
                    delta = -offset.h()
                }
                offset.i(offset.h() + delta)
                return delta
            }
            2 -> {
                captured as b1.e_2; return captured.h?.c(arg) ?: true
            }
            3 -> {
                val observer = captured as c1.x_2
                // The context is created at most once under the lock, so concurrent calls share it
                // and register it in store.f only once.
                synchronized(observer.g) {
                    val store = observer.i!!; val key = store.b!!
                    val token = store.d
                    var context = store.c
                    if (context == null) {
                        context = j.g0_2()
                        store.c = context
                        store.f.m(key, context)
                    }
                    store.c(arg, token, key, context)
                }
                return Unit
            }
            4 -> {
                val viewModel = captured as ScreenViewModel
                val enabled = arg as Boolean
                val flow = viewModel.state
                var old: ScreenUiState
                // Retries when another writer changed the state between read and compareAndSet.
                // The copy is rebuilt from the latest value each time, so concurrent updates are
                // not lost.
                do {
                    old = flow.value
                } while (!flow.compareAndSet(old,
                        ScreenUiState.copyWith(old, null, false, null, null, false, false, false, enabled, 6143)))
                return Unit
            }
            5 -> {
                val setting = captured as ModeSetting
                // Any mode other than "off" counts as enabled.
                return ToggleUiState.copyWith(arg as ToggleUiState, null, setting.mode != "off", 7)
            }
            6 -> {
                val viewModel = captured as PanelViewModel
                val enabled = arg as Boolean
                val flow = viewModel.state
                var old: PanelUiState
                // Same retry loop as kind 4, built on PanelUiState.
                do {
                    old = flow.value
                } while (!flow.compareAndSet(old,
                        PanelUiState.copyWith(old, null, null, null, null, false, false, enabled, null, null, null, null, 7935)))
                return Unit
            }
            7 -> {
                val navigator = captured as e6.a0_2
                val backStackEntry = arg as e6.e_2
                val mutateInfo = backStackEntry.m
                // Entries without a key give null.
                val key = backStackEntry.g ?: return null
                mutateInfo.a()
                val sourceKey = navigator.c(key)
                if (sourceKey != null) {
                    // When the source key is the entry's own key, the same entry is returned.
                    // Otherwise a new one is built under the source key.
                    return if (sourceKey == key) backStackEntry else navigator.b().b(sourceKey, sourceKey.a(mutateInfo.a()))
                }
                return null
            }
            // Printing the collection itself as a placeholder stops endless recursion when a
            // collection contains itself.
            8 -> return if (arg === (captured as AbstractCollection<*>)) "(this Collection)" else arg.toString()
            9 -> { // Formats a map entry as "key=value"
                captured as AbstractMap<*, *>; arg as Map.Entry<*, *>
                // Either side of the entry may be the map itself, and each is replaced by a
                // placeholder to avoid recursion.
                return buildString { append(if (arg.key === captured) "(this Map)" else arg.key.toString()); append('='); append(if (arg.value !== captured) arg.value.toString() else "(this Map)") }
            }
            10 -> {
                val drawable = captured as Drawable
                val scope = arg as n1.d_2
                val canvas = scope.z().x()
                // scope.d() packs width in the high 32 bits and height in the low 32 bits as float
                // bits. 100.5 x 40.2 gives bounds 0, 0, 100, 40.
                drawable.setBounds(0, 0, Float.fromBits((scope.d() shr 32).toInt()).toInt(),
                    Float.fromBits((scope.d() and 0xffffffffL).toInt()).toInt())
                drawable.draw(l1.d_2.a(canvas))
                return Unit
            }
            11 -> { // Restores the controller state saved in the bundle
                captured as Context; arg as Bundle?
                val owner = j7.f_2.r(captured)
                // Set before any value is read so parcelled entries unpack with the owner's class
                // loader.
                arg?.classLoader = owner.a.classLoader
                val navController = owner.b
                val backStackMap = navController.m
                if (arg != null) {
                    navController.d = if (arg.containsKey("android-support-nav:controller:navigatorState"))
                        b7.u_2.G("android-support-nav:controller:navigatorState", arg) else null
                    navController.e = if (arg.containsKey("android-support-nav:controller:backStack"))
                        b7.u_2.H("android-support-nav:controller:backStack", arg).toArray(arrayOfNulls<Bundle>(0)) else null
                    // Cleared before refilling so restored states replace earlier ones instead of
                    // merging with them.
                    backStackMap.clear()
                    if (arg.containsKey("android-support-nav:controller:backStackDestIds")
                        && arg.containsKey("android-support-nav:controller:backStackIds")) {
                        val destIds = arg.getIntArray("android-support-nav:controller:backStackDestIds")
                        // A key that is present but holds null ends in NullPointerException after
                        // de.d_2.D.
                        if (destIds == null) {
                            de.d_2.D("android-support-nav:controller:backStackDestIds")
                            throw NullPointerException()
                        }
                        val ids = arg.getStringArrayList("android-support-nav:controller:backStackIds")
                        if (ids == null) {
                            de.d_2.D("android-support-nav:controller:backStackIds")
                            throw NullPointerException()
                        }
                        var index = 0
                        // destIds and ids are paired by index, so ids needs at least as many
                        // entries as destIds. An empty string is stored as null.
                        for (destId in destIds) {
                            navController.l_3.put(destId, if (ids[index] != "") ids[index] else null)
                            index++
                        }
                    }
                    if (arg.containsKey("android-support-nav:controller:backStackStates")) {
                        val states = arg.getStringArrayList("android-support-nav:controller:backStackStates")
                        if (states == null) {
                            de.d_2.D("android-support-nav:controller:backStackStates")
                            throw NullPointerException()
                        }
                        // Ids without their own state key are skipped.
                        for (id in states) {
                            val stateKey = "android-support-nav:controller:backStackStates:" + id
                            if (arg.containsKey(stateKey)) {
                                val list = b7.u_2.H("android-support-nav:controller:backStackStates:" + id, arg)
                                val deque = ArrayDeque<e6.f_2>(list.size)
                                for (state in list) {
                                    deque.addLast(e6.f_2(state as Bundle))
                                }
                                backStackMap.put(id, deque)
                            }
                        }
                    }
                }
                // When arg is null, owner.e keeps its value.
                if (arg != null) {
                    val handled = arg.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Both reads return false only when the key holds false; false-then-true means
                    // the key is absent and gives null. Either way owner.e ends up true only when
                    // true was stored.
                    val deepLinkHandled: Boolean? =
                        if (!handled && arg.getBoolean("android-support-nav:controller:deepLinkHandled", true)) null else handled
                    owner.e = deepLinkHandled ?: false
                }
                return owner
            }
            12 -> {
                val node = captured as g0.b_2
                val builder = arg as c0.a_2
                node.v.invoke(builder, d2.g_2.i(node, AndroidCompositionLocals_androidKt.b)); return Unit
            }
            13 -> {
                val builder = captured as c0.a_2
                (arg as (Any?) -> Any?).invoke(builder); return Unit
            }
            14 -> {
                val callback = captured as SwitchingLambda
                // Any other node type throws. After the callback runs, the result is always true.
                if (arg !is g0.a_2) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                callback.invoke(arg.t)
                return true
            }
            15 -> return e1_2(captured as h0.c_2, 8)
            16 -> {
                captured as j0.p_2
                captured.a(arg as t2.g_2)
                return Unit
            }
            17 -> {
                captured as j7.p_2
                return captured.call()
            }
            18 -> {
                captured as j6.r_2
                captured.g = arg as SupportSQLiteDatabase; return Unit
            }
            19 -> {
                captured as j6.w_2
                return captured.h(arg as j6.b_2)
            }
            20 -> {
                captured as ld.c_2; captured.a(null)
                return Unit
            }
            21 -> {
                val onValue = captured as (Any?, Any?) -> Any?
                val converter = m.d_2.j
                val animation = arg as m.i_2
                onValue.invoke(animation.e.value, converter.b.invoke(animation.f))
                return Unit
            }
            22 -> {
                captured as ZenverenApp; val sendAtMs = arg as Long?
                val now = System.currentTimeMillis()
                val wm = b7.s_2.P(captured)
                // A null time passes only the name to wm.N and builds no request.
                if (sendAtMs == null) {
                    wm.N("kirim-terjadwal")
                } else {
                    val req: a7.h0_2 = a7.a0_2(ScheduledSendWorker::class.java)
                    // Past times become zero delay, so the work runs at once. A time 5000 ms ago
                    // gives 0.
                    val delayMs = (sendAtMs - now).coerceAtLeast(0L)
                    val unit = TimeUnit.MILLISECONDS
                    (req.b as j7.o_2).g = unit.toMillis(delayMs)
                    // Rejects a delay whose sum with the current time would overflow a Long.
                    if (Long.MAX_VALUE - System.currentTimeMillis() <= (req.b as j7.o_2).g) {
                        throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
                    }
                    val work = v1.c_2.t0(req.b() as a7.b0_2)
                    // Every call uses the same unique name "kirim-terjadwal", so only one such
                    // request exists under that name at a time.
                    b7.p_2(wm, "kirim-terjadwal", 1, work, 0).W()
                }
                return Unit
            }
            23 -> {
                val serializer = captured as nd.d_2
                val builder = arg as pd.a_2
                pd.a_2.a(builder, "type", rd.i1_2.b)
                pd.a_2.a(builder, "value",
                    aa.b_2.f("kotlinx.serialization.Polymorphic<" + serializer.a.c() + ">", pd.i_2.c, arrayOf<pd.g_2>()))
                return Unit
            }
            24 -> { // Builds the cached border drawing for the node's outline
                val node = captured as o.r_2
                val cacheScope = arg as i1.c_2
                val borderWidthDp = node.w
                val result: xa.c_2
                // Draws nothing special unless density times width is non-negative and the
                // smallest side is positive.
                if (cacheScope.c() * borderWidthDp >= 0.0f && k1.e_2.b(cacheScope.f.d()) > 0.0f) {
                    // Zero width becomes a 1 px hairline. Otherwise it is rounded up: density 2.5
                    // and 1.3 dp give ceil(3.25) = 4 px.
                    val strokeWidthPx = if (a3.f_2.a(node.w, 0.0f)) {
                        1.0f
                    } else {
                        ceil(cacheScope.c() * node.w)
                    }
                    val minDimension = k1.e_2.b(cacheScope.f.d())
                    // The stroke is capped at half the smallest side rounded up, so a 9 px box
                    // allows at most 5 px.
                    val strokeWidth = Math.min(strokeWidthPx, ceil(minDimension / 2f))
                    val halfStroke = strokeWidth / 2f
                    // halfStroke fills both halves, giving the inset offset (h, h).
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                        (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    val insetWidth = Float.fromBits((cacheScope.f.d() shr 32).toInt()) - strokeWidth
                    val insetHeight = Float.fromBits((cacheScope.f.d() and 0xffffffffL).toInt()) - strokeWidth
                    val borderSize = (insetWidth.toRawBits().toLong() shl 32) or
                        (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = strokeWidth * 2f
                    // When the stroke meets in the middle, the shape is filled rather than
                    // stroked.
                    val fillArea = doubleStroke > k1.e_2.b(cacheScope.f.d())
                    val outline = node.y.a(cacheScope.f.d(), cacheScope.f.layoutDirection, cacheScope)
                    if (outline is l1.d0_2) {
                        val brush = node.x
                        val path = outline.e
                        if (!fillArea) {
                            val config: Int
                            val colorFilter: l1.l_2?
                            if (brush != null) {
                                val tint = l1.s_2.b(1.0f, brush.a)
                                colorFilter = l1.l_2(tint, 5)
                                config = 1
                            } else {
                                config = 0
                                colorFilter = null
                            }
                            val bounds = path.b()
                            val top = bounds.b
                            val left = bounds.a
                            if (node.v == null) {
                                node.v = o.n_2()
                            }
                            val cache = node.v!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = l1.k_2.a()
                                cache.d = borderPath
                            }
                            // The reused path is reset before rebuilding so old contours do not
                            // stay.
                            borderPath.d()
                            val rectLeft = bounds.a
                            val rectBottom = bounds.d
                            val rectRight = bounds.c
                            val rectTop = bounds.b
                            if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                                l1.k_2.b("Invalid rectangle, make sure no value is NaN")
                            }
                            if (borderPath.b == null) {
                                borderPath.b = RectF()
                            }
                            borderPath.b!!.set(rectLeft, rectTop, rectRight, rectBottom)
                            borderPath.a.addRect(borderPath.b!!, Path.Direction.CCW)
                            borderPath.c(borderPath, path, 0)
                            val bitmapRef = Ref.ObjectRef<l1.g_2>()
                            val pathSize = (ceil(bounds.c - left).toInt().toLong() shl 32) or
                                (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
                            val bitmapCache = node.v!!
                            var imageBitmap = bitmapCache.a
                            var canvas = bitmapCache.b
                            val currentConfig = if (imageBitmap != null) l1.z_2(imageBitmap.a()) else null
                            val compatible: Int
                            if (currentConfig == null || currentConfig.a != 0) {
                                val existingConfig = if (imageBitmap != null) l1.z_2(imageBitmap.a()) else null
                                compatible = if (existingConfig == null || config != existingConfig.a) 0 else 1
                            } else {
                                compatible = 1
                            }
                            if (imageBitmap != null && canvas != null) {
                                val scopeWidth = Float.fromBits((cacheScope.f.d() shr 32).toInt())
                                val bitmap: Bitmap = imageBitmap.a
                                // The cached bitmap is reused unless the scope is wider or taller
                                // than it or its config differs. A new one is allocated at the
                                // path's bounds size.
                                if (scopeWidth > bitmap.width || (Float.fromBits((cacheScope.f.d()
                                        and 0xffffffffL).toInt()) > bitmap.height || compatible == 0)) {
                                    imageBitmap = l1.i0_2.f((pathSize shr 32).toInt(), (pathSize and 0xffffffffL).toInt(), config)
                                    bitmapCache.a = imageBitmap
                                    canvas = l1.i0_2.a(imageBitmap)
                                    bitmapCache.b = canvas
                                }
                            } else {
                                imageBitmap = l1.i0_2.f((pathSize shr 32).toInt(), (pathSize and 0xffffffffL).toInt(), config)
                                bitmapCache.a = imageBitmap
                                canvas = l1.i0_2.a(imageBitmap)
                                bitmapCache.b = canvas
                            }
                            var drawScope = bitmapCache.c
                            if (drawScope == null) {
                                drawScope = n1.b_2()
                                bitmapCache.c = drawScope
                            }
                            val drawContext = drawScope.g
                            val drawParams = drawScope.f
                            val scope: n1.d_2 = drawScope
                            val size = f4.c_2.S(pathSize)
                            val layoutDirection = cacheScope.f.layoutDirection
                            // The shared draw scope's density, direction, canvas and size are
                            // swapped for this bitmap and put back afterwards, so later users of
                            // bitmapCache.c see their own values.
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            drawParams.a = cacheScope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = size
                            canvas.k()
                            n1.d_2.f0(scope, l1.s_2.b, 0L, size, null, 58)
                            // Shifts the path so its bounds start at the bitmap origin. The
                            // finally block undoes the shift even if drawing throws.
                            val translateX = -left
                            val translateY = -top
                            (drawContext.g as l1.q0_2).C(translateX, translateY)
                            try {
                                // The stroke is twice the border width centred on the outline, so
                                // half of it falls outside the shape.
                                n1.d_2.y(scope, outline.e, brush, 0.0f, n1.h_2(doubleStroke, 0.0f, 0, 0, 30), 52)
                                val scopeWidth = Float.fromBits((scope.d() shr 32).toInt())
                                // Scales by (w+1)/w around the centre, e.g. 100 px wide gives
                                // 1.01, so the second draw covers one extra pixel per axis.
                                val scaleX = (scopeWidth + 1f) / Float.fromBits((scope.d() shr 32).toInt())
                                val scaleY = (Float.fromBits((scope.d() and 0xffffffffL).toInt()) + 1f) /
                                    Float.fromBits((scope.d() and 0xffffffffL).toInt())
                                val pivot = scope.T()
                                val savedSize = drawContext.A()
                                drawContext.x().k()
                                try {
                                    (drawContext.g as l1.q0_2).A(scaleX, scaleY, pivot)
                                    n1.d_2.y(scope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.x().i()
                                    drawContext.S(savedSize)
                                }
                            } finally {
                                (drawContext.g as l1.q0_2).C(-translateX, -translateY)
                            }
                            canvas.i()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            // The bitmap is prepared only after all drawing ends and the draw
                            // params are restored.
                            imageBitmap.a.prepareToDraw()
                            bitmapRef.element = imageBitmap
                            return cacheScope.a(o.q_2(bounds, bitmapRef, pathSize, colorFilter))
                        }
                        result = cacheScope.a(q_2(22, outline, brush))
                    } else if (outline is l1.f0_2) {
                        val brush = node.x
                        val roundRect = outline.e
                        // When f4.c_2.C holds, the round rect is drawn directly with a stroke.
                        // Otherwise it becomes a path.
                        if (f4.c_2.C(roundRect)) {
                            val cornerRadius = roundRect.e
                            val stroke = n1.h_2(strokeWidth, 0.0f, 0, 0, 30)
                            result = cacheScope.a(o.p_2(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke))
                        } else {
                            if (node.v == null) {
                                node.v = o.n_2()
                            }
                            val cache = node.v!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = l1.k_2.a()
                                cache.d = borderPath
                            }
                            borderPath.d()
                            l1.i_2.a(borderPath, roundRect)
                            // For a stroke, the inner round rect is inset by strokeWidth and each
                            // corner radius is passed through f9.a_2.T.
                            if (!fillArea) {
                                val innerPath = l1.k_2.a()
                                val innerWidth = roundRect.b() - strokeWidth
                                val innerHeight = roundRect.a() - strokeWidth
                                val topLeftRadius = f9.a_2.T(strokeWidth, roundRect.e)
                                val topRightRadius = f9.a_2.T(strokeWidth, roundRect.f)
                                val bottomLeftRadius = f9.a_2.T(strokeWidth, roundRect.h)
                                val bottomRightRadius = f9.a_2.T(strokeWidth, roundRect.g)
                                l1.i_2.a(innerPath, k1.d_2(strokeWidth, strokeWidth, innerWidth, innerHeight,
                                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius))
                                borderPath.c(borderPath, innerPath, 0)
                            }
                            result = cacheScope.a(q_2(21, borderPath, brush))
                        }
                    } else {
                        if (outline !is l1.e0_2) {
                            throw a9.b_2(0)
                        }
                        val brush = node.x
                        // A filled border uses the origin, full size and fill style. A stroked one
                        // uses the inset offset and size.
                        val rectTopLeft = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) cacheScope.f.d() else borderSize
                        val style: n1.e_2 = if (fillArea) n1.g_2.a else n1.h_2(strokeWidth, 0.0f, 0, 0, 30)
                        result = cacheScope.a(o.o_2(brush, rectTopLeft, rectSize, style))
                    }
                } else {
                    result = cacheScope.a(m.y1_2(13))
                }
                return result
            }
            25 -> { // Coerces the new value into range and keeps the fractional rest for the next delta
                val scrollState = captured as o.k1_2
                val delta = arg as Float
                val value = scrollState.a
                // Adds the fractional rest left over from the last call. Value 10, delta 2.7, rest
                // 0.4 gives 13.1: value becomes 13 and the rest becomes 0.1. With a maximum of 12,
                // value becomes 12 and 2.0 is returned.
                val absolute = value.h() + delta + scrollState.e
                val newValue = b7.u_2.p(absolute, 0.0f, scrollState.d.h().toFloat())
                val changed = absolute != newValue
                val consumed = newValue - value.h()
                val rounded = Math.round(consumed)
                value.i(value.h() + rounded)
                scrollState.e = consumed - rounded
                // The input delta is returned unchanged whenever no clamping happened.
                return if (changed) consumed else delta
            }
            26 -> { // Writes the record as one JSON line
                val writer = captured as BufferedWriter
                val line = arg as Record
                writer.write(v7.y0_2.a.b(Record.serializer(), line))
                // Each record ends with '\n'. The writer is not flushed here.
                writer.write("\n")
                return Unit
            }
            // Entries that already have their own styles are returned untouched.
            27 -> { // Gives links without their own styles the captured styles
                val styles = captured as o2.k0_2
                var range = arg as o2.e_2
                val annotation = range.a as o2.b_2
                if (annotation is o2.l_2) {
                    if (annotation.b == null) {
                        return o2.e_2.a(range, o2.l_2(annotation.a, styles, annotation.c), 0, 14)
                    }
                }
                if (annotation is o2.k_2) {
                    if (annotation.b == null) {
                        range = o2.e_2.a(range, o2.k_2(annotation.a, styles, annotation.c), 0, 14)
                    }
                }
                return range
            }
            28 -> { // Adds the item, drops other entries with the same key, sorts and keeps at most 200
                val item = captured as Item
                val list = arg as List<*>
                // The new item goes first in the list. sortedWith is stable, so it stays ahead of
                // equally ranked entries.
                val added = v1.c_2.t0(item)
                val others = ArrayList<Item>()
                for (element in list) {
                    if ((element as Item).key != item.key) {
                        others.add(element)
                    }
                }
                // Fewer than 200 entries are all kept. Any older entry with the same key has
                // already been dropped.
                return (added + others).sortedWith(p6.h_2(4)).take(200)
            }
            else -> {
                // Passes the x component of the change's offset, read from the high 32 bits.
                val onDrag = captured as (Any?, Any?) -> Any?
                val change = arg as x1.t_2
                onDrag.invoke(change, Float.fromBits((x1.s_2.g(change, false) shr 32).toInt()))
                // Called only after onDrag returns.
                change.a()
                return Unit
            }
        }
    }
}
