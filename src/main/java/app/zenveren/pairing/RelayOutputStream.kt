package app.zenveren.pairing

import okhttp3.WebSocket
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/** OutputStream yang menumpahkan potongan ke relay saat mencapai batas. */
internal class RelayOutputStream(
    val client: WebChatSession,
    val messageType: Int,
    val socket: WebSocket,
) : OutputStream() {
    val buffer = ByteArrayOutputStream(CHUNK_SIZE)
    var chunkIndex = 0
    var broken = false

    override fun write(value: Int) {
        buffer.write(value)
        if (buffer.size() >= CHUNK_SIZE) flushChunk()
    }

    override fun write(bytes: ByteArray, offset: Int, length: Int) {
        var position = offset
        val end = offset + length
        while (position < end) {
            // Capped by the room left in the buffer, so a chunk never exceeds CHUNK_SIZE. For
            // example, 100000 bytes into an empty buffer sends 98304 bytes and keeps 1696
            // buffered.
            val n = minOf(end - position, CHUNK_SIZE - buffer.size())
            buffer.write(bytes, position, n)
            position += n
            if (buffer.size() >= CHUNK_SIZE) flushChunk()
        }
    }

    /**
     * Menunggu selama antrean kirim socket di atas 2 MiB, lalu mengirim isi
     * buffer sebagai satu potongan. Gagal dengan IOException bila sesi
     * ditutup atau [WebChatSession.socket] bukan lagi [socket].
     */
    fun flushChunk() {
        // An empty buffer sends nothing, so chunkIndex advances only for real chunks.
        if (buffer.size() == 0) return
        // This blocks the writing thread, polling every 40 ms. Checking inside the loop stops it
        // from waiting forever on a replaced or closed connection.
        while (socket.queueSize() > 2 * 1024 * 1024) {
            if (client.closed || client.socket !== socket) {
                broken = true
                throw IOException("sambungan berganti")
            }
            Thread.sleep(40)
        }
        // Checked again after waiting, because the session may have closed or swapped sockets
        // during the sleep.
        if (client.closed || client.socket !== socket) {
            broken = true
            throw IOException("sambungan berganti")
        }
        client.sendChunk(
            messageType,
            socket,
            buffer.toByteArray(),
            chunkIndex++,
            null,
        )
        buffer.reset()
    }

    companion object {
        /**
         * 98304 bytes is 96 KiB.
         */
        const val CHUNK_SIZE: Int = 98304
    }
}
