/*
 * Exposes suspending message queries and writes by wrapping each one in Room's performSuspending,
 * which supplies the SQLiteConnection that the wrapped block receives. Reads pass isReadOnly true
 * without a transaction, and writes pass isReadOnly false inside a transaction. Most methods
 * delegate to DatabaseAction2 with a fixed operation code. insert uses InsertAdapter, the
 * attachment update uses ActionDispatcher2, and updateStatusByIds builds its own SQL.
 */
package app.database

import androidx.room.RoomDatabase
import app.actions.ActionDispatcher2
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

class MessageDao(val database: RoomDatabase) {
    val insertAdapter = InsertAdapter(6)

    /**
     * Uses operation 5; the cast holds because that branch returns either a MessageEntity or null.
     */
    suspend fun findById(id: String): MessageEntity? =
        performSuspending(
            database, true, false, DatabaseAction2(id, 5)
        ) as MessageEntity?

    suspend fun findAttachmentsByThreadId(threadId: String): List<MessageEntity> =
        performSuspending(
            database, true, false, DatabaseAction2(threadId, 3)
        ) as List<MessageEntity>

    suspend fun deleteById(id: String) {
        performSuspending(
            database, false, true, DatabaseAction2(id, 2)
        )
    }

    suspend fun insert(entity: MessageEntity) {
        performSuspending(
            database, false, true, { insertAdapter.insertAndReturnId(it, entity) }
        )
    }

    suspend fun markThreadRead(threadId: String) {
        performSuspending(
            database, false, true, DatabaseAction2(threadId, 0)
        )
    }

    /**
     * Runs an ActionDispatcher2 built from mime, status, id and code 16 as a write inside a
     * transaction.
     */
    suspend fun updateAttachment(id: String, mime: String, status: String?) {
        performSuspending(
            database, false, true,
            ActionDispatcher2(mime, status, id, 16)
        )
    }

    /**
     * The placeholder count follows ids.size. For ids ["a", "b"] the SQL ends with IN (?,?),
     * status binds to 1, threadId to 2, and the ids to 3 and 4.
     */
    suspend fun updateStatusByIds(status: String, threadId: String, ids: List<String>) {
        val sql = buildString {
            append("UPDATE messages SET status = ? WHERE threadId = ? AND id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }
        performSuspending(
            database, false, true,
        ) { connection ->
            connection.prepare(sql).use { stmt ->
                stmt.bindText(1, status)
                stmt.bindText(2, threadId)
                // Parameter indices are 1-based, and the offset of 3 skips the two leading
                // parameters.
                ids.forEachIndexed { i, id -> stmt.bindText(i + 3, id) }
                stmt.step()
            }
        }
    }
}
