/*
 * Opens the archive from input with the recovery code, passes it to a BackupRestorer built with
 * the session, sinks and decoder, and returns the counters that restorer advanced as a
 * BackupLocation.
 */
package pairing

import app.actions.CaptureLambda
import app.backup.BackupArchive
import app.database.MessageEntity
import app.zenveren.backup2.BackupLocation
import app.zenveren.backup2.BackupRestorer
import app.zenveren.backup2.CallConnection
import java.io.InputStream
import java.util.Base64
import kotlin.jvm.internal.Ref
import restore.RestoreSession

/** Restores a backup archive: opens it with the recovery code and hands every line to its handler. */
object PairingExecutor {
    @JvmStatic
    fun startPairing(
        code: String,
        input: InputStream,
        contacts: CallConnection,
        messages: CallConnection,
        session: RestoreSession,
        integrations: CallConnection,
        groups: CaptureLambda,
    ): BackupLocation {
        // IntRef counters let the restorer update the counts in place; each starts at 0 and is
        // read only after invoke returns.
        val contactCount = Ref.IntRef()
        val messageCount = Ref.IntRef()
        val fileCount = Ref.IntRef()
        BackupRestorer(
            0, session, Ref.ObjectRef<MessageEntity?>(), fileCount, contactCount, contacts,
            messageCount, messages, groups, integrations, Base64.getDecoder(),
        ).invoke(BackupArchive.open(code, input))
        return BackupLocation(contactCount.element, messageCount.element, fileCount.element)
    }
}
