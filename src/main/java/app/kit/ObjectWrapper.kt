package app.kit

import android.content.Context
import android.graphics.Region
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import app.zenveren.ZenverenApp
import app.signal.DeviceCredentials
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Optional
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.tasks.await

/**
 * The delegate type depends on kind. Each method casts delegate to the type it needs, so calling a
 * method meant for another kind fails the cast.
 */
open class ObjectWrapper : e4.h1_2, lf.n_2, m.c2_2, t6.a_2, SupportSQLiteQuery, e3.y_2 {
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * The delegate stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(format: sd.q_2) {
        kind = 14
        delegate = format
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any kind other than 26 or 29 gets an empty Region.
        delegate = when (kind) {
            26 -> r3.d_2(this)
            29 -> if (Build.VERSION.SDK_INT >= 28) s2.x_2() else w8.g_2()
            else -> Region()
        }
    }

    constructor(openHelper: SupportSQLiteOpenHelper) {
        kind = 12
        delegate = openHelper
    }

    constructor(modes: IntArray, timePoints: FloatArray, values: Array<FloatArray>) {
        kind = 5
        // The last of modes 1 and 2 decides what mode 3 switches to
        var lastMode = 1
        var arcMode = 1
        // There is one arc array per segment between consecutive time points. modes is indexed by
        // segment and values by time point. Components are taken two at a time, so 4 values give 2
        // arcs per segment.
        val arcs = Array(timePoints.size - 1) { index ->
            when (modes[index]) {
                0 -> arcMode = 3
                1 -> {
                    lastMode = 1
                    arcMode = lastMode
                }
                2 -> {
                    lastMode = 2
                    arcMode = lastMode
                }
                3 -> {
                    lastMode = if (lastMode != 1) 1 else 2
                    arcMode = lastMode
                }
                4 -> arcMode = 4
                5 -> arcMode = 5
            }
            val startValues = values[index]
            val endValues = values[index + 1]
            val startTime = timePoints[index]
            val endTime = timePoints[index + 1]

            val pairCount = startValues.size / 2
            Array(pairCount + startValues.size % 2) { pair ->
                val offset = pair * 2
                m.q_2(
                    arcMode, startTime, endTime,
                    startValues[offset], startValues[offset + 1],
                    endValues[offset], endValues[offset + 1]
                )
            }
        }
        delegate = arcs
    }

    /**
     * Passing a vector gives one spring per component (kind 6). Without one, a single spring is
     * shared by all components (kind 7).
     */
    constructor(dampingRatio: Float, stiffness: Float, vector: m.p_2?) {
        kind = 9
        m.a2_2.a
        val animations = if (vector != null) ObjectWrapper(vector, dampingRatio, stiffness) else ObjectWrapper(dampingRatio, stiffness)
        delegate = va.q_2(animations)
    }

    constructor(app: ZenverenApp) {
        kind = 24
        delegate = h9.a_2(app, h9.a_2.i, x8.b_2.a, x8.e_2.b)
    }

    constructor(vector: m.p_2, dampingRatio: Float, stiffness: Float) {
        kind = 6
        val size = vector.b()
        delegate = Array(size) { m.z_2(dampingRatio, stiffness, vector.a(it)) }
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 7
        delegate = m.z_2(dampingRatio, stiffness, 0.01f)
    }

    constructor(target: View) {
        kind = 23
        this.delegate = if (Build.VERSION.SDK_INT >= 30) {
            q3.h_2(target, 22).also { it.h = target }
        } else {
            ObjectWrapper(target, 22)
        }
    }

    constructor(uuid: UUID, value: Int, data: ByteArray, uuids: Array<UUID>) {
        kind = 18
        delegate = uuid
    }

    override fun d(playTime: Long, start: m.p_2, end: m.p_2, velocity: m.p_2): m.p_2 {
        return (delegate as va.q_2).d(playTime, start, end, velocity)
    }

