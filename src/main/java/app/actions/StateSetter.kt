/*
 * Builds a one-argument callback whose branch is fixed by the kind given at construction. Each
 * branch casts its argument, and most store it, or a value derived from it, into the shared
 * holder. Most branches return dc.z_2.a. Kind 7 returns a Float and kind 10 returns a new
 * TextureView. An argument of the wrong type throws ClassCastException. Every branch except kind 1
 * dereferences the holder with !!, so a null holder throws NullPointerException there.
 */
package app.actions

import android.content.Context
import android.net.Uri
import android.view.TextureView
import dc.a
import ui.StatusEvent
import app.zenveren.ui3.TextureSurfaceListener

/**
 * The kind picks one fixed behaviour per instance (kinds 0, 6 and 11, library lambdas, went). Every kind except 10, 7 and 13 writes into the
 * state or calls it. Kinds outside 0 to 28 fall to the final branch, which behaves like 26.
 */
class StateSetter(@JvmField val state: s0.x0_2<Any?>?, @JvmField val kind: Int) : rc.c_2<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // This is the only branch that accepts a null holder, and it writes nothing in that
            // case.
            1 -> {
                val list = p1 as List<*>
                if (state != null) {
                    state.value = list
                }
                dc.z_2.a
            }
            2 -> {
                val offset = p1 as k1.b_2
                (state!!.value as rc.c_2<Any?, Any?>).invoke(offset)
                dc.z_2.a
            }
            3 -> {
                state!!.value = p1 as b2.w_2
                dc.z_2.a
            }
            4 -> {
                state!!.value = p1 as b2.w_2
                dc.z_2.a
            }
            5 -> {
                state!!.value = p1 as b2.w_2
                dc.z_2.a
            }
            7 -> {
                val value = p1 as Float
                ((state!!.value as rc.c_2<Any?, Any?>).invoke(value) as Number).toFloat()
            }
            8 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            9 -> {
                val size = p1 as a3.l_2
                // The size's width and height are copied into an IntSize before being stored.
                state!!.value = androidx.compose.ui.unit.IntSize(size.width, size.height)
                dc.z_2.a
            }
            10 -> {
                val viewContext = p1 as Context
                val view = TextureView(viewContext)
                // The holder is not written here but passed to the surface listener, and the
                // caller hosts the returned view.
                view.surfaceTextureListener = TextureSurfaceListener(state, 0)
                view
            }
            12 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    // A null uri leaves the previous value in place, and the stored pair always
                    // has null as its second element.
                    state!!.value = Pair(uri, null)
                }
                dc.z_2.a
            }
            13 -> {
                val semantics = p1 as l2.j_2
                // The holder must contain a Boolean, which selects which of two fixed labels is
                // passed with the semantics to l2.t_2.b.
                l2.t_2.b(semantics, if (state!!.value as Boolean) "Menyiapkan video" else "Menyiapkan file")
                dc.z_2.a
            }
            14 -> {
                state!!.value = p1 as t2.w_2
                dc.z_2.a
            }
            15 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            16 -> {
                state!!.value = p1 as StatusEvent
                dc.z_2.a
            }
            17 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            18 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            19 -> {
                val text = p1 as String
                // What gets stored is the result of zc.m_2.N0 called with 500 and the text, not
                // the raw text.
                state!!.value = zc.m_2.N0(500, text)
                dc.z_2.a
            }
            20 -> {
                val flag = p1 as Boolean
                state!!.value = flag
                dc.z_2.a
            }
            21 -> {
                val flag = p1 as Boolean
                state!!.value = flag
                dc.z_2.a
            }
            22 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            23 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            24 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            25 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            26 -> {
                val id = p1 as String
                val selected = state!!
                // toggles the id in the selected set
                selected.value = if ((selected.value as Set<*>).contains(id)) ec.f0_2.N(selected.value as Set<*>, id)
                else ec.f0_2.P(selected.value as Set<*>, id)
                dc.z_2.a
            }
            27 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    // As with kind 12, a null uri is ignored, but here the uri is stored on its
                    // own.
                    state!!.value = uri
                }
                dc.z_2.a
            }
            28 -> {
                state!!.value = p1 as String
                dc.z_2.a
            }
            else -> {
                // Kinds 0, 6 and 11, and any value outside 1 to 28, reach this branch, so their
                // argument must be a String and their holder a Set.
                val id = p1 as String
                val selected = state!!
                // toggles the id in the selected set
                selected.value = if ((selected.value as Set<*>).contains(id)) ec.f0_2.N(selected.value as Set<*>, id)
                else ec.f0_2.P(selected.value as Set<*>, id)
                dc.z_2.a
            }
        }
    }
}
