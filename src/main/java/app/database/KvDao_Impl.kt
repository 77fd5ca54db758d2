package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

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

    override fun getWebSessions(): List<KvEntity> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT * FROM kv WHERE `key` GLOB 'web_session:*'").use { stmt ->
                val keyIndex = getColumnIndexOrThrow(stmt, "key")
                val valueIndex = getColumnIndexOrThrow(stmt, "value")
                val result = mutableListOf<KvEntity>()
                while (stmt.step()) {
                    result.add(KvEntity(stmt.getText(keyIndex), stmt.getText(valueIndex)))
                }
                result
            }
        }

    override fun getValue(key: String): String? =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT value FROM kv WHERE `key` = ?").use { stmt ->
                stmt.bindText(1, key)
                if (stmt.step() && !stmt.isNull(0)) stmt.getText(0) else null
            }
        }

    override fun put(kv: KvEntity) {
        performBlocking(database, false, true) { connection -> kvAdapter.upsert(connection, kv) }
    }

    override fun remove(key: String) {
        performBlocking(database, false, true) { connection ->
            connection.prepare("DELETE FROM kv WHERE `key` = ?").use { stmt ->
                stmt.bindText(1, key)
                stmt.step()
            }
        }
    }
}
