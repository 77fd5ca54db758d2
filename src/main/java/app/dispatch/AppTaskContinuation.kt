package app.dispatch

import app.database.MessageEntity
import app.work.BackupManager
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A restored attachment's file is in place: the message points at it and is READY. */
class AppTaskContinuation(
    private val backup: BackupManager,
    private val message: MessageEntity,
    private val file: File,
    completion: Continuation<*>?,
    kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // updateAttachment(id, status, path): its second argument is the attachment status.
        backup.storageProvider.messageDao().updateAttachment(message.id, "READY", file.path)
    }
}
