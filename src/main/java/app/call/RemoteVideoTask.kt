package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Kamera peer [peerId] menyala atau mati: tampilan video remote panggilan ini mengikutinya. */
class RemoteVideoTask(
    private val connection: CallConnection,
    private val peerId: String,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        connection.callState.update { if (it.peerId == peerId) it.copy(remoteVideo = enabled) else it }
    }
}
