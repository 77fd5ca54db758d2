/*
 * Applies a stored boolean to one of two targets chosen by kind: a call session's video pause
 * state, or a backup's media-inclusion setting.
 */
package app.work

import app.call.CallSession
import app.database.KvEntity

class ActionContinuation(
    private val kind: Int,
    private val target: Any,
    private var enabled: Boolean,
) {
    suspend fun invokeSuspend() {
        when (kind) {
            1 -> {
                val session = target as CallSession
                session.videoPaused = enabled
                session.syncCameraState()
            }
            else -> {
                // Any kind other than 1 lands here, so target must be a BackupManager or this cast
                // throws.
                val backup = target as BackupManager
                backup.settingsProvider.put(KvEntity("backup_include_media", enabled.toString()))
                backup.settingsProvider.remove("backup_no_space")
                backup.publishBackupState()
            }
        }
    }
}
