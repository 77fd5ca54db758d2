package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import app.db.queries.QueryAction

/** Room's implementation of [KvDao]; `KvDao(database)` makes one, as AppDatabase_Impl does. */
fun KvDao(database: RoomDatabase): KvDao = KvDao_Impl(database)

class KvDao_Impl(val database: RoomDatabase) : KvDao {
    val kvAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(5), EntityUpdateAdapter(5))

    override fun listByKey(key: String): List<KvEntity> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT * FROM kv WHERE `key` = ?").use { stmt ->
                stmt.bindText(1, key)
                val keyIndex = getColumnIndexOrThrow(stmt, "key")
                val valueIndex = getColumnIndexOrThrow(stmt, "value")
                val result = mutableListOf<KvEntity>()
                while (stmt.step()) {
                    result.add(KvEntity(stmt.getText(keyIndex), stmt.getText(valueIndex)))
                }
                result
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun getWebSessions(): List<KvEntity> = performBlocking(database, true, false, QueryAction("web_session:", 23)) as List<KvEntity>

    override fun getValue(key: String): String? = performBlocking(database, true, false, QueryAction(key, 24)) as String?

    override fun put(kv: KvEntity) {
        performBlocking(database, false, true) { connection -> kvAdapter.upsert(connection, kv) }
    }

    override fun remove(key: String) {
        performBlocking(database, false, true, QueryAction(key, 25))
    }
}
