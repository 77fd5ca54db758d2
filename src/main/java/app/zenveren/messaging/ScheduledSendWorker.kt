/*
 * Background job that syncs group receipts using the current time once the lock setting is on, and
 * reports success once that call returns.
 */
package app.zenveren.messaging

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.zenveren.ZenverenApp
import kotlinx.coroutines.flow.first

/**
 * Waits until [ZenverenApp.lockEnabled] is set, then hands the current
 * time to [app.chat.ChatAccount.syncGroupReceipts].
 */
class ScheduledSendWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as ZenverenApp
        // Suspends until lockEnabled emits true, so nothing is synced while the setting is off.
        app.lockEnabled.first { it }
        app.chatAccount().syncGroupReceipts(System.currentTimeMillis())
        return Result.success()
    }
}
