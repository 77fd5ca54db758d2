package app.zenveren.pairing

import kotlinx.coroutines.delay

/**
 * Kerja sesi yang ditunda: jenis 0 menutup sesi setelah 10 menit; jenis lain
 * menyambung lalu menunggu hasil [WebChatSession.timeoutJob].
 */
internal class ReconnectJob(val kind: Int, private val client: WebChatSession) {
    suspend fun run(): Any? =
        if (kind == 0) {
            // 600000 ms is 10 minutes. Cancelling during delay skips the close.
            delay(600_000L)
            client.close(sendCleanupMessage = true)
        } else {
            client.connect()
            // Throws if connect() left timeoutJob null. The result is whatever the job is
            // completed with, e.g. Signal.Done or Signal.Limit.
            client.timeoutJob!!.await()
        }
}
