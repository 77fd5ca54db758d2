package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase

/**
 * Writes of the integrations table; reads go through the database's connections.
 */
class AttachmentStore(val database: RoomDatabase) {
    val integrationAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(4), EntityUpdateAdapter(4))
}
