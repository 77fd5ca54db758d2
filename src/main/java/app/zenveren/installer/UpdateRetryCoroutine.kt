/*
 * Retries an update download with a growing pause, joins several flow collections into one
 * channel, and starts a profile sync whose failures are ignored.
 */
package app.zenveren.installer

import app.chat.ChatRepository

suspend fun ChatRepository.syncProfile() {
    // A null from fetchPendingUploads becomes an empty string. Any exception from either call is
    // caught by runCatching and dropped.
    runCatching { syncGroupProfile(fetchPendingUploads() ?: "") }
}
