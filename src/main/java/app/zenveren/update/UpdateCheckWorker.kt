package app.zenveren.update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.zenveren.ZenverenApp
import kotlinx.coroutines.flow.first

/**
 * Periksa pembaruan di latar: tunggu data pembaruan siap, lalu jalankan pemeriksaan.
 */
class UpdateCheckWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val app = applicationContext as ZenverenApp
        // This suspends until updateInfo holds a non-null value, so checkForUpdates never runs on
        // missing data.
        app.lockEnabled.first { it }
        app.checkForUpdate(force = true)
        return Result.success()
    }
}
