/*
 * Serves contact rows and per-thread chat summaries from a Room database. Observing methods wrap
 * their query in createFlow with the tables it reads, so the query runs again whenever any of
 * those tables changes. One-shot reads and writes go through performSuspending: reads run
 * read-only, and writes run inside a transaction. Rows are mapped by hand. readContacts finds its
 * columns by name, but the summary readers go by position, so their indexes must follow the SELECT
 * order of their SQL.
 */
package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.db.queries.QueryAction
import kotlinx.coroutines.flow.Flow

/** Room's implementation of [AppDao]; `AppDao(database)` makes one, as AppDatabase_Impl does. */
fun AppDao(database: RoomDatabase): AppDao = AppDao_Impl(database)

class AppDao_Impl(val database: RoomDatabase) : AppDao() {
    // Room's upsert adapter tries an insert first and falls back to an update on a unique-key
    // conflict, so an existing contact is updated rather than rejected.
    val contactAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(0), EntityUpdateAdapter(0))

    // Sorts names case-insensitively, with accountId breaking ties so contacts that share a name
    // keep a stable order.
    override fun observeContacts(): Flow<List<ContactEntity>> =
        createFlow(database, false, arrayOf("contacts")) { connection ->
            readContacts(connection.prepare("SELECT * FROM contacts ORDER BY displayName COLLATE NOCASE, accountId"), null)
        }

    override fun observeContact(id: String): Flow<ContactEntity?> =
        createFlow(database, false, arrayOf("contacts")) { connection -> QueryAction(id, 6)(connection) as ContactEntity? }

    // There is no ORDER BY, so the list comes back in whatever order SQLite returns.
    override suspend fun getContacts(): List<ContactEntity> =
        performSuspending(database, true, false) { connection -> readContacts(connection.prepare("SELECT * FROM contacts"), null) }

    override suspend fun getContact(accountId: String): ContactEntity? =
        performSuspending(database, true, false, QueryAction(accountId, 4)) as ContactEntity?

    override suspend fun upsert(contact: ContactEntity) {
        performSuspending(database, false, true) { connection -> contactAdapter.upsert(connection, contact) }
    }

    override suspend fun delete(accountId: String) {
        performSuspending(database, false, true, QueryAction(accountId, 5))
    }

    // Also re-emits on changes to contacts, chat_groups and integrations, not only messages,
    // because the title column reads names from all three.
    override fun observeConversationSummaries(): Flow<List<ConversationSummary>> =
        createFlow(database, false, arrayOf("messages", "contacts", "chat_groups", "integrations")) { connection ->
            connection.prepare(SUMMARIES).use { stmt ->
                val result = mutableListOf<ConversationSummary>()
                while (stmt.step()) {
                    // Columns are read by their position in the SUMMARIES select list, so adding
                    // or reordering a column there needs the same change here. unread is narrowed
                    // from Long to Int.
                    result.add(
                        ConversationSummary(
                            threadKey = stmt.getText(0),
                            lastAt = stmt.getLong(1),
                            snippet = if (stmt.isNull(2)) null else stmt.getText(2),
                            unread = stmt.getLong(3).toInt(),
                            lastStatus = if (stmt.isNull(4)) null else stmt.getText(4),
                            lastSender = if (stmt.isNull(5)) null else stmt.getText(5),
                            title = if (stmt.isNull(6)) null else stmt.getText(6),
                        ),
                    )
                }
                result
            }
        }

    override suspend fun displayName(accountId: String): String? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT displayName FROM contacts WHERE accountId = ?").use { stmt ->
                stmt.bindText(1, accountId)
                // Null comes back both when no contact has this id and when its displayName is
                // null, so callers cannot tell the two cases apart.
                if (stmt.step() && !stmt.isNull(0)) stmt.getText(0) else null
            }
        }

    override fun observeChatSummaries(): Flow<List<ChatSummary>> =
        createFlow(database, false, arrayOf("messages", "contacts", "chat_groups", "integrations")) { connection ->
            connection.prepare(CHAT_SUMMARIES).use { stmt ->
                val result = mutableListOf<ChatSummary>()
                while (stmt.step()) {
                    // Columns are read by their position in the CHAT_SUMMARIES select list. A null
                    // unread or mentioned count becomes 0, while a null lastAt stays null.
                    result.add(
                        ChatSummary(
                            accountId = stmt.getText(0),
                            displayName = stmt.getText(1),
                            lastBody = if (stmt.isNull(2)) null else stmt.getText(2),
                            lastAt = if (stmt.isNull(3)) null else stmt.getLong(3),
                            unread = if (stmt.isNull(4)) 0 else stmt.getLong(4).toInt(),
                            state = stmt.getText(5),
                            mentioned = if (stmt.isNull(6)) 0 else stmt.getLong(6).toInt(),
                        ),
                    )
                }
                result
            }
        }

    // use closes the statement when done, even if a step throws. accountId is bound to parameter 1
    // only when it is given.
    private fun readContacts(stmt: SQLiteStatement, accountId: String?): List<ContactEntity> = stmt.use {
        if (accountId != null) stmt.bindText(1, accountId)
        // Indexes are looked up by name once, before the loop, so the column order of SELECT *
        // does not matter, and a missing column throws before any row is read.
        val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
        val displayNameIndex = getColumnIndexOrThrow(stmt, "displayName")
        val pinIndex = getColumnIndexOrThrow(stmt, "pin")
        val stateIndex = getColumnIndexOrThrow(stmt, "state")
        val deliveryKeyIndex = getColumnIndexOrThrow(stmt, "deliveryKey")
        val pendingIdentityIndex = getColumnIndexOrThrow(stmt, "pendingIdentityBase64")
        val lastSeenIndex = getColumnIndexOrThrow(stmt, "lastSeen")
        val result = mutableListOf<ContactEntity>()
        while (stmt.step()) {
            result.add(
                ContactEntity(
                    accountId = stmt.getText(accountIdIndex),
                    displayName = stmt.getText(displayNameIndex),
                    pin = if (stmt.isNull(pinIndex)) null else stmt.getText(pinIndex),
                    state = stmt.getText(stateIndex),
                    deliveryKey = if (stmt.isNull(deliveryKeyIndex)) null else stmt.getText(deliveryKeyIndex),
                    pendingIdentityBase64 = if (stmt.isNull(pendingIdentityIndex)) null else stmt.getText(pendingIdentityIndex),
                    lastSeen = if (stmt.isNull(lastSeenIndex)) null else stmt.getLong(lastSeenIndex),
                ),
            )
        }
        result
    }

    private companion object {
        /**
         * Returns one row per threadId, newest first. snippet, lastStatus and lastSender use the
         * same ORDER BY timestamp DESC, id DESC, so a timestamp tie picks the same newest row for
         * all three. unread counts the RECEIVED rows: five messages, two of them RECEIVED, give 2.
         * title is the contact's displayName, else the group name, else the integration name, else
         * null.
         */
        const val SUMMARIES = """
    SELECT threadId AS threadKey,
           MAX(timestamp) AS lastAt,
           (SELECT body FROM messages m2 WHERE m2.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS snippet,
           SUM(CASE WHEN status = 'RECEIVED' THEN 1 ELSE 0 END) AS unread,
           (SELECT status FROM messages m3 WHERE m3.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS lastStatus,
           (SELECT senderId FROM messages m4 WHERE m4.threadId = m1.threadId
            ORDER BY timestamp DESC, id DESC LIMIT 1) AS lastSender,
           COALESCE((SELECT displayName FROM contacts WHERE accountId = m1.threadId),
                    (SELECT name FROM chat_groups WHERE id = m1.threadId),
                    (SELECT name FROM integrations WHERE id = m1.threadId)) AS title
    FROM messages AS m1
    GROUP BY threadId
    ORDER BY lastAt DESC
    """
    }
}