    override fun u(start: m.p_2, end: m.p_2, velocity: m.p_2): m.p_2 {
        return (delegate as va.q_2).u(start, end, velocity)
    }

    override fun f(playTime: Long, start: m.p_2, end: m.p_2, velocity: m.p_2): m.p_2 {
        return (delegate as va.q_2).f(playTime, start, end, velocity)
    }

    override fun b(start: m.p_2, end: m.p_2, velocity: m.p_2): Long {
        return (delegate as va.q_2).b(start, end, velocity)
    }

    /**
     * The cast fails for a delegate of the wrong type, even though the result is always false.
     */
    override fun a(): Boolean {
        (delegate as va.q_2).javaClass
        return false
    }

    /**
     * SQLite bind indices are 1-based, so slot 0 of the type array is never bound. Codes 1–5
     * select long, double, string, blob and null; any other code leaves the parameter unbound. A
     * null string or blob at codes 3 or 4 throws.
     */
    override fun bindTo(program: SupportSQLiteProgram) {
        val query = delegate as m6.e_2
        val length = query.i.size
        for (index in 1 until length) {
            when (query.i[index]) {
                1 -> program.bindLong(index, query.j[index])
                2 -> program.bindDouble(index, query.k[index])
                3 -> program.bindString(index, query.l[index]!!)
                4 -> program.bindBlob(index, query.m[index]!!)
                5 -> program.bindNull(index)
            }
        }
    }

    override val sql: String
        get() = (delegate as m6.e_2).g

    /**
     * Each call wraps writableDatabase, which may create or upgrade the database.
     */
    override fun open(fileName: String): SQLiteConnection {
        return m6.a_2((delegate as SupportSQLiteOpenHelper).writableDatabase)
    }

    override fun c(context: Context, format: e4.f_2, provider: e4.h_2, listener: d6.a2_2, flag: Boolean): e4.i1_2 {
        return l4.v0_2(context, listener, format, provider, delegate as e4.e1_2, flag)
    }

    /**
     * The result is wrapped so that a null from the delegate becomes an empty Optional.
     */
    override fun e(value: Any?): Any? {
        val body = value as vd.b0_2
        return Optional.ofNullable((delegate as lf.n_2).e(body))
    }

    // Both offsets are packed as two 32-bit halves of a long
    override fun g(anchorBounds: a3.k_2, windowSize: Long, layoutDirection: a3.m_2, popupSize: Long): Long {
        // x comes from the high half of position and y from the low half. Only x depends on layout
        // direction; y always passes true.
        val position = ((delegate as rc.a_2).a() as a3.j_2).a
        val x = v1.c_2.M(
            anchorBounds.a + (position shr 32).toInt(),
            (popupSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == a3.m_2.Ltr
        )
        val y = v1.c_2.M(
            anchorBounds.b + (position and 0xffffffffL).toInt(),
            (popupSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true
        )
        // y is masked so that a negative y cannot set the high half. x=5, y=-1 gives
        // 0x00000005FFFFFFFF.
        return (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)
    }

    fun addExtraData(virtualViewId: Int, info: r3.c_2, key: String, arguments: Bundle) {}

    fun createNodeInfo(virtualViewId: Int): r3.c_2? = null

    fun findFocusNode(focus: Int): r3.c_2? = null

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle): Boolean = false

    fun count(): Int = 1

    fun checkDelegate() {
        (delegate as s0.u_2).javaClass
    }

    fun onEvent(event: o4.e_2) {}

    /**
     * Kind 6 indexes the per-component array. Kind 7 returns the same spring for any index.
     */
    fun animationAt(index: Int): m.y_2 {
        return when (kind) {
            6 -> (delegate as Array<*>)[index] as m.z_2
            7 -> delegate as m.z_2
            else -> delegate as m.y_2
        }
    }

    /**
     * Translating to the pivot, scaling, and translating back keeps the pivot fixed. In any other
     * order the scale would apply about the origin.
     */
    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (delegate as j7.m_2).x()
        val pivotX = Float.fromBits((pivot shr 32).toInt())
        val pivotY = Float.fromBits((pivot and 0xffffffffL).toInt())
        canvas.g(pivotX, pivotY)
        canvas.b(scaleX, scaleY)
        canvas.g(-pivotX, -pivotY)
    }

