package app.events

import app.call.CallConnection
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate

/** Kejadian koneksi panggilan berdua, ditangani di scope [connection]. */
class CallEventListener(private val connection: CallConnection) : app.call.CallEventListener {
    override fun onConnected() {
        connection.scope.launch {
            connection.timeoutJob?.cancel()
            connection.timeoutJob = null
            CallConnection.onConnected(connection)
        }
    }

    override fun onIceCandidate(candidate: IceCandidate) = connection.sendIceCandidate(candidate)

    override fun onDisconnected() {
        connection.scope.launch { CallConnection.scheduleTimeout(connection, 2_000L) }
    }

    override fun onFailed() {
        connection.scope.launch { connection.endCall("Sambungan gagal") }
    }
}
