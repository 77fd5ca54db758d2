/*
 * Packs several small callbacks into one no-argument function object: the integer kind picks a
 * branch in invoke, and first and second are cast to whatever that branch expects. The unchecked
 * casts to generic types are why the warning is suppressed. Branches navigate, start a call, load
 * a licence text, copy a PIN, forward to a callback, or stop a recording and delete files.
 */
@file:Suppress("UNCHECKED_CAST")

package app.actions

import android.content.Context
import android.content.Intent
import app.zenveren.ZenverenApp
import java.io.File

/** Runs one of several small actions, chosen by [kind], on the two captured values. */
class DispatchTask(val kind: Int, val first: Any?, val second: Any?) : rc.a_2<Any?> {

    /**
     * Ignores o1 and takes the kind from the last argument, so (a, b, c, 15) gives kind 15, first
     * b and second c.
     */
    constructor(o1: Any?, o3: Any?, o4: Any?, i1: Int) : this(i1, o3, o4)

    /**
     * Kinds 0–13, 16–21 and 25 throw, and any other unlisted kind, including negatives, reaches
     * the else branch; every other branch returns Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            in 0..13, in 16..21, 25 -> throw IllegalArgumentException("kind $kind")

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

            22 -> {
                val g1 = first as Context
                val h = second as s0.x0_2<Any?>
                val result =
                    kotlin.runCatching {
                        g1.assets.open("licenses/montserrat-OFL.txt")
                            .bufferedReader(Charsets.UTF_8)
                            .use { it.readText() }
                    }
                // A missing or unreadable asset shows a fallback message instead of throwing.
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
                // A non-null result has its file deleted, and then lastResult and the flag are
                // cleared whether or not anything was returned.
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
                // Clears the held value first, then deletes the file; a null file only clears the
                // value.
                val g1 = first as File?
                (second as s0.x0_2<Any?>).value = null
                if (g1 != null) g1.delete()
                Unit
            }
        }
    }
}
