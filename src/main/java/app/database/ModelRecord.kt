package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

/**
 * Reads and writes of signal_records: one blob per kind and record id.
 */
class ModelRecord(val database: RoomDatabase) {
    val signalRecordAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(7), EntityUpdateAdapter(6))

    /** Null when no record has this kind and id. */
    fun find(kind: String, recordId: String): ByteArray? =
        performBlocking(database, true, false, DatabaseAction(6, kind, recordId)) as ByteArray?

    fun delete(kind: String, recordId: String) {
        performBlocking(database, false, true, DatabaseAction(5, kind, recordId))
    }
}
