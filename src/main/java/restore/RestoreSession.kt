package restore

import app.work.BackupManager
import java.io.File
import java.io.FileOutputStream

/**
 * State of one restore: the backup manager and the attachment file being written from chunk
 * lines. finish closes that file and removes parts an interrupted restore left behind.
 */
class RestoreSession(val backup: BackupManager) {
    var stream: FileOutputStream? = null

    fun finish() {
        runCatching { stream?.close() }
        stream = null
        backup.backupDirectory.listFiles { file: File -> file.name.endsWith(".part") }?.forEach { it.delete() }
    }
}
