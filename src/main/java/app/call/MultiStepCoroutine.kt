/*
 * Runs one of two suspendable tasks picked by kind: reading a peer's received-byte total from
 * WebRTC stats, or opening a backup-sharing intent aimed at email apps. An instance acts as a
 * suspend lambda over a CoroutineScope, and invoke just calls run. The first and second values are
 * cast per kind, so the caller must pass the matching types. Any other kind throws.
 */
package app.call

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One of several suspendable tasks, chosen by [kind] and run on [first] and [second].
 */
class MultiStepCoroutine(val first: Any?, val second: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    constructor(first: Any?, second: Any?, continuation: Continuation<*>?, kind: Int) : this(first, second, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                // Bytes received on the peer's transports, or null if not known within 900 ms.
                val registry = (first as CallController).registry
                val peerId = (second as CallPeer).id
                // Only the map lookup runs under registry.lock. The stats request starts after the
                // lock is released, so the 900 ms wait never holds the lock.
                val peerConnection = synchronized(registry.lock) {
                    registry.peers[peerId]?.peerConnection
                }
                if (peerConnection != null) {
                    withTimeoutOrNull(900L) {
                        // Adapter kind 2 takes the adapter's default stats branch, which resumes
                        // with a Long sum or null, so the cast matches.
                        suspendCancellableCoroutine<Any?> { continuation ->
                            peerConnection.getStats(WebRtcCallbackAdapter(continuation, 2))
                        } as Long?
                    }
                } else {
                    null
                }
            }
            5 -> {
                val context = second as Context
                val intent = (first as ZenverenApp).backupManager().createBackupIntent()
                // The mailto selector limits the handlers to email apps, while the intent keeps
                // its own action and extras.
                intent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no email app, the selector is dropped and a chooser over the plain
                    // intent is shown. A second ActivityNotFoundException is not caught.
                    intent.selector = null
                    context.startActivity(Intent.createChooser(intent, "Kirim cadangan"))
                }
                "Kirim ke email Anda sendiri. Jangan sertakan kode pemulihan."
            }
            else -> throw IllegalArgumentException("MultiStepCoroutine kind $kind")
        }
    }
}
