package screens

import app.database.MessageEntity

/** Pesan yang sedang dibalas di kolom tulis: id-nya dan cuplikan isinya. */
class ReplyTarget(val messageId: String, val preview: String) {
    constructor(message: MessageEntity) : this(
        message.id,
        message.body.ifEmpty { message.attachmentName?.let { "📎 $it" } ?: if (message.latitude != null) "📍 Lokasi" else "" },
    )
}
