package app.zenveren.backup2

import app.database.ContactEntity
import app.database.IntegrationEntity
import app.database.MessageEntity
import app.work.BackupManager
import app.work.ChannelFactory
import kotlinx.coroutines.runBlocking

/**
 * Stores one restored row: kind 0 a contact, 1 a message (a message already stored is kept),
 * 2 an integration.
 */
class CallConnection(private val service: BackupManager, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(row: Any?) = runBlocking {
        val db = service.storageProvider
        when (kind) {
            0 -> db.appDao().upsert(row as ContactEntity)
            1 -> db.messageDao().insert(row as MessageEntity)
            else -> ChannelFactory.collectFlow(db, false, true) { connection ->
                db.attachmentStore().integrationAdapter.upsert(connection, row as IntegrationEntity)
            }
        }
    }
}