    fun inset(startX: Float, startY: Float, endX: Float, endY: Float) {
        val drawContext = delegate as j7.m_2
        val canvas = drawContext.x()
        // Both insets come off the size, then the origin moves by the start insets. A 100x50 area
        // with insets 10,5,20,15 becomes 70x30, shifted by (10,5).
        val width = Float.fromBits((drawContext.A() shr 32).toInt()) - (endX + startX)
        val height = Float.fromBits((drawContext.A() and 0xffffffffL).toInt()) - (endY + startY)
        val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
        // A negative width or height is reported before the size is stored.
        if (!(Float.fromBits((size shr 32).toInt()) >= 0f && Float.fromBits((size and 0xffffffffL).toInt()) >= 0f)) {
            l1.a0_2.a("Width and height must be greater than or equal to zero")
        }
        drawContext.S(size)
        canvas.g(startX, startY)
    }

    fun requestEditorFocus() {
        val editor = delegate as View? ?: return
        // For a view that is not a text editor (outside edit mode), whatever currently holds focus
        // under the root is used. Otherwise the editor takes focus itself. The content view is the
        // fallback, and the runnable is posted only if that view has window focus.
        val focused = if (!editor.isInEditMode && !editor.onCheckIsTextEditor()) {
            editor.rootView.findFocus()
        } else {
            editor.apply { requestFocus() }
        }
        (focused ?: editor.rootView.findViewById<View>(android.R.id.content))
            ?.takeIf { it.hasWindowFocus() }
            ?.let { it.post(a7.q_2(it, 27)) }
    }

    fun translate(x: Float, y: Float) {
        (delegate as j7.m_2).x().g(x, y)
    }

    /**
     * This follows the same pivot pattern as scale, with a single factor passed to d.
     */
    fun applyOffsetScaled(invSXT: Float, pivot: Long) {
        val t = (delegate as j7.m_2).x()
        val stringTypedProperty = Float.fromBits((pivot shr 32).toInt())
        val numbericForm = Float.fromBits((pivot and 0xffffffffL).toInt())

        t.g(stringTypedProperty, numbericForm)
        t.d(invSXT)
        t.g(-stringTypedProperty, -numbericForm)
    }

