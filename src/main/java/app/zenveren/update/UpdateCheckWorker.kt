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
        // This suspends until init() has finished (lockEnabled is ready), so checkForUpdate never
        // runs before the messenger exists.
        app.lockEnabled.first { it }
        app.checkForUpdate(force = true)
        return Result.success()
    }
}
