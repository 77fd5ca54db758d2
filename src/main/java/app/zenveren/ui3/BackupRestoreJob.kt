/*
 * Passes the chosen uri to the app's backup manager to back up or restore, and turns the outcome
 * into user-facing text.
 */
package app.zenveren.ui3

import android.net.Uri
import app.zenveren.ZenverenApp

// Kind 0 writes a backup to the uri, any other kind restores from it; returns the message to show.
class BackupRestoreJob(
    private val app: ZenverenApp,
    private val uri: Uri,
    private val kind: Int,
) : suspend () -> String {
    override suspend fun invoke(): String {
        return when (kind) {
            0 -> {
                val manager = app.backupManager()
                // Only this boolean result decides between the two fixed messages.
                val created = manager.onBackupLocationChosen(uri)
                if (created) {
                    "Cadangan dibuat. Berikutnya otomatis setiap hari."
                } else {
                    "Cadangan gagal. Coba pilih tempat lain."
                }
            }
            else -> {
                val manager = app.backupManager()
                // The restore result supplies the three counts in the message; a null result
                // throws instead of returning text.
                val restored = manager.resolveBackupUri(uri)!!
                "Dipulihkan: ${restored.contacts} kontak, ${restored.messages} pesan, dan ${restored.files} foto atau file."
            }
        }
    }
}
