// Stands in for the server's fan-out of a multi-recipient sealed-sender (v2) message: the app sends
// one blob for a group, each recipient receives only its own key material and the shared part.
package stubs.server

import java.nio.ByteBuffer
import java.util.UUID

object SealedFanOut {
    private const val UUID_VERSION = 0x22
    private const val SERVICE_ID_VERSION = 0x23
    private const val KEY_AND_TAG = 32 + 16

    /** Splits a sent message into the received message of each recipient, by account id (ACI). */
    fun split(sent: ByteArray): Map<String, ByteArray> {
        val buf = ByteBuffer.wrap(sent)
        val version = buf.get().toInt() and 0xff
        if (version != UUID_VERSION && version != SERVICE_ID_VERSION) throw HttpError(400, "sealed version")
        val recipients = LinkedHashMap<String, ByteArray>()
        try {
            repeat(varint(buf)) {
                // The service-id form starts with a kind byte; 0 is an ACI, whose UUID is the account id.
                if (version == SERVICE_ID_VERSION) buf.get()
                val id = UUID(buf.long, buf.long).toString()
                var devices = 0
                while (true) {
                    if (buf.get().toInt() == 0) break
                    devices++
                    if (buf.short.toInt() and 0x8000 == 0) break
                }
                if (devices > 0) recipients[id] = ByteArray(KEY_AND_TAG).also { buf.get(it) }
            }
        } catch (e: java.nio.BufferUnderflowException) {
            throw HttpError(400, "sealed message")
        }
        if (buf.remaining() < 32) throw HttpError(400, "sealed message")
        val shared = ByteArray(buf.remaining()).also { buf.get(it) }
        return recipients.mapValues { (_, keys) -> byteArrayOf(UUID_VERSION.toByte()) + keys + shared }
    }

    private fun varint(buf: ByteBuffer): Int {
        var result = 0
        var shift = 0
        while (true) {
            val b = buf.get().toInt() and 0xff
            result = result or ((b and 0x7f) shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
            if (shift > 28) throw HttpError(400, "sealed message")
        }
    }
}
