/*
 * Retries an update download with a growing pause, joins several flow collections into one
 * channel, and starts a profile sync whose failures are ignored.
 */
package app.zenveren.installer

import android.util.Log
import app.chat.ChatRepository
import kotlinx.coroutines.delay
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

suspend fun UpdateInstaller.retryUpdate(apkUrl: String) {
    prepare()
    var attempt = 0
    while (true) {
        attempt++
        try {
            downloadAndInstall(apkUrl)
            return
        } catch (cause: Throwable) {
            // Cancellation is rethrown at once, so it stops the loop instead of counting as a
            // failed attempt.
            if (cause is CancellationException) throw cause
            Log.w("ZenverenUpdate", "pembaruan gagal (percobaan $attempt): ${cause.javaClass.simpleName}")
            // Only I/O errors are retried, and never a size-limit error.
            val retriable = cause is IOException && cause !is SizeLimitExceededException
            // A non-retriable error, or the third failure, sets Failed and returns.
            if (!retriable || attempt >= 3) {
                state.value = UpdateState.Failed(
                    if (cause is SizeLimitExceededException) "Berkas pembaruan tidak wajar. Coba lagi nanti."
                    else "Unduhan terputus. Periksa koneksi Anda, lalu coba lagi.",
                )
                return
            }
            state.value = UpdateState.Progress(null)
            // The pause grows with each attempt: 3000 ms after the first failure, 6000 ms after
            // the second.
            delay(3000L * attempt)
        }
    }
}

// Collects one of the combined flows; the last one to finish closes the channel.
suspend fun onEachIndexed(flows: Array<fd.h_2<*>>, index: Int, counter: AtomicInteger, channel: ed.h_2<Any?>) {
    try {
        flows[index].collect(gd.m_2(channel, index))
    } finally {
        // Runs in finally, so a flow that throws still counts down. The collector that brings the
        // shared counter to zero calls i(null).
        if (counter.decrementAndGet() == 0) {
            channel.i(null)
        }
    }
}

suspend fun ChatRepository.syncProfile() {
    // A null from fetchPendingUploads becomes an empty string. Any exception from either call is
    // caught by runCatching and dropped.
    runCatching { syncGroupProfile(fetchPendingUploads() ?: "") }
}
