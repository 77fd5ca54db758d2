/*
 * Short names and builders for WorkManager requests, plus a few Compose helpers. The two a0_2
 * overloads choose the request kind by their arguments: a worker class alone gives a one-time
 * builder, and adding an interval and its unit gives a periodic one. b() then builds any such
 * builder into its WorkRequest.
 */
package a7

import androidx.compose.material.icons.filled.Call
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest
import java.util.concurrent.TimeUnit

typealias b0_2 = OneTimeWorkRequest
typealias f0_2 = PeriodicWorkRequest
typealias h0_2 = WorkRequest.Builder<*, *>

/** R8 merged both builders: one argument builds a one-time request, three a periodic one. */
fun a0_2(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(workerClass)

fun a0_2(workerClass: Class<out ListenableWorker>, repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit): PeriodicWorkRequest.Builder =
    PeriodicWorkRequest.Builder(workerClass, repeatInterval, repeatIntervalTimeUnit)

fun WorkRequest.Builder<*, *>.b(): WorkRequest = build()

object m_2 {
    @JvmStatic fun x(a: String, b: String): String = a + b

    // The SetCompositeKeyHash step of a compiled Layout body.
    @JvmStatic
    fun <T> t(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, block: T.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        // Queues block to run on the node being built, with value as its argument.
        composer.apply(value, block)
    }
}

object g0_2 {
    @JvmStatic fun p() = androidx.compose.material.icons.Icons.Filled.Call
}
