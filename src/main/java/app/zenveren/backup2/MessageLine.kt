package app.zenveren.backup2

import app.chat.LinkPreview
import kotlinx.serialization.Serializable

/**
 * A message as stored in a backup. The attachment's file itself follows as chunk lines.
 */
@Serializable
internal data class MessageLine(
    val id: String,
    val threadId: String,
    val senderId: String,
    val body: String,
    val timestamp: Long,
    val status: String,
    val attachment: AttachmentLine? = null,
    val replyToId: String? = null,
    val forwarded: Boolean = false,
    val waveform: String? = null,
    val linkPreview: LinkPreview? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
