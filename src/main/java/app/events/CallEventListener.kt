package app.events

import app.call.CallConnection
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate

/** Kejadian koneksi panggilan berdua: [app.call.CallWatchdogTask] menanganinya di scope [connection]. */
class CallEventListener(private val connection: CallConnection) : app.call.CallEventListener {
    override fun onConnected() {
        connection.scope.launch(block = connection.watchdog(0))
    }

    override fun onIceCandidate(candidate: IceCandidate) = connection.sendIceCandidate(candidate)

    override fun onDisconnected() {
        connection.scope.launch(block = connection.watchdog(2))
    }

    override fun onFailed() {
        connection.scope.launch(block = connection.watchdog(1))
    }
}
