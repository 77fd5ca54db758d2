package app.zenveren.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.database.AppDao
import app.database.AttachmentStore
import app.database.ContactEntity
import app.database.GroupDao
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.IntegrationEntity
import app.database.KvDao
import app.database.KvEntity
import app.database.MessageDao
import app.database.MessageEntity
import app.database.ModelRecord
import app.database.SignalRecordEntity

/**
 * The app's Room database, schema version 10 (the tables of SchemaCallback); Room opens the given
 * AppDatabase_Impl.
 */
@Database(
    entities = [
        MessageEntity::class, ContactEntity::class, SignalRecordEntity::class, KvEntity::class,
        GroupEntity::class, GroupMemberEntity::class, GroupReceiptEntity::class, IntegrationEntity::class,
    ],
    version = 10,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    abstract fun messageDao(): MessageDao

    abstract fun signalDao(): ModelRecord

    abstract fun kvDao(): KvDao

    abstract fun groupDao(): GroupDao

    abstract fun attachmentStore(): AttachmentStore

    /** Contacts and the conversation list. */
    fun chatDao(): AppDao = appDao()

    fun contactDao(): AppDao = appDao()

    /** Called by the schema delegate when the database opens. */
    fun s(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
