package app.call

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ActionMode
import app.zenveren.ZenverenApp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One of several suspendable tasks, chosen by [kind] and run on [first] and [second].
 */
class MultiStepCoroutine(val first: Any?, val second: Any?, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                // Bytes received on the peer's transports, or null if not known within 900 ms.
                val registry = (first as CallController).registry
                val peerId = (second as CallPeer).id
                // Only the lookup is done under the lock. The stats request runs outside it, so a
                // slow request does not hold the lock.
                val peerConnection = synchronized(registry.lock) {
                    registry.peers[peerId]?.peerConnection
                }
                if (peerConnection != null) {
                    // Yields null when no transport reports bytesReceived.
                    withTimeoutOrNull(900L) {
                        suspendCancellableCoroutine<Any?> { continuation ->
                            peerConnection.getStats(WebRtcCallbackAdapter(continuation, 2))
                        } as Long?
                    }
                } else {
                    null
                }
            }
            1 -> {
                val toolbar = first as f0.f_2
                val observer = toolbar.e
                val view = toolbar.a
                val session = f0.e_2()
                val request = second as h0.e_2
                var callback = f0.d_2(session, f0.b_2(toolbar, request, 0), f0.b_2(toolbar, request, 1), view)
                val transform = toolbar.b
                if (transform != null) {
                    val transformed = transform.invoke(callback)
                    if (transformed != null) {
                        callback = transformed
                    }
                }
                // Off the view's looper the action mode is started through a posted runnable.
                if (Looper.myLooper() != view.handler?.looper) {
                    // The runnable is created once and kept in i, so the finally block can remove
                    // it if it is still queued.
                    var pending = toolbar.i
                    if (pending == null) {
                        pending = a7.s_2(toolbar, callback, session, 6)
                        toolbar.i = pending
                    }
                    view.post(pending)
                } else {
                    // If no mode is started, this returns before the wait and the cleanup below.
                    val mode = view.startActionMode(f0.o_2(callback), ActionMode.TYPE_FLOATING) ?: return Unit
                    toolbar.h = mode
                }
                // The cleanup also runs when the wait throws or is cancelled. The mode is
                // finished, a still-queued start is removed, and h is cleared.
                try {
                    session.a.g()
                } finally {
                    observer.a()
                    toolbar.h?.finish()
                    toolbar.i?.let { view.removeCallbacks(it) }
                    toolbar.h = null
                }
                Unit
            }
            2 -> {
                val pending = second as Ref.ObjectRef<Any?>
                val collector = first as FlowCollector<Any?>
                val value = pending.element
                // Identity comparison, so only that exact object is emitted as null.
                collector.emit(if (value === gd.c_2.b) null else value)
                // Cleared only after a successful emit. If emit throws, the element is kept.
                pending.element = null
                Unit
            }
            3 -> {
                val request = second as h0.b_2
                val state = (first as h0.c_2).c
                try {
                    // state holds the request only while request.b.g() runs. The finally block
                    // clears it even on cancellation.
                    state.value = request
                    request.b.g()
                } finally {
                    state.value = null
                }
                Unit
            }
            4 -> {
                val database = first as j6.w_2
                database.w(false, p6.e_2(database, null, second as r7.m_2, 0))
            }
            5 -> {
                val context = second as Context
                val intent = (first as ZenverenApp).backupExporter().createShareIntent()
                // The selector restricts resolution to email apps while keeping the share intent's
                // content.
                intent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no email app installed, the selector is dropped and a chooser over all
                    // share targets is offered.
                    intent.selector = null
                    context.startActivity(Intent.createChooser(intent, "Kirim cadangan"))
                }
                "Kirim ke email Anda sendiri. Jangan sertakan kode pemulihan."
            }
            else -> {
                (first as ZenverenApp).repository().process(second as String, null)
                Unit
            }
        }
    }
}
