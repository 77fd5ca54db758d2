package app.database

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.actions.ActionDispatcher2
import app.actions.SqlListBinder
import app.db.queries.QueryAction
import app.dispatch3.SwitchFunction

/**
 * Reads run read-only and outside a transaction; writes run writable inside a transaction.
 */
class MessageDao(val database: RoomDatabase) {
    val insertAdapter = InsertAdapter(6)

    /**
     * Null when no message has this id.
     */
    suspend fun findById(id: String): MessageEntity? =
        performSuspending(
            database, true, false, DatabaseAction2(id, 5)
        ) as MessageEntity?

    suspend fun findAttachmentsByThreadId(threadId: String): List<MessageEntity> =
        performSuspending(
            database, true, false, QueryAction(threadId, 27)
        ) as List<MessageEntity>

    suspend fun insert(entity: MessageEntity) {
        performSuspending(
            database, false, true, SwitchFunction(9, this, entity)
        )
    }

    suspend fun markThreadRead(threadId: String) {
        performSuspending(
            database, false, true, DatabaseAction2(threadId, 0)
        )
    }

    suspend fun updateAttachment(id: String, mime: String, status: String?) {
        performSuspending(
            database, false, true,
            ActionDispatcher2(mime, status, id, 16)
        )
    }

    suspend fun updateStatusByIds(status: String, threadId: String, ids: List<String>) {
        // The SQL is rebuilt on every call because the placeholder count follows ids.size.
        val sql = buildString {
            append("UPDATE messages SET status = ? WHERE id = ? AND status IN (")
            // Writes ids.size comma-separated "?" marks; for example 3 ids give "?,?,?".
            appendPlaceholders(this, ids.size)
            append(")")
        }
        performSuspending(
            database, false, true,
            SqlListBinder(sql, threadId, status, ids, 7)
        )
    }
}
