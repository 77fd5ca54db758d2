package app.work

import android.content.Context
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import app.call.CallSession
import app.database.KvEntity
import app.utils.ComponentToggler
import app.toggle.Toggle

class ActionContinuation(
    private val kind: Int,
    private val target: Any,
    private var enabled: Boolean,
) {
    suspend fun invokeSuspend() {
        // kind fixes target's type; a mismatched pair throws ClassCastException.
        when (kind) {
            0 -> ComponentToggler.set(
                target as Context,
                RescheduleReceiver::class.java,
                enabled
            )
            1 -> {
                val session = target as CallSession
                session.videoPaused = enabled
                session.syncCameraState()
            }
            2 -> {
                val toggle = target as Toggle
                // Reads the old active value before it is overwritten; the timer is cancelled only
                // when an active, non-pending toggle is switched off.
                if (!enabled && !toggle.pending && toggle.active) {
                    toggle.timer?.cancel()
                }
                toggle.active = enabled
                toggle.action?.invoke()
            }
            else -> {
                val backup = target as BackupManager
                backup.settingsProvider.put(KvEntity("backup_include_media", enabled.toString()))
                // Cleared before the backup state is published.
                backup.settingsProvider.remove("backup_no_space")
                backup.publishBackupState()
            }
        }
    }
}
