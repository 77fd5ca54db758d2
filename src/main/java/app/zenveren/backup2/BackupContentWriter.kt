package app.zenveren.backup2

import app.work.BackupManager
import kotlinx.coroutines.runBlocking

/**
 * The content of a backup: contacts, groups, integrations and messages, with the files of ready
 * attachments when includeMedia is set. The archive writer calls it on the backup's IO thread.
 */
class BackupContentWriter(
    private val manager: BackupManager,
    private val includeMedia: Boolean) : BackupAction {

    override fun invoke(writer: BackupWriter) = runBlocking {
        BackupExportTask(manager, writer, includeMedia).execute()
    }
}
