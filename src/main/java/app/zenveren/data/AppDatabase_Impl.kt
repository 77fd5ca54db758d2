/*
 * Concrete Room database that gives out one lazily built instance of each data-access class and
 * names eight tables to Room. The same table list appears twice, once for change tracking and once
 * for clearing, so a new table must be added in both places to be both observed and cleared.
 * Opening is handled by SchemaCallback, and no auto-migrations or type converters are declared.
 */
package app.zenveren.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.database.AppDao
import app.database.AttachmentStore
import app.database.GroupDao
import app.database.KvDao
import app.database.MessageDao
import app.database.ModelRecord
import app.database.SchemaCallback
import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {
    /**
     * Each lazy delegate builds its object on first access and returns that same instance
     * afterwards; Kotlin's default lazy mode is synchronized, so concurrent first calls still
     * share one instance.
     */
    private val _messageDao = lazy { MessageDao(this) }

    private val _appDao = lazy { AppDao(this) }

    private val _modelRecordDao = lazy { ModelRecord(this) }

    private val _kvDao = lazy { KvDao(this) }

    private val _groupDao = lazy { GroupDao(this) }

    private val _attachmentStore = lazy { AttachmentStore(this) }

    public override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate = SchemaCallback(this)
        return _openDelegate
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because no table has a shadow table and no view depends on tables,
        // so observers are notified only for the tables named below.
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "messages",
            "contacts",
            "signal_records",
            "kv",
            "chat_groups",
            "group_members",
            "group_receipts",
            "integrations",
        )
    }

    public override fun clearAllTables() {
        super.performClear(
            false,
            "messages",
            "contacts",
            "signal_records",
            "kv",
            "chat_groups",
            "group_members",
            "group_receipts",
            "integrations",
        )
    }

    public override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = mutableListOf()

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        mutableSetOf()

    /**
     * Each DAO maps to an empty list, so none of them needs a type converter.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        MessageDao::class to listOf(),
        AppDao::class to listOf(),
        ModelRecord::class to listOf(),
        KvDao::class to listOf(),
        GroupDao::class to listOf(),
        AttachmentStore::class to listOf(),
    )

    public override fun appDao(): AppDao = _appDao.value

    public override fun messageDao(): MessageDao = _messageDao.value

    public override fun signalDao(): ModelRecord = _modelRecordDao.value

    public override fun kvDao(): KvDao = _kvDao.value

    public override fun groupDao(): GroupDao = _groupDao.value

    public override fun attachmentStore(): AttachmentStore = _attachmentStore.value
}
