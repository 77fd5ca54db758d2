// Stands in for the browser side of web pairing (the web page the phone links by QR): it makes the
// pairing QR, joins the relay room on `/ws/web` as `role=web`, finishes the X25519 + HKDF-SHA256 key
// agreement from the phone's hello, and then speaks the phone's encrypted frames (AES-GCM, counters,
// header and room as extra data): it hears `{"ev":…}` events and `{"re":…}` replies and sends ops.
package stubs.browser

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.XECPublicKey
import java.security.spec.NamedParameterSpec
import java.security.spec.XECPublicKeySpec
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/** One browser tab showing the pairing QR for [relayUrl] (`ws://…/ws/web`). */
class WebBrowser(private val relayUrl: String, private val http: OkHttpClient = OkHttpClient()) {
    private val random = SecureRandom()
    private val keyPair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
    val room: String = b64(ByteArray(16).also { random.nextBytes(it) })
    val webPublic: ByteArray = littleEndian((keyPair.public as XECPublicKey).u)
    val secret: ByteArray = ByteArray(16).also { random.nextBytes(it) }

    private var toWeb: ByteArray? = null
    private var toPhone: ByteArray? = null
    private var sendCounter = 0L
    private var receiveCounter = -1L
    private val nextId = AtomicInteger(1)
    private var socket: WebSocket? = null
    private val joined = CompletableDeferred<JsonObject>()
    private val hello = CompletableDeferred<JsonObject>()

    /** Decrypted frames from the phone, in arrival order. */
    val frames = Channel<JsonObject>(Channel.UNLIMITED)

    /** Relay text messages (`joined`, `peer`) and the close code, as `{"type":"closed","code":…}`. */
    val relay = Channel<JsonObject>(Channel.UNLIMITED)

    /** The QR text the phone's scanner reads: `<brand>web:1:<room>:<public key>:<salt>`. */
    fun qrText(brand: String) = brand + "web:1:" + room + ":" + b64(webPublic) + ":" + b64(secret)

    /** Opens the room and waits for the relay's `joined`. */
    suspend fun open(): JsonObject {
        socket = http.newWebSocket(Request.Builder().url("$relayUrl?room=$room&role=web").build(), Listener())
        return withTimeout(10_000) { joined.await() }
    }

    /** The phone's hello `{t:"hello", pin, canSend}`, once the keys are agreed. */
    suspend fun hello(): JsonObject = withTimeout(25_000) { hello.await() }

    /** The next frame that [match] accepts; earlier ones are dropped. */
    suspend fun next(match: (JsonObject) -> Boolean): JsonObject = withTimeout(15_000) {
        var frame = frames.receive()
        while (!match(frame)) frame = frames.receive()
        frame
    }

    /** The conversation list the phone pushes while the browser is online. */
    suspend fun threads(): List<JsonObject> = next { it.text("ev") == "threads" }["items"]!!.let { items ->
        (items as kotlinx.serialization.json.JsonArray).map { it.jsonObject }
    }

    /** Sends `{op, id, …}` and waits for the phone's `{re: id, ok|error}`. */
    suspend fun request(op: String, fields: Map<String, String>): JsonObject {
        val id = nextId.getAndIncrement()
        send(JsonObject(fields.mapValues { JsonPrimitive(it.value) } + ("op" to JsonPrimitive(op)) + ("id" to JsonPrimitive(id))))
        return next { (it["re"] as? JsonPrimitive)?.contentOrNull == id.toString() }
    }

    suspend fun sendText(thread: String, body: String) = request("send", mapOf("thread" to thread, "body" to body))

    @Synchronized
    fun send(message: JsonObject) {
        val key = toPhone ?: error("belum berpasangan")
        val counter = sendCounter++
        val header = byteArrayOf(2) + long(counter)
        socket!!.send((header + gcm(Cipher.ENCRYPT_MODE, key, counter, header + room.toByteArray(), message.toString().toByteArray())).toByteString())
    }

    fun close() {
        socket?.close(1000, "tutup")
    }

    @Synchronized
    private fun receive(frame: ByteArray) {
        val headerSize = when (frame.firstOrNull()) {
            1.toByte() -> 41
            2.toByte() -> 9
            else -> return
        }
        if (frame.size < headerSize + 16) return
        if (frame[0] == 1.toByte() && toWeb == null) agree(frame.copyOfRange(1, 33))
        val key = toWeb ?: return
        val counter = ByteBuffer.wrap(frame, headerSize - 8, 8).long
        if (counter <= receiveCounter) return
        val header = frame.copyOfRange(0, headerSize)
        val plain = runCatching {
            gcm(Cipher.DECRYPT_MODE, key, counter, header + room.toByteArray(), frame.copyOfRange(headerSize, frame.size))
        }.getOrNull() ?: return
        receiveCounter = counter
        val json = Json.parseToJsonElement(String(plain)).jsonObject
        if (json.text("t") == "hello") hello.complete(json) else frames.trySend(json)
    }

    /** X25519 with the phone's key, then HKDF-SHA256 (salt = QR secret) into the two 32-byte keys. */
    private fun agree(phonePublic: ByteArray) {
        val le = phonePublic.copyOf().also { it[31] = (it[31].toInt() and 0x7f).toByte() }
        val peer = KeyFactory.getInstance("X25519").generatePublic(XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger(1, le.reversedArray())))
        val shared = KeyAgreement.getInstance("X25519").run { init(keyPair.private); doPhase(peer, true); generateSecret() }
        val prk = hmac(secret, shared)
        val info = "zenveren-web v1".toByteArray() + webPublic + phonePublic
        val first = hmac(prk, info + byteArrayOf(1))
        val second = hmac(prk, first + info + byteArrayOf(2))
        toWeb = first
        toPhone = second
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val json = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
            if (json.text("type") == "joined") joined.complete(json)
            relay.trySend(json)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = receive(bytes.toByteArray())

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            relay.trySend(JsonObject(mapOf("type" to JsonPrimitive("closed"), "code" to JsonPrimitive(code))))
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            joined.completeExceptionally(t)
        }
    }

    private companion object {
        fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

        fun long(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()

        fun littleEndian(u: BigInteger): ByteArray {
            val be = u.toByteArray().takeLast(32).toByteArray()
            return (ByteArray(32 - be.size) + be).reversedArray()
        }

        fun hmac(key: ByteArray, data: ByteArray): ByteArray =
            Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) }

        /** 12-byte nonce: four zero bytes and the big-endian counter. */
        fun gcm(mode: Int, key: ByteArray, counter: Long, aad: ByteArray, input: ByteArray): ByteArray =
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, ByteArray(4) + long(counter)))
                updateAAD(aad)
                doFinal(input)
            }

        fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
    }
}
