package app.media

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.MessageEntity

/** One page of 500 messages from offset, oldest first. */
class MessagePage(private val offset: Int, kind: Int) : (SQLiteConnection) -> List<MessageEntity> {
    override fun invoke(connection: SQLiteConnection): List<MessageEntity> =
        connection.prepare("SELECT * FROM messages ORDER BY timestamp, id LIMIT 500 OFFSET ?").use { stmt ->
            stmt.bindLong(1, offset.toLong())
            val result = ArrayList<MessageEntity>()
            while (stmt.step()) result.add(readMessage(stmt))
            result
        }

    private fun readMessage(stmt: SQLiteStatement): MessageEntity {
        fun text(name: String): String? = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getText(it) }
        fun long(name: String): Long? = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getLong(it) }
        fun double(name: String): Double? = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getDouble(it) }
        return MessageEntity(
            text("id")!!, text("threadId")!!, text("senderId")!!, text("body")!!, long("timestamp")!!, text("status")!!,
            text("attachmentId"), text("attachmentKey"), text("attachmentName"), text("attachmentMime"), long("attachmentSize"),
            text("attachmentPath"), text("attachmentStatus"), long("attachmentDurationMs"), double("latitude"), double("longitude"),
            text("replyToId"), long("mentionsMe") != 0L, long("forwarded") != 0L, text("waveform"), text("linkPreview"), long("wuzz") != 0L,
        )
    }
}
