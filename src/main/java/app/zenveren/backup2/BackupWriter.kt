/*
 * Turns each message into a BackupLine for sink. When a file stream is given, the line is followed
 * by the file content as base64 chunks and an end marker, so a reader must take the chunks after a
 * message line as that message's file. The writer never closes the stream; the caller owns it.
 */
package app.zenveren.backup2

import app.chat.LinkPreview
import app.database.MessageEntity
import app.zenveren.net.KontakUtils
import java.io.FileInputStream
import java.util.Base64

class BackupWriter(val sink: (Any?) -> Any?) {
    private val encoder = Base64.getEncoder()

    fun writeRecord(m: MessageEntity, stream: FileInputStream?) {
        // No attachmentStatus means no attachment line at all. Example: status "READY" with no
        // stream gives a null id and key and hasFile false. Any status other than READY or EXPIRED
        // keeps both even without a file.
        val attachment = m.attachmentStatus?.let {
            val hasFile = stream != null
            // Id and key are kept unless the attachment is READY or EXPIRED without its file.
            val unread = it != "READY" && it != "EXPIRED"
            AttachmentLine(
                id = if (hasFile || unread) m.attachmentId else null,
                key = if (hasFile || unread) m.attachmentKey else null,
                name = m.attachmentName,
                mime = m.attachmentMime,
                size = m.attachmentSize,
                hasFile = hasFile,
                durationMs = m.attachmentDurationMs)
        }
        val linkPreview = m.linkPreview?.let {
            // A preview that fails to decode becomes null instead of failing the whole record.
            runCatching { KontakUtils.cachedLazy.decodeFromString(LinkPreview.serializer(), it) }.getOrNull()
        }
        sink.invoke(BackupLine(
            message = MessageLine(
                id = m.id,
                threadId = m.threadId,
                senderId = m.senderId,
                body = m.body,
                timestamp = m.timestamp,
                status = m.status,
                attachment = attachment,
                replyToId = m.replyToId,
                forwarded = m.forwarded,
                waveform = m.waveform,
                linkPreview = linkPreview,
                latitude = m.latitude,
                longitude = m.longitude)))
        if (stream == null) return
        // The file content follows as base64 chunks, closed by an end marker.
        val buffer = ByteArray(192 * 1024)
        // 192 KiB is a multiple of 3, so each full chunk encodes without padding. copyOf(read)
        // keeps stale bytes from an earlier read out of the last chunk. Example: a 500,000-byte
        // file gives chunks of 196,608, 196,608 and 106,784 bytes, then the end marker. An empty
        // file gives only the marker.
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            sink.invoke(BackupLine(
                chunk = encoder.encodeToString(
                    buffer.copyOf(read))))
        }
        sink.invoke(BackupLine(
            chunkEnd = true))
    }
}
