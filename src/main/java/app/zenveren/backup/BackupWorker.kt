/*
 * Background job that waits until the lock setting is on, then runs a backup and reports the
 * outcome to WorkManager.
 */
package app.zenveren.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.zenveren.ZenverenApp
import kotlinx.coroutines.flow.first

class BackupWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as ZenverenApp
        app.lockEnabled.first { it }
        val backup = app.backupManager()
        // A false result from runBackup makes WorkManager schedule the job again.
        return if (backup.runBackup()) Result.success() else Result.retry()
    }
}
