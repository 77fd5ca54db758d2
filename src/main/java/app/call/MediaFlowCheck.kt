package app.call

import org.webrtc.RTCStats

/** Byte yang sudah diterima transport [call] ([SuspendAction] 0), atau null bila belum diketahui; [kind] 0. */
class MediaFlowCheck(private val call: CallConnection, private val kind: Int) : suspend () -> Long? {
    override suspend fun invoke(): Long? {
        @Suppress("UNCHECKED_CAST")
        val stats = SuspendAction(0, call)() as Map<String, RTCStats>? ?: return null
        return stats.values.filter { it.type == "transport" }.mapNotNull { (it.members["bytesReceived"] as? Number)?.toLong() }
            .takeIf { it.isNotEmpty() }?.sum()
    }
}
