package app.signaling

import android.content.Context
import app.chat.ChatAccount
import app.chat.Payload
import app.zenveren.net.TurnCredentials
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Sinyal panggilan berdua lewat messenger, nama tampilan peer, dan kredensial TURN; [context] adalah aplikasinya. */
class WorkNameHolder(
    val context: Context,
    private val nameResolver: suspend (String) -> String?,
    private val messengerProvider: () -> ChatAccount,
) {
    suspend fun fetchPeerName(peerId: String): String = nameResolver(peerId) ?: peerId

    suspend fun fetchTurnCredentials(): TurnCredentials = messengerProvider().api.fetchTurnCredentials()

    /** Kirim sinyal `webrtc_*`; true setelah terkirim ke soket. */
    suspend fun sendSignal(to: String, type: String, payload: Payload): Boolean {
        messengerProvider().sendSignal(to, type, payload)
        return true
    }

    /** Ping ke server lewat soket messenger selama panggilan tersambung. */
    fun keepAlive() {
        messengerProvider().socket.trySend(buildJsonObject { put("type", "ping") })
    }
}
