// Stands in for the server's websockets: `/ws` (authenticate, queued envelopes and webhook
// deliveries pushed until acknowledged, call signals forwarded between accounts) and `/ws/web`
// (the relay between the phone and a browser session, one room per pairing).
package stubs.server

import java.nio.ByteBuffer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.eclipse.jetty.websocket.api.Callback
import org.eclipse.jetty.websocket.api.Session

private fun parse(text: String): JsonObject? = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** Base of both endpoints: the Jetty session, with sends serialised. */
abstract class SocketEndpoint : Session.Listener.AutoDemanding {
    @Volatile var session: Session? = null

    override fun onWebSocketOpen(session: Session) {
        this.session = session
    }

    @Synchronized
    fun send(text: String) {
        session?.takeIf { it.isOpen }?.sendText(text, Callback.NOOP)
    }

    @Synchronized
    fun sendBinary(bytes: ByteArray) {
        session?.takeIf { it.isOpen }?.sendBinary(ByteBuffer.wrap(bytes), Callback.NOOP)
    }

    fun close(code: Int, reason: String) {
        session?.close(code, reason, Callback.NOOP)
    }
}

/**
 * `/ws`: the first message must be `{"type":"authenticate","token":…}`; a bad token closes with 4401.
 * Then queued messages arrive (`envelope`, `webhook`, each with an `id` that `{"type":"ack","id":…}`
 * removes), and a `webrtc_*` message with `to` is forwarded to that account's sockets with `from`
 * in place of `to`, or answered with `{"type":"undelivered"}` when it has none.
 */
class SignalSocket(private val state: ServerState) : SocketEndpoint() {
    @Volatile private var account: Account? = null

    override fun onWebSocketText(message: String) {
        val json = parse(message) ?: return
        val type = json.text("type")
        val me = account
        if (me == null) {
            val found = if (type == "authenticate") state.accountForToken(json.text("token")) else null
            if (found == null) {
                close(4401, "unauthorized")
                return
            }
            account = found
            send(buildJsonObject { put("type", "authenticated"); put("accountId", found.id) }.toString())
            state.addSocket(found, this)
            return
        }
        when {
            type == "ack" -> json.text("id")?.let { state.ack(me, it) }
            type == "ping" -> send("""{"type":"pong"}""")
            type != null && type.startsWith("webrtc_") -> {
                val to = json.text("to") ?: return
                val forwarded = JsonObject(json - "to" + ("from" to JsonPrimitive(me.id))).toString()
                val targets = state.socketsOf(to)
                if (targets.isEmpty()) {
                    send(buildJsonObject { put("type", "undelivered"); put("to", to); put("signal", type) }.toString())
                }
                for (target in targets) target.send(forwarded)
            }
        }
    }

    override fun onWebSocketClose(statusCode: Int, reason: String?) {
        account?.let { state.removeSocket(it.id, this) }
    }
}

/** One pairing: the phone (signed in) and the browser, joined by the room id the browser shows. */
class RelayRoom(val id: String) {
    var owner: String? = null
    var phone: RelaySocket? = null
    var web: RelaySocket? = null
    var ended = false
}

/**
 * `/ws/web?room=…&role=phone|web`. The phone authenticates like on `/ws` and gets
 * `{"type":"joined","web":…}`, or `{"type":"limit","limit":N}` and close 4408 past N open rooms;
 * the browser gets `{"type":"joined","phone":…}`. Each side hears `{"type":"peer","online":…}` when
 * the other comes or goes. Binary frames and other text frames pass through to the other side;
 * `{"type":"end"}` from the phone ends the room (4000), and a later join to it closes with 4404.
 */
class RelaySocket(private val state: ServerState, private val roomId: String, private val phoneSide: Boolean) : SocketEndpoint() {
    @Volatile private var joined = false

    override fun onWebSocketOpen(session: Session) {
        super.onWebSocketOpen(session)
        if (phoneSide) return
        val phone = synchronized(state) {
            val room = state.rooms.getOrPut(roomId) { RelayRoom(roomId) }
            if (room.ended) {
                close(4404, "room ended")
                return
            }
            room.web?.close(4000, "replaced")
            room.web = this
            joined = true
            room.phone
        }
        send(buildJsonObject { put("type", "joined"); put("phone", phone != null) }.toString())
        phone?.send("""{"type":"peer","online":true}""")
    }

    override fun onWebSocketText(message: String) {
        if (phoneSide && !joined) {
            val json = parse(message)
            val account = if (json?.text("type") == "authenticate") state.accountForToken(json.text("token")) else null
            if (account == null) return close(4401, "unauthorized")
            val (web, limited) = synchronized(state) {
                val room = state.rooms.getOrPut(roomId) { RelayRoom(roomId) }
                when {
                    room.ended -> null to -1
                    room.owner != null && room.owner != account.id -> null to -1
                    room.owner == null && state.rooms.values.count { it.owner == account.id && !it.ended && it.phone != null } >= WEB_LIMIT -> null to WEB_LIMIT
                    else -> {
                        room.owner = account.id
                        room.phone?.close(4000, "replaced")
                        room.phone = this
                        joined = true
                        room.web to 0
                    }
                }
            }
            if (limited > 0) {
                send(buildJsonObject { put("type", "limit"); put("limit", limited) }.toString())
                return close(4408, "limit")
            }
            if (!joined) return close(4404, "room")
            send(buildJsonObject { put("type", "joined"); put("web", web != null) }.toString())
            web?.send("""{"type":"peer","online":true}""")
            return
        }
        if (!joined) return
        if (phoneSide && parse(message)?.text("type") == "end") {
            val web = synchronized(state) { state.rooms[roomId]?.let { it.ended = true; it.web } }
            web?.close(4000, "ended")
            return close(4000, "ended")
        }
        other()?.send(message)
    }

    override fun onWebSocketBinary(payload: ByteBuffer, callback: Callback) {
        val bytes = ByteArray(payload.remaining()).also { payload.get(it) }
        callback.succeed()
        if (joined) other()?.sendBinary(bytes)
    }

    override fun onWebSocketClose(statusCode: Int, reason: String?) {
        val other = synchronized(state) {
            val room = state.rooms[roomId] ?: return
            if (phoneSide && room.phone === this) room.phone = null
            if (!phoneSide && room.web === this) room.web = null
            if (room.ended && room.phone == null && room.web == null) state.rooms.remove(roomId)
            if (phoneSide) room.web else room.phone
        }
        if (joined) other?.send("""{"type":"peer","online":false}""")
    }

    private fun other(): RelaySocket? = synchronized(state) { state.rooms[roomId]?.let { if (phoneSide) it.web else it.phone } }

    companion object {
        const val WEB_LIMIT = 3
    }
}
