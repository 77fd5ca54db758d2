/*
 * Either stores a chosen backup document as backup_uri or restores from it, depending on label. A
 * restore reads the recovery code and opens the document. It then hands the stream to
 * PairingExecutor.startPairing together with a RestoreSession and callbacks bound to service. Once
 * the session exists, it is finished and state is published even if the restore throws.
 */
package app.zenveren.backup2

import android.net.Uri
import app.actions.CaptureLambda
import app.database.KvEntity
import app.work.BackupManager
import pairing.PairingExecutor
import restore.RestoreSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Both names refer to one class, and label picks between saving the URI and restoring.
 */
typealias BackupUriTask = RestoreTask

class RestoreTask(
    private val label: Int,
    private val service: BackupManager,
    private val uri: Uri) : suspend (CoroutineScope) -> Any {

    /**
     * The completion argument is ignored.
     */
    constructor(service: BackupManager, uri: Uri, completion: Continuation<*>?, label: Int) : this(label, service, uri)

    override suspend fun invoke(scope: CoroutineScope): Any = execute()

    suspend fun execute(): Any = when (label) {
        0 -> {
            service.settingsProvider.put(KvEntity(
                key = "backup_uri",
                value = uri.toString()))
        }
        else -> {
            // A missing code or an unopenable document throws before the session is created, so
            // finish is not called in those cases.
            val code = service.settingsProvider.getValue("recovery_code") ?: error(
                "kode pemulihan tidak ada")
            val context = service.contextProvider
            val stream = context.contentResolver.openInputStream(uri) ?: error(
                "file tidak bisa dibuka")
            val restoreSession = RestoreSession(service)
            try {
                // use closes the input stream when startPairing returns or throws, before finish
                // runs.
                stream.use {
                    PairingExecutor.startPairing(
                        code,
                        it,
                        CallConnection(
                            service,
                            0),
                        CallConnection(
                            service,
                            1),
                        restoreSession,
                        CallConnection(
                            service,
                            2),
                        CaptureLambda(
                            service,
                            12))
                }
            } finally {
                restoreSession.finish()
                service.publishBackupState()
            }
        }
    }
}
