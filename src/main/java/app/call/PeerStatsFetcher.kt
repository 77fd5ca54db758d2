/*
 * Suspends the caller until getStats reports back through WebRtcCallbackAdapter, which resumes the
 * continuation; statsType 0 selects 1, anything else 3.
 */
package app.call

import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.PeerConnection

internal suspend fun PeerConnection.fetchStats(statsType: Int): Any? =
    suspendCancellableCoroutine { cont ->
        getStats(
            WebRtcCallbackAdapter(
                cont,
                if (statsType == 0) 1 else 3
            )
        )
    }
