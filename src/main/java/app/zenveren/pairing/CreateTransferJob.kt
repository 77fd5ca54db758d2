/*
 * Opens a new file, named by a random UUID, in the manager's incoming temp directory, buffers a
 * stream to it and wraps both in a FileTransfer. Any exception, including a null thread or size,
 * makes create() return null.
 */
package app.zenveren.pairing

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Kerja IO untuk membuat transfer masuk baru: file sementara +
 * `FileTransfer`; menghasilkan null bila ada langkah yang gagal.
 */
internal class CreateTransferJob(
    private val manager: PairingManager,
    private val client: WebChatSession,
    private val thread: String?,
    private val name: String,
    private val mime: String,
    private val kind: String,
    private val sizeBytes: Long?,
) {
    fun create(): FileTransfer? = runCatching {
        val dir = manager.incomingTempDir
        dir.mkdirs()
        val temp = File(dir, UUID.randomUUID().toString())
        val stream = BufferedOutputStream(FileOutputStream(temp))
        try {
            // If construction throws, for example because thread or sizeBytes is null, the stream
            // is closed and the temp file deleted before rethrowing, so runCatching yields null
            // without keeping the file.
            FileTransfer(temp, stream, thread!!, name, mime, kind, sizeBytes!!)
        } catch (e: Throwable) {
            runCatching { stream.close() }
            temp.delete()
            throw e
        }
    }.getOrNull()
}
