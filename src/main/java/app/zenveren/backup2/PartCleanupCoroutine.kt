package app.zenveren.backup2

import app.database.MessageEntity
import app.work.BackupManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The stored message with the restored message's id; it may already hold its file. */
class PartCleanupCoroutine(
    private val backup: BackupManager,
    private val message: MessageEntity,
    completion: Continuation<*>?,
    kind: Int) : suspend (CoroutineScope) -> MessageEntity? {

    override suspend fun invoke(scope: CoroutineScope): MessageEntity? =
        backup.storageProvider.messageDao().findById(message.id)
}
