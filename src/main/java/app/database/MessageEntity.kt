/*
 * Defines one row of the messages table as a Room entity keyed by id. The optional attachment,
 * location, reply, waveform and link-preview columns default to null and the three flags default
 * to false, so callers need to pass only the core fields.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * DatabaseAction2 reads these columns by name, so renaming a property also renames the column that
 * code expects.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey val id: String,
    val threadId: String,
    val senderId: String,
    val body: String,
    val timestamp: Long,
    val status: String,
    val attachmentId: String? = null,
    val attachmentKey: String? = null,
    val attachmentName: String? = null,
    val attachmentMime: String? = null,
    val attachmentSize: Long? = null,
    val attachmentPath: String? = null,
    val attachmentStatus: String? = null,
    val attachmentDurationMs: Long? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val replyToId: String? = null, // id pesan yang di-reply
    val mentionsMe: Boolean = false, // pesan ini menyebut kita dan belum dibaca
    val forwarded: Boolean = false, // pesan hasil forward
    val waveform: String? = null,
    val linkPreview: String? = null,
    val wuzz: Boolean = false,
)
