package app.call

import app.chat.ChatAccount
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Langkah suspend: 0 mengambil statistik koneksi dengan batas waktu 900 ms (null bila belum ada koneksi),
 * selain itu menunggu anggota akun obrolan tersinkron.
 */
internal class SuspendAction(val switchId: Int, val target: Any) {
    suspend operator fun invoke(): Any? =
        when (switchId) {
            0 -> {
                val connection = (target as CallConnection).media.peerConnection
                if (connection != null) {
                    // Null means either no connection or no stats within 900 ms, and callers
                    // cannot tell which.
                    withTimeoutOrNull(900L) {
                        suspendCancellableCoroutine<Map<String, org.webrtc.RTCStats>> { cont ->
                            connection.getStats { report -> cont.resume(report.statsMap) }
                        }
                    }
                } else {
                    null
                }
            }
            else -> {
                (target as ChatAccount).waitForMembersSynced()
                // Unit is returned once members are synced, so the result is non-null.
                Unit
            }
        }
}
