package app.actions

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.textclassifier.TextClassification
import app.zenveren.ZenverenApp
import java.io.File
import p0.g4_2

/** Runs one of several small actions, chosen by [kind], on the two captured values. */
class DispatchTask(val kind: Int, val first: Any?, val second: Any?) : rc.a_2 {

    /**
     * Always runs as kind 11. The callback must also be a jc.i_2, or the cast throws.
     */
    constructor(g1: cd.v_2, c: rc.c_2) : this(11, g1, c as jc.i_2)

    /**
     * Always runs as kind 4. The flag z2 is ignored.
     */
    constructor(g1: e6.h_2, h: e6.e_2, z2: Boolean) : this(4, g1, h)

    /**
     * The last argument picks the kind. o1 is dropped.
     */
    constructor(o1: Any?, o3: Any?, o4: Any?, i1: Int) : this(i1, o3, o4)

    override fun a(): Any? {
        // Kinds 10 and 12 wrap this starting value unchanged when they cannot compute a position.
        var l = 9205357640488583168L
        var i1 = 0
        return when (kind) {
            0 -> {
                // Writes only when b or c differs, so an equal value never triggers a state write.
                val g1 = first as t2.w_2
                val h = second as s0.x0_2<Any?>
                if (!o2.l0_2.b(g1.b, (h.value as t2.w_2).b) ||
                    g1.c != (h.value as t2.w_2).c
                ) {
                    h.value = g1
                }
                Unit
            }

            1 -> {
                val g1 = first as o3_2?
                var h = second as o2.g_2
                // Runs every callback in c2 on a wrapper around g1.b and stores the result back.
                // With no callbacks, g1.b is kept as is. A null result falls back to h.
                if (g1 != null) {
                    val c2 = g1.c
                    val b3: o2.g_2?
                    if (c2.isEmpty()) {
                        b3 = g1.b
                    } else {
                        val b4 = g1.b
                        val h2 = h2_2(b4)
                        var i = 0
                        val size = c2.size
                        while (i < size) {
                            (c2.get(i) as rc.c_2).invoke(h2)
                            i++
                        }
                        b3 = h2.b
                    }
                    g1.b = b3
                    if (b3 != null) {
                        h = b3
                    }
                }
                h
            }

            2 -> {
                val g1 = first as o2.e_2
                val h = second as e2.c1_2
                val a = g1.a as o2.m_2
                if (a is o2.l_2) {
                    val c2 = a.c
                    if (c2 != null) {
                        (c2.g as rc.c_2).invoke(c2.h as app.chat.MessageLink)
                    } else {
                        // A missing handler is rethrown as IllegalArgumentException, and the outer
                        // catch swallows it. A link that cannot be opened is dropped without a
                        // message.
                        try {
                            val a1 = a.a
                            try {
                                val a2 = h.a
                                val uri: Uri
                                uri = Uri.parse(a1)
                                a2.startActivity(Intent("android.intent.action.VIEW", uri))
                            } catch (e: ActivityNotFoundException) {
                                val s1 = a7.m_2.e(
                                    '.', "Can't open ", a1
                                )
                                throw IllegalArgumentException(s1, e)
                            }
                        } catch (e: IllegalArgumentException) {
                            // ignored
                        }
                    }
                } else if (a is o2.k_2) {
                    val c2 = a.c
                    if (c2 != null) {
                        (c2.g as rc.c_2).invoke(c2.h as app.chat.MessageLink)
                    }
                }
                Unit
            }

            3 -> {
                val g1 = first as d1.b_2
                val h = second
                val f2 = g1.f
                val c2 = f2.c
                // Stays as the empty collection unless a matching group or slot is found.
                var f3: Collection<*> = ec.u_2.f
                var found: d1.g_2? = null
                if (f2.C) {
                    val y1 = c2.d()
                    // The reader is closed in finally even when the loop exits early through
                    // break@l1.
                    try {
                        var i3 = 0
                        var i2: Int

                        l1@ while (i3 < c2.g) {
                            var i4: Int
                            l2@ do {
                                // A group matches when its own value is h, or is an s0.v1_2 whose
                                // a is h. Its slot index is then null.
                                if (y1.l(i3)) {
                                    val o1 = y1.n(i3)
                                    if (o1 !== h) {
                                        val v1 = o1 as? s0.v1_2
                                        if (v1?.a !== h) {
                                            break@l2
                                        }
                                    }
                                    found = d1.g_2(i3, null)
                                    break@l1
                                }
                                break@l2
                            } while (false)

                            val b3 = y1.b
                            val c3 = s0.b2_2.c(b3, i3)
                            i2 = i3 + 1
                            // A group's slots end where the next group's record begins. Records
                            // are five ints long, so the start sits at index i2 * 5 + 4. The last
                            // group ends at y1.e.
                            if (i2 < y1.c) {
                                i4 = b3[i2 * 5 + 4]
                            } else {
                                i4 = y1.e
                            }
                            val i5 = i4 - c3
                            var i6 = 0
                            while (i6 < i5) {
                                // The first slot equal to h, or wrapping h, wins. found holds the
                                // group and slot index.
                                val o1 = y1.h(i3, i6)
                                if (o1 !== h) {
                                    val v1 = o1 as? s0.v1_2
                                    if (v1?.a !== h) {
                                        ++i6
                                        continue
                                    }
                                }
                                found = d1.g_2(i3, i6)
                                break@l1
                            }
                            i3 = i2
                        }
                    } finally {
                        // A second reader is opened only after the first has been closed.
                        y1.c()
                    }
                    if (found != null) {
                        val a = found.a
                        val b3 = found.b
                        if (f2.C) {
                            val y2 = c2.d()
                            try {
                                f3 = j7.f_2.G(y2, a, b3)
                            } finally {
                                y2.c()
                            }
                        }
                        f3 = ec.n_2.g1(f3, f2.H())
                    }
                }
                f3
            }

            4 -> {
                val g1 = first as e6.h_2
                val h = second as e6.e_2
                // Keeps only the items before the first one equal to h. For example, [A, B, C, D]
                // with h = C becomes [A, B]. If h is absent, every item is kept.
                synchronized(g1.a) {
                    val b3 = g1.b as fd.u0_2<Any?>
                    val value = b3.value as Iterable<*>
                    val list = ArrayList<Any?>()
                    for (o1 in value) {
                        if (o1 == h) break
                        list.add(o1)
                    }
                    b3.i(null, list)
                }
                Unit
            }

            5 -> {
                (first as kotlin.jvm.internal.w_2).f = (second as rc.a_2).a()
                Unit
            }

            6 -> {
                val l2 = de.d_2.K((first as h0.e_2).V((second as rc.a_2).a() as b2.w_2))
                a3.j_2(l2)
            }

            7 -> {
                val g1 = first as d0.d_2
                val h = second as h0.b_2
                g1.d.invoke(h)
                Unit
            }

            8 -> {
                val g1 = first as Context
                val h = second as TextClassification
                val text = h.text
                val activity = PendingIntent.getActivity(
                    g1, text?.hashCode() ?: i1, h.intent, 201326592
                )
                // API 34 and above send through c.a_2.n instead of calling send directly.
                if (Build.VERSION.SDK_INT >= 34) {
                    c.a_2.n(activity)
                } else {
                    activity.send()
                }
                Unit
            }

            9 -> {
                (first as f6.n_2).e(second as e6.e_2, false)
                Unit
            }

            10 -> {
                val g1 = first as l0.a1_2
                val value = ((second as s0.x0_2<*>).value as a3.l_2).a
                val b0 = g1.g()
                if (b0 != null) {
                    val n1 = g1.f()
                    var i2: Int
                    // A null n1 leaves l at its starting value. Case 1 uses b0.a, case 2 uses
                    // b0.b, and case 3 throws.
                    if (n1 == null) {
                        i2 = -1
                    } else {
                        i2 = l0.b1_2.`$SwitchMap$a0$n1_2`[n1.ordinal]
                    }
                    if (i2 != -1) {
                        if (i2 != 1) {
                            if (i2 != 2) {
                                if (i2 != 3) {
                                    throw a9.b_2(0)
                                }
                                throw IllegalStateException("SelectionContainer does not support cursor")
                            }
                            l = l0.c1_2.r(g1, value, b0.b)
                        } else {
                            l = l0.c1_2.r(g1, value, b0.a)
                        }
                    }
                }
                k1.b_2(l)
            }

            11 -> {
                val g1 = first as cd.v_2
                val h = second as jc.i_2
                cd.y_2.w(
                    g1,
                    null,
                    cd.w_2.UNDISPATCHED,
                    n2_2(h as rc.c_2, null),
                    1
                )
                Unit
            }

            12 -> {
                val g1 = first as l0.u1_2
                val value = ((second as s0.x0_2<*>).value as a3.l_2).a
                val b = g1.i()
                if (b != null) {
                    val a1 = b.a
                    val g2 = g1.l()
                    if (g2 != null && g2.g.length != 0) {
                        val nv = g1.r.value as n1_2?
                        var i2: Int
                        if (nv == null) {
                            i2 = -1
                        } else {
                            i2 = l0.w1_2.`$SwitchMap$a0$n1_2`[nv.ordinal]
                        }
                        if (i2 != -1) {
                            val l2: Long
                            // Cases 1 and 2 take the high 32 bits of g1.m().b. Case 3 takes the
                            // low 32 bits.
                            if (i2 != 1 && i2 != 2) {
                                if (i2 != 3) {
                                    throw a9.b_2(0)
                                }
                                val b3 = g1.m().b
                                val c2 = o2.l0_2.c
                                l2 = b3 and 0xffffffffL
                            } else {
                                val b3 = g1.m().b
                                val c2 = o2.l0_2.c
                                l2 = b3 shr 32
                            }
                            val i3 = l2.toInt()
                            val d3 = g1.d
                            if (d3 != null) {
                                val k3 = d3.d()
                                if (k3 != null) {
                                    val d4 = g1.d
                                    if (d4 != null) {
                                        val a2 = d4.a.a
                                        if (a2 != null) {
                                            val q = b7.u_2.q(g1.b.v(i3), 0, a2.g.length)
                                            // The high 32 bits of k3.d(a1) are read back as a
                                            // float.
                                            val intBits = Float.fromBits((k3.d(a1) shr 32).toInt())
                                            val a4 = k3.a
                                            val b3 = a4.b
                                            val d5 = b3.d(q)
                                            val e = a4.e(d5)
                                            val f2 = a4.f(d5)
                                            // Clamps the x value between e and f2, whichever order
                                            // they come in.
                                            val p1 = b7.u_2.p(
                                                intBits,
                                                minOf(e, f2),
                                                maxOf(e, f2)
                                            )
                                            // The result is accepted only when a3.l_2.a(value, 0L)
                                            // holds or the clamp moved x by at most half of
                                            // value's high int. Otherwise l is kept.
                                            if (a3.l_2.a(value, 0L) ||
                                                !(Math.abs(intBits - p1) > (value shr 32).toInt() / 2)
                                            ) {
                                                val f3 = b3.f(d5)
                                                // Midpoint of f3 and b3.b(d5). For example, f3 = 10
                                                // and b = 30 give 20.
                                                val f4 = (b3.b(d5) - f3) / 2 + f3
                                                // Packs p1's float bits into the high 32 bits and
                                                // f4's into the low 32 bits.
                                                l = (p1.toRawBits().toLong() shl 32) or
                                                        (f4.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                k1.b_2(l)
            }

            13 -> {
                (first as ed.l_2).m(second)
                Unit
            }

            14 -> {
                e6.v_2.a(first as e6.v_2, "safety/" + (second as String))
                Unit
            }

            15 -> {
                val g1 = first as ZenverenApp
                val h = second as List<*>
                val z0 = g1.sessionManager()
                cd.y_2.w(
                    z0.scope, null, null, app.call.StartSessionTask(z0, h, true, null), 3
                )
                Unit
            }

            16 -> {
                val g1 = first as o.m_2
                val h = second as d2.n0
                g1.B = g1.w.a(h.f.d(), h.layoutDirection, h)
                Unit
            }

            17 -> {
                (first as kotlin.jvm.internal.w_2).f =
                    d2.g_2.i(second as o.d0_2, b2.x0_2.a)
                Unit
            }

            18 -> {
                val g1 = first as rd.v_2
                val h = second as String
                val a = g1.a
                val length = a.size
                val w0 = rd.u_2(h, length)
                for (e in a) {
                    w0.k(e.name, false)
                }
                w0
            }

            19 -> {
                val g1 = first as j.q0_2
                val h = second as s0.x_2
                val b3 = g1.b
                val a = g1.a
                val i2 = a.size - 2
                if (i2 >= 0) {
                    var i = 0
                    // Each control word holds eight slot bytes; a byte below 0x80 marks a filled slot.
                    while (true) {
                        var l2 = a[i]
                        // The masked word equals the full mask only when every byte has its top
                        // bit set and the next bit clear. No byte can then be a filled slot, so
                        // the word is skipped.
                        if (((l2.inv() shl 7) and l2 and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 bytes for every word before i2 and 7 for word i2. With i <
                            // i2, ~(i - i2) is non-negative, so ushr 31 yields 0. With i == i2, ~0
                            // = -1 yields 1.
                            val repeat = 8 - (((i - i2).inv() ushr 31))
                            for (repeat2 in 0 until repeat) {
                                if ((0xFFL and l2) < 128L) {
                                    // Slot index is word index * 8 + byte position.
                                    h.A(b3[(i shl 3) + repeat2])
                                }
                                l2 = l2 shr 8
                            }
                            // Only the shortened last word has repeat != 8, so scanning stops
                            // there.
                            if (repeat != 8) break
                        }
                        if (i == i2) break
                        i++
                    }
                }
                Unit
            }

            20 -> {
                val g1 = first as pd.g_2
                val h = second as sd.c_2
                // Maps each suggested name to its element index. Only elements carrying exactly
                // one sd.t_2 contribute.
                val map = LinkedHashMap<Any?, Any?>()
                val a = h.a
                td.j_2.j(g1, h)
                var i2 = 0
                val d3 = g1.d()
                while (i2 < d3) {
                    val iterable = g1.h(i2)
                    val list = ArrayList<Any?>()
                    for (o1 in iterable) {
                        if (o1 is sd.t_2) {
                            list.add(o1)
                        }
                    }
                    var t: sd.t_2? = if (list.size == 1) list[0] as sd.t_2? else null
                    if (t != null) {
                        val ss = t.names()
                        if (ss != null) {
                            for (s1 in ss) {
                                val s2 =
                                    if (g1.c() == pd.i_2.d) "enum value" else "property"
                                // A name claimed by two elements throws, and the message names
                                // both elements.
                                if (map.containsKey(s1)) {
                                    val s3 =
                                        "The suggested name '$s1' for $s2 ${g1.e(i2)} is already one of the names for $s2 ${g1.e((ec.b0_2.N(s1, map) as Number).toInt())} in $g1"
                                    throw nd.h_2(s3)
                                }
                                map.put(s1, i2)
                            }
                        }
                    }
                    i2++
                }
                // With no names at all, the empty map ec.v_2.f is returned instead of a new one.
                if (map.isEmpty()) {
                    ec.v_2.f
                } else {
                    map
                }
            }

            21 -> {
                val g1 = first as b1.g_2
                val h = second as b1.c_2
                val f2 = ec.v_2.f
                w.j0_2(g1, f2, h)
            }

            22 -> {
                val g1 = first as Context
                val h = second as s0.x0_2<Any?>
                val result =
                    kotlin.runCatching {
                        g1.assets.open("licenses/montserrat-OFL.txt")
                            .bufferedReader(zc.a_2.a)
                            .use { it.readText() }
                    }
                h.value =
                    if (result.isFailure) "Teks lisensi font tidak bisa dibuka." else result.getOrNull()
                Unit
            }

            23 -> {
                val g1 = first as Context
                val value = (second as s0.n2_2<*>).value as String?
                app.zenveren.ui3.PermissionHelper.copyToClipboard(g1, "PIN", value ?: "")
                Unit
            }

            24 -> {
                (first as rc.c_2).invoke(second)
                Unit
            }

            25 -> {
                val g1 = first as cd.v_2
                val h = second as s0.b1_2
                val b3 = app.zenveren.ui3.CallScreenKt.buttonSize
                val f2: Float
                // Snaps to 0 below 0.5 and to 1 at 0.5 and above.
                if (h.h() < 0.5f) f2 = 0.0f else f2 = 1.0f
                cd.y_2.w(
                    g1,
                    null,
                    null,
                    g4_2(f2, h, null),
                    3
                )
                Unit
            }

            26 -> {
                val g1 = first as ZenverenApp
                (second as s0.x0_2<Any?>).value = false
                g1.signalExecutor().execute(org.signal.melleria.internal.m_2(17))
                Unit
            }

            27 -> {
                (first as rc.c_2).invoke(second as app.chat.MessageLink)
                Unit
            }

            28 -> {
                val g1 = first as app.media.VoiceRecorder
                val h = second as s0.x0_2<Any?>
                // Deletes the recorded file, if any, then clears lastResult and the flag.
                val j = g1.stopRecording()
                if (j != null) {
                    val file = j.file as File?
                    if (file != null) file.delete()
                }
                g1.lastResult = null
                h.value = false
                Unit
            }

            else -> {
                val g1 = first as File?
                (second as s0.x0_2<Any?>).value = null
                if (g1 != null) g1.delete()
                Unit
            }
        }
    }
}
