/*
 * A string key-value store over the kv table. Every query is a plain, non-suspend call. The
 * default methods at the end only forward to put, getValue or remove.
 */
package app.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface KvDao {
    @Query("SELECT * FROM kv WHERE key = :key")
    fun listByKey(key: String): List<KvEntity>

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT value FROM kv WHERE key = :key")
    fun getValue(key: String): String?
    @Upsert
    fun put(kv: KvEntity)
    @Query("DELETE FROM kv WHERE key=:key")
    fun remove(key: String)

    /** The stored browser sessions, keys `web_session:<id>`. */
    @Query("SELECT * FROM kv WHERE key GLOB 'web_session:*'")
    fun getWebSessions(): List<KvEntity>

    /**
     * Because key is the primary key, each of these writes overwrites any existing value.
     */
    fun upsert(kv: KvEntity) = put(kv)
    fun insert(kv: KvEntity) = put(kv)
    fun putValue(kv: KvEntity) = put(kv)
    fun get(key: String): String? = getValue(key)
    fun find(key: String): String? = getValue(key)
    fun delete(key: String) = remove(key)
    /**
     * Uses only the entity's key; its value plays no part.
     */
    fun delete(kv: KvEntity) = remove(kv.key)
}
