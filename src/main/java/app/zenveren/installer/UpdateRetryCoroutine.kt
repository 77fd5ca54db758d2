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
