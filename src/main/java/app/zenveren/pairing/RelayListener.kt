/*
 * Drives one relay WebSocket for a WebChatSession. It authenticates on open, sends the encrypted
 * hello once on "joined" and completes the pending pairing. Binary frames are decrypted with a
 * replay check, then routed to chunk handling or commands. On close it either ends the session or
 * reconnects with backoff. Both message callbacks and the shared close handler first check that
 * the socket is still client.socket.
 */
package app.zenveren.pairing

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import javax.crypto.Cipher
import kotlin.math.min

/**
 * Reaksi relay per sambungan; menangkap instance [client] agar callback dari
 * socket yang bukan lagi [WebChatSession.socket] diabaikan.
 */
internal class RelayListener(private val client: WebChatSession) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.i("ZenverenWeb", "relay terbuka")
        // Identitas diserahkan lewat pesan `authenticate` pertama.
        val auth = client.manager.pinService.authToken
        if (auth == null) {
            webSocket.close(1000, "no token")
            return
        }
        webSocket.send(
            buildJsonObject {
                put("type", "authenticate")
                put("token", auth)
            }.toString(),
        )
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket !== client.socket) return
        // Text that is not a JSON object is dropped silently.
        val data = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        when (data["type"]?.jsonPrimitive?.contentOrNull) {
            "joined" -> {
                client.connecting = true
                // Resetting retryCount makes the next reconnect backoff start again at 1 second.
                client.retryCount = 0
                // Hello terenkripsi hanya dikirim sekali per sesi.
                if (!client.host) {
                    // host is set before sending, so a later "joined" after a reconnect skips the
                    // hello.
                    client.host = true
                    val manager = client.manager
                    val payload = buildJsonObject {
                        put("t", "hello")
                        put("pin", manager.pinService.pin.value)
                        val license = manager.pinService.license.value
                        // canSend is false only when a license exists and is inactive; a missing
                        // license counts as allowed.
                        put("canSend", !(license != null && !license.active))
                    }

                    // Holding the channel lock across encryption and send keeps frames leaving in
                    // sendCounter order relative to other sends holding the same lock.
                    synchronized(client.sessionInfo) {
                        client.socket?.send(
                            client.sessionInfo.encryptWithAadAndSalt(payload.toString()).toByteString(),
                        )
                    }

                    client.timeoutJob?.complete(PairingResult.Success)
                    // Clearing timeoutJob also makes later disconnects take the reconnect path
                    // instead of closing the session.
                    client.timeoutJob = null
                    client.scheduleCleanup()
                }

                client.manager.notifySessionChanged(client)
                if (data["web"]?.jsonPrimitive?.contentOrNull == "true") {
                    client.setPeerOnline(true)
                }
            }
            "peer" -> {
                val peerOnline = data["online"]?.jsonPrimitive?.contentOrNull == "true"
                client.setPeerOnline(peerOnline)
            }
            "limit" -> {
                // A missing or non-integer limit becomes 1; completing timeoutJob with Limit ends
                // the wait in ReconnectJob.
                val limit = data["limit"]?.jsonPrimitive?.intOrNull ?: 1
                client.timeoutJob?.complete(Limit(limit))
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (webSocket !== client.socket) return

        val channel = client.sessionInfo
        val frame = bytes.toByteArray()
        // Bingkai masuk: [2][counter 8 byte][data terenkripsi]; counter harus
        // lebih besar dari yang terakhir diterima.
        val text = synchronized(channel) {
            // 25 bytes is the minimum: 1 type byte, 8 counter bytes and at least 16 encrypted
            // bytes.
            if (frame.size >= 25 && frame[0] == 2.toByte()) {
                val counter = ByteBuffer.wrap(frame, 1, 8).long
                // Replay guard with gaps allowed. If the last accepted counter is 5, frames with 5
                // or 3 are dropped, while 6 or 9 pass.
                if (counter > channel.receiveCounter) {
                    val header = frame.copyOfRange(0, 9)
                    val plain = runCatching {
                        WebCrypto.aesGcm(
                            Cipher.DECRYPT_MODE,
                            channel.key.receiveKey,
                            counter,
                            header + channel.tokenBytes,
                            frame.copyOfRange(9, frame.size),
                        )
                    }.getOrNull()
                    if (plain != null) {
                        // The counter advances only after decryption succeeds, so a frame that
                        // fails authentication cannot move it.
                        channel.receiveCounter = counter
                        return@synchronized String(plain)
                    }
                }
            }
            null
        } ?: return

        // Every accepted frame restarts the session's cleanup timer.
        client.scheduleCleanup()
        val inner = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        val op = inner["op"]?.jsonPrimitive?.contentOrNull
        // Chunks are handled inline on the socket callback thread, in arrival order. Other
        // commands are launched on appScope and may run concurrently.
        if (op == "upchunk") {
            runCatching { client.handleChunk(inner) }.exceptionOrNull()?.let { e ->
                Log.w("ZenverenWeb", "potongan gagal: ${e.message}")
            }
        } else {
            client.manager.appScope.launch { client.handleCommand(inner) }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        onRelayClosed(webSocket, code = null, error = t)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        onRelayClosed(webSocket, code = code, error = null)
    }

    private fun onRelayClosed(webSocket: WebSocket, code: Int?, error: Throwable?) {
        if (webSocket !== client.socket) return
        Log.i("ZenverenWeb", "relay tertutup: ${code ?: error?.javaClass?.simpleName}")
        client.connecting = false
        client.manager.notifySessionChanged(client)
        // A connection lost while pairing is still pending ends the session without retrying.
        if (client.timeoutJob != null) {
            client.close(sendCleanupMessage = false)
            return
        }
        // Kode tutup final: sesi ditutup tanpa sambung ulang.
        if (code == 4000 || code == 4404 || code == 4408 || code == 4401) {
            client.close(sendCleanupMessage = false)
            return
        }
        if (!client.closed) {
            // Backoff eksponensial, paling lama 15 detik.
            val exp = client.retryCount.coerceAtMost(4)
            val delayMs = min(1_000L * (1L shl exp), 15_000L)
            val nextRetry = client.retryCount + 1
            client.retryCount = nextRetry
            client.manager.appScope.launch {
                delay(delayMs)
                // closed is checked again because the session may have closed during the delay.
                if (!client.closed) client.connect()
            }
        }
    }
}
