@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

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
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.round
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.internal.deserializationNamesMap

/** Runs one of several small actions, chosen by [kind], on the two captured values. */
class DispatchTask(val kind: Int, val first: Any?, val second: Any?) : rc.a_2<Any?> {

    /**
     * Always runs as kind 11. The callback must also be a jc.i_2, or the cast throws.
     */
    constructor(g1: cd.v_2, c: rc.c_2<*, *>) : this(11, g1, c)

    /**
     * Always runs as kind 4. The flag z2 is ignored.
     */
    constructor(g1: androidx.navigation.NavigatorState, h: e6.e_2, z2: Boolean) : this(4, g1, h)

    /**
     * The last argument picks the kind. o1 is dropped.
     */
    constructor(o1: Any?, o3: Any?, o4: Any?, i1: Int) : this(i1, o3, o4)

    override fun invoke(): Any? {
        // Kinds 10 and 12 wrap this starting value unchanged when they cannot compute a position.
        var l = 9205357640488583168L
        var i1 = 0
        return when (kind) {
            0 -> {
                // Writes only when b or c differs, so an equal value never triggers a state write.
                val g1 = first as androidx.compose.ui.text.input.TextFieldValue
                val h = second as s0.x0_2<Any?>
                if (g1.selection != (h.value as androidx.compose.ui.text.input.TextFieldValue).selection ||
                    g1.composition != (h.value as androidx.compose.ui.text.input.TextFieldValue).composition
                ) {
                    h.value = g1
                }
                Unit
            }

            1 -> {
                val g1 = first as androidx.compose.foundation.text.TextLinkScope?
                var h = second as o2.g_2
                // The link scope's annotators restyle its text; without a scope the text stays as is.
                if (g1 != null) {
                    h = g1.applyAnnotators()
                }
                h
            }

            2 -> {
                val g1 = first as androidx.compose.ui.text.AnnotatedString.Range<*>
                val h = second as androidx.compose.ui.platform.AndroidUriHandler
                val a = g1.item as androidx.compose.ui.text.LinkAnnotation
                if (a is androidx.compose.ui.text.LinkAnnotation.Url) {
                    val c2 = a.linkInteractionListener
                    if (c2 != null) {
                        c2.onClick(a)
                    } else {
                        // A missing handler is rethrown as IllegalArgumentException, and the outer
                        // catch swallows it. A link that cannot be opened is dropped without a
                        // message.
                        try {
                            val a1 = a.url
                            try {
                                val uri: Uri
                                uri = Uri.parse(a1)
                                h.openUri(uri.toString())
                            } catch (e: ActivityNotFoundException) {
                                val s1 = "Can't open " + a1 + '.'
                                throw IllegalArgumentException(s1, e)
                            }
                        } catch (e: IllegalArgumentException) {
                            // ignored
                        }
                    }
                } else if (a is androidx.compose.ui.text.LinkAnnotation.Clickable) {
                    val c2 = a.linkInteractionListener
                    if (c2 != null) {
                        c2.onClick(a)
                    }
                }
                Unit
            }

            3 -> {
                val g1 = first as androidx.compose.runtime.tooling.CompositionErrorContextImpl
                val h = second
                // The composition stack trace of the slot holding h is read through the runtime's private
                // composer; only the runtime's own copy of this lambda can do it.
                throw UnsupportedOperationException("compose stack trace of $h in $g1")
            }

            4 -> {
                val g1 = first as androidx.navigation.NavigatorState
                val h = second as e6.e_2
                // Keeps only the items before the first one equal to h. For example, [A, B, C, D]
                // with h = C becomes [A, B]. If h is absent, every item is kept.
                g1.pop(h, false)
                Unit
            }

            5 -> {
                (first as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = (second as rc.a_2<*>).invoke()
                Unit
            }

            6 -> {
                val l2 = (first as androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider).position((second as rc.a_2<*>).invoke() as androidx.compose.ui.layout.LayoutCoordinates).round()
                l2
            }

            7 -> {
                val g1 = first as androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem
                val h = second as androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
                g1.onClick.invoke(h)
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
                    androidx.compose.foundation.text.contextmenu.internal.TextClassificationHelper34.sendIntentAllowBackgroundActivityStart(activity)
                } else {
                    activity.send()
                }
                Unit
            }

            9 -> {
                (first as androidx.navigation.compose.DialogNavigator).popBackStack(second as e6.e_2, false)
                Unit
            }

            10 -> {
                val g1 = first as androidx.compose.foundation.text.selection.SelectionManager
                val value = (second as s0.x0_2<*>).value as androidx.compose.ui.unit.IntSize
                // The magnifier's centre over the dragged handle; a cursor has none.
                calculateSelectionMagnifierCenterAndroid(g1, value)
            }

            11 -> {
                val g1 = first as cd.v_2
                val h = second
                cd.y_2.w(
                    g1,
                    null,
                    cd.w_2.UNDISPATCHED,
                    { (h as suspend () -> Any?)() },
                    1
                )
                Unit
            }

            12 -> {
                val g1 = first as androidx.compose.foundation.text.selection.TextFieldSelectionManager
                val value = (second as s0.x0_2<*>).value as androidx.compose.ui.unit.IntSize
                // The magnifier's centre over the dragged handle or cursor of the text field.
                calculateSelectionMagnifierCenterAndroid(g1, value)
            }

            13 -> {
                (first as kotlinx.coroutines.channels.SendChannel<Any?>).trySend(second)
                Unit
            }

            14 -> {
                (first as e6.v_2).navigate("safety/" + (second as String))
                Unit
            }

            15 -> {
                val g1 = first as ZenverenApp
                val h = second as List<*>
                val z0 = g1.groupCalls
                // A video call with the picked contacts, outside any group.
                z0.startCall("", "Panggilan grup", h.map { it as String }, true)
                Unit
            }

            16 -> {
                val g1 = first as androidx.compose.foundation.BackgroundNode
                val h = second as androidx.compose.ui.graphics.drawscope.ContentDrawScope
                // The outline lands in the node's private field; only the library's own copy of this lambda can store it.
                throw UnsupportedOperationException("outline of ${g1.shape} at ${h.size}")
                Unit
            }

            17 -> {
                (first as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element =
                    (second as androidx.compose.foundation.FocusableNode).currentValueOf(androidx.compose.ui.layout.LocalPinnableContainer)
                Unit
            }

            18 -> {
                val g1 = first as kotlinx.serialization.internal.EnumSerializer<*>
                val h = second as String
                val a = g1.descriptor
                val length = a.elementsCount
                val w0 = kotlinx.serialization.internal.EnumDescriptor(h, length)
                for (e in a.elementNames) {
                    w0.addElement(e, false)
                }
                w0
            }

            19 -> {
                val g1 = first as androidx.collection.ScatterSet<*>
                val h = second as androidx.compose.runtime.CompositionImpl
                val b3 = g1.elements
                val a = g1.metadata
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
                                    h.recordWriteOf(b3[(i shl 3) + repeat2]!!)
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
                val g1 = first as kotlinx.serialization.descriptors.SerialDescriptor
                val h = second as kotlinx.serialization.json.Json
                // Maps each suggested name to its element index; a name claimed twice throws.
                h.deserializationNamesMap(g1)
            }

            21 -> {
                val g1 = first as androidx.compose.runtime.saveable.SaveableStateRegistry
                val h = second as androidx.compose.runtime.saveable.SaveableStateHolder
                val f2 = emptyMap<String, List<Any?>>()
                androidx.compose.foundation.lazy.layout.LazySaveableStateHolder(g1, f2, h)
            }

            22 -> {
                val g1 = first as Context
                val h = second as s0.x0_2<Any?>
                val result =
                    kotlin.runCatching {
                        g1.assets.open("licenses/montserrat-OFL.txt")
                            .bufferedReader(Charsets.UTF_8)
                            .use { it.readText() }
                    }
                h.value =
                    if (result.isFailure) "Teks lisensi font tidak bisa dibuka." else result.getOrNull()
                Unit
            }

            23 -> {
                val g1 = first as Context
                val value = (second as androidx.compose.runtime.State<*>).value as String?
                app.zenveren.ui3.PermissionHelper.copyToClipboard(g1, "PIN", value ?: "")
                Unit
            }

            24 -> {
                (first as rc.c_2<Any?, *>).invoke(second)
                Unit
            }

            25 -> {
                val g1 = first as cd.v_2
                val h = second as s0.b1_2
                val f2: Float
                // Snaps to 0 below 0.5 and to 1 at 0.5 and above.
                if (h.floatValue < 0.5f) f2 = 0.0f else f2 = 1.0f
                cd.y_2.w(
                    g1,
                    null,
                    null,
                    { androidx.compose.animation.core.animate(h.floatValue, f2) { v, _ -> h.floatValue = v } },
                    3
                )
                Unit
            }

            26 -> {
                (second as s0.x0_2<Any?>).value = false
                Unit
            }

            27 -> {
                (first as rc.c_2<app.chat.MessageLink, *>).invoke(second as app.chat.MessageLink)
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
