/*
 * Writes the whole local store into a BackupWriter as a sequence of BackupLine records: first
 * every contact, then each group with its members, then integrations, and last the messages page
 * by page. Contacts, groups and integrations go straight to writer.sink. Messages pass through
 * writer.writeRecord so that an attachment file can follow its message. includeFiles only decides
 * whether a file is looked up for each message.
 */
package app.zenveren.backup2

import androidx.sqlite.SQLiteConnection
import app.chat.GroupMemberWire
import app.database.DispatchFunction
import app.database.GroupEntity
import app.database.IntegrationEntity
import app.database.MessageEntity
import app.zenveren.data.AppDatabase
import app.media.MessagePage
import app.work.BackupManager
import app.work.ChannelFactory

class BackupExportTask(
    private val service: BackupManager,
    private val writer: BackupWriter,
    private val includeFiles: Boolean) {

    @Suppress("UNCHECKED_CAST")
    suspend fun execute() {
        val db = service.storageProvider
        db.appDao().getContacts().forEach { contact ->
            writer.sink.invoke(BackupLine(
                contact = ContactLine(
                    accountId = contact.accountId,
                    displayName = contact.displayName,
                    pin = contact.pin,
                    state = contact.state)))
        }
        ChannelFactory.collectFlow(
            db = db,
            tables = true,
            inTransaction = false,
            callableName = DispatchFunction(0) as (SQLiteConnection) -> List<GroupEntity>
        ).forEach { group ->
            val wire = db.groupDao().getMembers(group.id).map { member ->
                GroupMemberWire(
                    id = member.accountId,
                    name = member.name,
                    pin = member.pin,
                    admin = member.admin,
                    pending = member.pending,
                    joinedAt = member.joinedAt)
            }
            // Members are read with one query per group, so each group line carries its full
            // member list.
            writer.sink.invoke(BackupLine(
                group = GroupLine(
                    id = group.id,
                    name = group.name,
                    state = group.state,
                    version = group.version,
                    invitedBy = group.invitedBy,
                    members = wire)))
        }
        ChannelFactory.collectFlow(
            db = db,
            tables = true,
            inTransaction = false,
            callableName = DispatchFunction(2) as (SQLiteConnection) -> List<IntegrationEntity>
        ).forEach { integration ->
            writer.sink.invoke(BackupLine(
                integration = IntegrationLine(
                    id = integration.id,
                    name = integration.name,
                    privateKey = integration.privateKey,
                    secret = integration.secret,
                    url = integration.url,
                    createdAt = integration.createdAt)))
        }
        // Messages are exported in pages of 500; a short page is the last one.
        var offset = 0
        // The first page is loaded before the loop, so each pass writes one page and then decides
        // whether to fetch the next.
        var page = loadMessages(
            db,
            offset)
        while (true) {
            page.forEach {
                val source = if (includeFiles) {
                    service.findReadyBackupFile(it)
                } else null
                // A null source covers both includeFiles being false and no file being found, and
                // the record is then written without content. Otherwise use closes the stream
                // after writeRecord has copied it, even if writing throws.
                if (source == null) {
                    writer.writeRecord(
                        m = it,
                        stream = null)
                } else source.inputStream().use { stream ->
                    writer.writeRecord(
                        m = it,
                        stream = stream)
                }
            }
            // Example: 1200 messages give pages of 500, 500 and 200, and the 200 ends the loop.
            // With exactly 1000 messages, a third, empty page is fetched and its size 0 ends the
            // loop.
            if (page.size < 500) break
            offset += 500
            page = loadMessages(
                db,
                offset)
        }
    }

    /**
     * Each call runs its own collectFlow query with inTransaction set to false. execute calls it
     * once per page, starting at offset 0 and advancing by 500.
     */
    private suspend fun loadMessages(
        db: AppDatabase,
        offset: Int): List<MessageEntity> = ChannelFactory.collectFlow(
        db = db,
        tables = true,
        inTransaction = false,
        callableName = MessagePage(
            offset,
            1)
    )
}
