/*
 * Hands the session a freshly generated call id along with the given TURN servers and relay flag,
 * so each execution yields a different id.
 */
package app.call

import app.zenveren.net.TurnCredentials
import java.util.UUID

/** Memulai panggilan baru dengan id acak berawalan "kontak:". */
internal class StartSessionTask(
    private val manager: CallSession,
    private val servers: List<TurnCredentials>,
    private val forceRelay: Boolean,
) {

    suspend fun execute() {
        val callId = "kontak:${UUID.randomUUID()}"
        manager.startCall(callId, servers, forceRelay)
    }
}
