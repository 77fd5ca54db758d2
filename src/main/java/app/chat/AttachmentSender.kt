package app.chat

import app.database.ContactEntity
import kotlin.coroutines.cancellation.CancellationException
import util.HashUtil

/** Sends [payload] to each recipient in turn; a failed send is logged and the loop goes on. */
internal suspend fun ChatRepository.sendAttachments(
    recipients: List<ContactEntity>,
    payload: Payload,
    imageBytes: ByteArray?,
    timestamp: Long,
) {
    recipients.forEach { r ->
        val result =
            runCatching { sendGroupMessage(r.accountId, payload, ephemeral = false, typing = false) }
        // The last-read time is updated only when the send succeeded and an image was supplied.
        if (result.isSuccess && imageBytes != null) updateLastRead(r.accountId, timestamp)
        result.onFailure {
            if (it is CancellationException) throw it
            HashUtil.logError("kabar foto gagal: ", "Zenveren", it)
        }
    }
}