    fun hideSoftInput() {
        // A null delegate returns without doing anything.
        val editor = delegate as View? ?: return
        (editor.context.getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(editor.windowToken, 0)
    }

    /**
     * An unknown id is ignored. The ids with an error message reject any value other than the
     * supported ones. Fields on extractor.x are always set after extractor.d(id).
     */
    @Throws(e4.l0_2::class)
    fun parseIntegerElement(id: Int, value: Long) {
        val extractor = delegate as l5.d_2
        when (id) {
            20529 -> if (value != 0L) throw e4.l0_2.a(null, "ContentEncodingOrder $value not supported")
            20530 -> if (value != 1L) throw e4.l0_2.a(null, "ContentEncodingScope $value not supported")
            131 -> { extractor.d(id); extractor.x.e = value.toInt() }
            136 -> { extractor.d(id); extractor.x.X = value == 1L }
            155 -> extractor.L = extractor.l(value)
            159 -> { extractor.d(id); extractor.x.Q = value.toInt() }
            176 -> { extractor.d(id); extractor.x.n = value.toInt() }
            179 -> { extractor.a(id); extractor.F.a(extractor.l(value)) }
            186 -> { extractor.d(id); extractor.x.o = value.toInt() }
            215 -> { extractor.d(id); extractor.x.d = value.toInt() }
            231 -> extractor.E = extractor.l(value)
            238 -> extractor.S = value.toInt()
            // Only the first occurrence is recorded; the H flag makes later ones no-ops.
            241 -> if (!extractor.H) {
                extractor.a(id)
                extractor.G.a(value)
                extractor.H = true
            }
            251 -> extractor.T = true
            16871 -> { extractor.d(id); extractor.x.h = value.toInt() }
            16980 -> if (value != 3L) throw e4.l0_2.a(null, "ContentCompAlgo $value not supported")
            17029 -> if (value < 1L || value > 2L) throw e4.l0_2.a(null, "DocTypeReadVersion $value not supported")
            17143 -> if (value != 1L) throw e4.l0_2.a(null, "EBMLReadVersion $value not supported")
            18401 -> if (value != 5L) throw e4.l0_2.a(null, "ContentEncAlgo $value not supported")
            18408 -> if (value != 1L) throw e4.l0_2.a(null, "AESSettingsCipherMode $value not supported")
            // This value is stored relative to the offset held in s.
            21420 -> extractor.A = value + extractor.s
            21432 -> {
                val mode = value.toInt()
                extractor.d(id)
                // Unlisted modes leave y unchanged. Note that 1 and 3 map to 2 and 1, not to
                // themselves.
                when (mode) {
                    0 -> extractor.x.y = 0
                    1 -> extractor.x.y = 2
                    3 -> extractor.x.y = 1
                    15 -> extractor.x.y = 3
                }
            }
            21680 -> { extractor.d(id); extractor.x.q = value.toInt() }
            21682 -> { extractor.d(id); extractor.x.s = value.toInt() }
            21690 -> { extractor.d(id); extractor.x.r = value.toInt() }
            21930 -> { extractor.d(id); extractor.x.W = value == 1L }
            21938 -> {
                extractor.d(id)
                val track = extractor.x
                track.z = true
                track.p = value.toInt()
            }
            21998 -> { extractor.d(id); extractor.x.g = value.toInt() }
            22186 -> { extractor.d(id); extractor.x.T = value }
            22203 -> { extractor.d(id); extractor.x.U = value }
            25188 -> { extractor.d(id); extractor.x.R = value.toInt() }
            30114 -> extractor.U = value
            30321 -> {
                extractor.d(id)
                when (value.toInt()) {
                    0 -> extractor.x.t = 0
                    1 -> extractor.x.t = 1
                    2 -> extractor.x.t = 2
                    3 -> extractor.x.t = 3
                }
            }
            2352003 -> { extractor.d(id); extractor.x.f = value.toInt() }
            2807729 -> extractor.t = value
            21945 -> {
                extractor.d(id)
                when (value.toInt()) {
                    // Values 1 and 2 are swapped. Other values leave C unchanged.
                    1 -> extractor.x.C = 2
                    2 -> extractor.x.C = 1
                }
            }
            21946 -> {
                extractor.d(id)
                val colorSpace = e4.f_2.g(value.toInt())
                // -1 from the lookup means no mapping, and the current value is kept.
                if (colorSpace != -1) extractor.x.B = colorSpace
            }
            21947 -> {
                extractor.d(id)
                extractor.x.z = true
                val colorTransfer = e4.f_2.f(value.toInt())
                if (colorTransfer != -1) extractor.x.A = colorTransfer
            }
            21948 -> { extractor.d(id); extractor.x.D = value.toInt() }
            21949 -> { extractor.d(id); extractor.x.E = value.toInt() }
            else -> {}
        }
    }

    /**
     * The J field drives a block through three states. At 0 the track-number varint is read (Q
     * holds its length). At 1 the lacing header is read and sizes are computed. At 2 samples are
     * handed on. State survives between calls, so each step runs only once per block.
     */
    @Throws(e4.l0_2::class)
    fun parseEbmlElement(id: Int, contentSize: Int, input: v4.o_2) {
        val extractor = delegate as l5.d_2
        val varintReader = extractor.b
        val tracks = extractor.c
        val scratch = extractor.k
        val blockScratch = extractor.i
        if (id == 161 || id == 163) {
            if (extractor.J == 0) {
                extractor.P = varintReader.b(input, false, true, 8).toInt()
                extractor.Q = varintReader.c
                extractor.L = -9223372036854775807L
                extractor.J = 1
                blockScratch.F(0)
            }
            val track = tracks.get(extractor.P) as l5.c_2?
            if (track == null) {
                input.n(contentSize - extractor.Q)
                extractor.J = 0
                return
            }
            track.Z!!
            if (extractor.J == 1) {
                extractor.i(input, 3)
                // Bits 1 and 2 of the flags byte select the lacing. 0 means a single sample of
                // contentSize - Q - 3 bytes, where 3 is two timecode bytes plus the flags byte.
                val lacing = (blockScratch.a[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    extractor.N = 1
                    var sizes = extractor.O
                    sizes = if (sizes == null) {
                        IntArray(1)
                    } else if (sizes.size < 1) {
                        IntArray(maxOf(sizes.size * 2, 1))
                    } else {
                        sizes
                    }
                    extractor.O = sizes
                    sizes[0] = contentSize - extractor.Q - 3
                } else {
                    extractor.i(input, 4)
                    // The stored frame count is one less than the real count, so 0x03 means 4
                    // samples.
                    val sampleCount = (blockScratch.a[3].toInt() and 0xff) + 1
                    extractor.N = sampleCount
                    var sizes = extractor.O
                    sizes = if (sizes == null) {
                        IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        // The array grows to at least double its size, which avoids reallocating
                        // on each slightly larger block.
                        IntArray(maxOf(sizes.size * 2, sampleCount))
                    } else {
                        sizes
                    }
                    extractor.O = sizes
                    when (lacing) {
                        2 -> {
                            // Equal sizes
                            val sampleSize = contentSize - extractor.Q - 4
                            val count = extractor.N
                            // Integer division: 95 bytes over 4 samples gives 23 each, and the 3
                            // leftover bytes are not assigned.
                            Arrays.fill(sizes, 0, count, sampleSize / count)
                        }
                        1 -> {
                            // Each size is a run of 255 bytes ended by a smaller byte
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = extractor.N - 1
                            while (sampleIndex < lastIndex) {
                                extractor.O[sampleIndex] = 0
                                while (true) {
                                    val nextSize = headerSize + 1
                                    extractor.i(input, nextSize)
                                    val byteValue = blockScratch.a[headerSize].toInt() and 0xff
                                    extractor.O[sampleIndex] += byteValue
                                    val sampleSize = extractor.O[sampleIndex]
                                    headerSize = nextSize
                                    if (byteValue != 255) {
                                        totalSize += sampleSize
                                        sampleIndex++
                                        break
                                    }
                                }
                                lastIndex = extractor.N - 1
                            }
                            // The last laced sample gets what remains of the block after the
                            // header and the earlier samples. In Xiph lacing, the bytes 255 then
                            // 10 give one sample of 265.
                            extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSize
                        }
                        3 -> {
                            // Sizes are varints, each after the first a signed difference to the previous
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = extractor.N - 1
                            while (sampleIndex < lastIndex) {
                                extractor.O[sampleIndex] = 0
                                var readPosition = headerSize + 1
                                extractor.i(input, readPosition)
                                if (blockScratch.a[headerSize].toInt() == 0) {
                                    throw e4.l0_2.a(null, "No valid varint length mask found")
                                }
                                var end = readPosition
                                var value = 0L
                                // The position of the highest set bit in the first byte gives the
                                // varint length, so 0x40 means two bytes. The loop breaks at the
                                // first set bit it finds.
                                for (length in 0 until 8) {
                                    val mask = 1 shl (7 - length)
                                    if ((blockScratch.a[headerSize].toInt() and mask) == 0) {
                                        continue
                                    }
                                    end = readPosition + length
                                    extractor.i(input, end)
                                    value = (blockScratch.a[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                    while (readPosition < end) {
                                        value = (value shl 8) or (blockScratch.a[readPosition].toLong() and 0xff)
                                        readPosition++
                                    }
                                    if (sampleIndex > 0) {
                                        // After the first sample, the varint is a signed
                                        // difference, biased by 2^(7*len+6)-1. A one-byte 0x81
                                        // reads as 1 once the length bit is masked, then 1 - 63 =
                                        // -62.
                                        value -= (1L shl (length * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // The result must fit in an Int, because sizes are stored in an
                                // IntArray and added to the previous size.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw e4.l0_2.a(null, "EBML lacing sample size out of range.")
                                }
                                var sampleSize = value.toInt()
                                if (sampleIndex != 0) {
                                    sampleSize += extractor.O[sampleIndex - 1]
                                }
                                extractor.O[sampleIndex] = sampleSize
                                totalSize += sampleSize
                                sampleIndex++
                                headerSize = end
                                lastIndex = extractor.N - 1
                            }
                            extractor.O[lastIndex] = contentSize - extractor.Q - headerSize - totalSize
                        }
                        else -> throw e4.l0_2.a(null, "Unexpected lacing value: $lacing")
                    }
                }
                val header = blockScratch.a
                // The timecode is a signed 16-bit big-endian value. header[0] is not masked, so
                // its sign carries into the result: bytes 0xFF 0xFE give -2. It is scaled by l and
                // then added to the cluster time in E.
                val timecode = (header[1].toInt() and 0xff) or (header[0].toInt() shl 8)
                val clusterTimecode = extractor.E
                extractor.K = extractor.l(timecode.toLong()) + clusterTimecode
                // R is 1 when track.e is 2. For id 163 it is also 1 when flag bit 0x80 is set.
                // Otherwise R is 0.
                extractor.R = if (track.e != 2 && (id != 163 || (blockScratch.a[2].toInt() and 0x80) != 128)) 0 else 1
                extractor.J = 2
                extractor.M = 0
            }
            // For id 163, every sample is written here and the state returns to 0. For id 161,
            // sizes are replaced with the value m returns, and J stays at 2.
            if (id == 163) {
                while (extractor.M < extractor.N) {
                    val sampleSize = extractor.m(input, track, extractor.O[extractor.M], false)
                    val blockTime = extractor.K
                    // Each laced sample is offset from the block time by M * track.f / 1000.
                    extractor.e(track, extractor.M * track.f / 1000 + blockTime, extractor.R, sampleSize, 0)
                    extractor.M++
                }
                extractor.J = 0
                return
            }
            while (extractor.M < extractor.N) {
                val sizes = extractor.O
                sizes[extractor.M] = extractor.m(input, track, sizes[extractor.M], true)
                extractor.M++
            }
            return
        }
        when (id) {
            // This is handled only while a block is mid-write. Data with additional id 4 on a
            // "V_VP9" track is kept in p; anything else is skipped.
            165 -> if (extractor.J == 2) {
                val track = tracks.get(extractor.P) as l5.c_2
                val additionalId = extractor.S
                val additionalData = extractor.p
                if (additionalId == 4 && "V_VP9" == track.c) {
                    additionalData.F(contentSize)
                    input.readFully(additionalData.a, 0, contentSize)
                    return
                }
                input.n(contentSize)
            }
            16877 -> {
                extractor.d(id)
                val track = extractor.x
                val codecTag = track.h
                if (codecTag != 1685485123 && codecTag != 1685480259) {
                    input.n(contentSize)
                    return
                }
                val data = ByteArray(contentSize)
                track.P = data
                input.readFully(data, 0, contentSize)
            }
            16981 -> {
                extractor.d(id)
                val data = ByteArray(contentSize)
                extractor.x.j = data
                input.readFully(data, 0, contentSize)
            }
            18402 -> {
                val keyId = ByteArray(contentSize)
                input.readFully(keyId, 0, contentSize)
                extractor.d(id)
                extractor.x.k = v4.f0_2(1, 0, 0, keyId)
            }
            21419 -> {
                Arrays.fill(scratch.a, 0.toByte())
                // The value is read big-endian into the low bytes of a zeroed 4-byte buffer, so
                // contentSize must be at most 4. The bytes 0x12 0x34 give 0x1234.
                input.readFully(scratch.a, 4 - contentSize, contentSize)
                scratch.I(0)
                extractor.z = scratch.y().toInt()
            }
            25506 -> {
                extractor.d(id)
                val data = ByteArray(contentSize)
                extractor.x.l = data
                input.readFully(data, 0, contentSize)
            }
            30322 -> {
                extractor.d(id)
                val data = ByteArray(contentSize)
                extractor.x.x = data
                input.readFully(data, 0, contentSize)
            }
            else -> throw e4.l0_2.a(null, "Unexpected id: $id")
        }
    }

    suspend fun deleteDeviceCredentials() {
        val client = delegate as h9.a_2
        ArrayList<String>()
        val keys = listOf("zenveren.perangkat")
        val request = u8.a_2(keys, false)
        client.javaClass
        val call = l4.c1_2()
        call.d = arrayOf<w8.c_2>(h9.b_2.c)
        call.c = xa.c_2(client, request, 19)
        call.a = false
        call.b = 1669
        val task = client.b(1, call.a())
        // await() rethrows the task's failure, so callers see the error as an exception.
        task.await()
    }

    @Throws(IOException::class)
    suspend fun readDeviceCredentials(): DeviceCredentials? {
        ArrayList<String>()
        val keys = listOf("zenveren.perangkat")
        val request = u8.b_2(keys, false)
        val client = delegate as h9.a_2
        client.javaClass
        val call = l4.c1_2()
        call.d = arrayOf<w8.c_2>(h9.b_2.d)
        call.c = xa.c_2(client, request, 21)
        call.a = false
        call.b = 1668
        val task = client.b(0, call.a())
        val response = task.await() as u8.d_2
        val data = Collections.unmodifiableMap(response.h)["zenveren.perangkat"] as u8.c_2? ?: return null
        // Stored as "<deviceId>:<secret>"
        val parts = String(data.f, Charsets.UTF_8).split(":")
        val deviceId = parts.getOrNull(0)
            ?.takeIf { Pattern.compile("^[0-9A-Z]{8}$").matcher(it).matches() }
            ?: return null
        val rawSecret = parts.getOrNull(1) ?: return null
        val secret = rawSecret.filter { it.isDigit() }.takeIf { it.length == 30 }
        if (secret != null && parts.size == 2) {
            return DeviceCredentials(deviceId, secret)
        }
        return null
    }

    /**
     * The reader requires exactly two ':'-separated parts, so neither the device id nor the secret
     * may contain ':'.
     */
    suspend fun storeDeviceCredentials(credentials: DeviceCredentials) {
        val client = delegate as h9.a_2
        z8.s_2.c("zenveren.perangkat", "key cannot be null or empty")
        val bytes = a7.m_2.g(credentials.deviceId, ":", credentials.secret).toByteArray(Charsets.UTF_8)
        val data = u8.e_2(bytes, false, "zenveren.perangkat")
        client.javaClass
        val call = l4.c1_2()
        call.d = arrayOf<w8.c_2>(h9.b_2.a, h9.b_2.b)
        call.c = xa.c_2(client, data, 20)
        call.b = 1645
        call.a = false
        val task = client.b(1, call.a())
        task.await()
    }
}
