// Stands in for the server's HTTP side: the REST endpoints of the app's Retrofit interfaces
// (ZenverenApi, MessagingApi, plus profile and group-call token), webhook intake, attachments,
// the latest release and its APK. Licence endpoints always refuse: nothing is ever licensed.
package stubs.server

import java.nio.ByteBuffer
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.eclipse.jetty.http.HttpHeader
import org.eclipse.jetty.server.Handler
import org.eclipse.jetty.server.Request
import org.eclipse.jetty.server.Response
import org.eclipse.jetty.util.Callback
import stubs.server.ServerState.Companion.b64
import stubs.server.ServerState.Companion.envelopeMessage
import stubs.server.ServerState.Companion.unb64

class Reply(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json") {
    constructor(json: JsonElement, status: Int = 200) : this(status, json.toString().toByteArray())
}

private fun JsonObject.optStr(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
private fun JsonObject.str(key: String): String = optStr(key) ?: throw HttpError(400, key)
private fun JsonObject.int(key: String): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: throw HttpError(400, key)
private fun JsonObject.double(key: String): Double = (this[key] as? JsonPrimitive)?.doubleOrNull ?: throw HttpError(400, key)
private fun JsonObject.bool(key: String, default: Boolean): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: default
private fun JsonObject.obj(key: String): JsonObject = this[key] as? JsonObject ?: throw HttpError(400, key)
private fun JsonObject.objects(key: String): List<JsonObject> =
    (this[key] as? JsonArray ?: throw HttpError(400, key)).map { it as? JsonObject ?: throw HttpError(400, key) }

private fun json(vararg pairs: Pair<String, Any?>): Reply = Reply(JsonObject(pairs.associate { (k, v) ->
    k to when (v) {
        null -> kotlinx.serialization.json.JsonNull
        is JsonElement -> v
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
}))

private val NO_CONTENT = Reply(204)

class HttpApi(private val state: ServerState, private val baseUrl: () -> String) : Handler.Abstract() {

    override fun handle(request: Request, response: Response, callback: Callback): Boolean {
        val reply = try {
            val path = Request.getPathInContext(request).trimEnd('/').split('/').drop(1)
            val body = if (request.method == "POST") Request.asInputStream(request).readNBytes(MAX_BODY + 1) else ByteArray(0)
            if (body.size > MAX_BODY) throw HttpError(413, "too large")
            synchronized(state) { route(request, request.method, path, body) }
        } catch (e: HttpError) {
            Reply(buildJsonObject { put("error", e.message) }, e.status)
        } catch (e: IllegalArgumentException) {
            Reply(buildJsonObject { put("error", "bad request") }, 400)
        }
        response.status = reply.status
        response.headers.put(HttpHeader.CONTENT_TYPE, reply.type)
        response.write(true, ByteBuffer.wrap(reply.body), callback)
        return true
    }

    private fun jsonBody(body: ByteArray): JsonObject =
        runCatching { Json.parseToJsonElement(String(body)).jsonObject }.getOrElse { throw HttpError(400, "json") }

    private fun route(request: Request, method: String, p: List<String>, raw: ByteArray): Reply {
        val account by lazy {
            val header = request.headers.get(HttpHeader.AUTHORIZATION)
            state.accountForToken(header?.removePrefix("Bearer ")?.trim()) ?: throw HttpError(401, "unauthorized")
        }
        val body by lazy { jsonBody(raw) }
        val route = method + " /" + p.joinToString("/")
        return when {
            route == "POST /api/accounts/register" -> {
                val (created, token) = state.register(body.str("recoveryHash"), body.optStr("name"))
                json("accountId" to created.id, "pin" to created.pin, "token" to token)
            }
            route == "POST /api/accounts/registration" -> {
                val name = body.str("name").trim()
                if (name.isEmpty() || name.length > 100) throw HttpError(400, "name")
                account.name = name
                NO_CONTENT
            }
            route == "POST /api/accounts/recover" -> {
                val (found, token) = state.recover(body.str("pin"), body.str("recoveryKey"))
                json("accountId" to found.id, "pin" to found.pin, "token" to token)
            }
            route == "POST /api/accounts/refresh" -> {
                val old = request.headers.get(HttpHeader.AUTHORIZATION)!!.removePrefix("Bearer ").trim()
                json("token" to state.refresh(account, old))
            }
            route == "POST /api/accounts/delete" -> { state.delete(account, body.str("recoveryKey")); NO_CONTENT }
            // Licence, voucher, custom or new PIN, and install activation: refused for every account.
            route == "GET /api/accounts/license" -> { account; throw HttpError(403, "license unavailable") }
            route in setOf("POST /api/accounts/pin/new", "POST /api/accounts/pin/voucher", "POST /api/accounts/pin/redeem") -> {
                account
                throw HttpError(403, "license required")
            }
            // No channel code is the site's: 400, as the app reads "not from the site".
            route == "POST /api/activation" -> {
                state.activationCodes += body.str("token")
                Reply(buildJsonObject { put("activated", false) }, 400)
            }
            route == "POST /api/accounts/lookup" -> {
                account
                val found = state.lookup(body.str("pin"))
                json("accountId" to found.id, "pin" to found.pin)
            }
            route == "POST /api/accounts/web-link" -> json("url" to baseUrl() + "/web-link/" + state.webLink(account))
            method == "GET" && p.size == 2 && p[0] == "web-link" -> {
                val owner = state.webLinkAccount(p[1]) ?: throw HttpError(404, "link")
                Reply(200, "<!doctype html><html><body><h1>Akun ${owner.pin}</h1><p>${owner.name.orEmpty()}</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            }
            method == "GET" && p.size == 4 && p[0] == "api" && p[1] == "accounts" && p[3] == "profile" -> {
                account
                json("displayName" to state.account(p[2]).name)
            }
            route == "POST /api/keys/upload" -> {
                val keys = Keys(body.str("identityKey"), body.int("registrationId"), signed(body.obj("signedPrekey")), signed(body.obj("kyberPrekey")))
                unb64(keys.identityKey)
                val oneTime = body.objects("oneTimePrekeys").onEach { it.int("keyId"); it.str("publicKey") }
                json("uploaded" to state.uploadKeys(account, keys, oneTime))
            }
            route == "GET /api/keys/count" -> json("count" to account.oneTimePrekeys.size)
            route == "POST /api/keys/bundles" -> {
                account
                val ids = (body["ids"] as? JsonArray ?: throw HttpError(400, "ids")).mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                Reply(buildJsonObject {
                    putJsonArray("bundles") {
                        for (id in ids) {
                            val target = state.accounts[id] ?: continue
                            val keys = target.keys ?: continue
                            addJsonObject {
                                put("accountId", id)
                                put("identityKey", keys.identityKey)
                                put("registrationId", keys.registrationId)
                                put("deliveryKey", target.deliveryKey)
                                put("signedPrekey", keys.signedPrekey)
                                put("kyberPrekey", keys.kyberPrekey)
                            }
                        }
                    }
                })
            }
            method == "GET" && p.size == 4 && p[0] == "api" && p[1] == "keys" && p[3] == "identity" -> {
                account
                val (target, _) = state.bundle(p[2], takeOneTime = false)
                json("identityKey" to target.keys!!.identityKey, "deliveryKey" to target.deliveryKey, "pin" to target.pin)
            }
            method == "GET" && p.size == 3 && p[0] == "api" && p[1] == "keys" -> {
                account
                val (target, oneTime) = state.bundle(p[2], takeOneTime = true)
                val keys = target.keys!!
                json("identityKey" to keys.identityKey, "registrationId" to keys.registrationId, "deliveryKey" to target.deliveryKey,
                    "signedPrekey" to keys.signedPrekey, "kyberPrekey" to keys.kyberPrekey, "oneTimePrekey" to oneTime)
            }
            route == "GET /api/certificate" -> {
                val expiresAt = System.currentTimeMillis() + 86_400_000L
                json("certificate" to state.senderCertificate(account, expiresAt), "expiresAt" to expiresAt)
            }
            route == "GET /api/certificate/trust-root" -> json("trustRoot" to state.trustRootBase64)
            route == "GET /api/turn/credentials" -> {
                // No TURN relay runs beside the stand-in: the list of relay URLs is empty.
                val username = "${System.currentTimeMillis() / 1000 + 86_400}:${account.id}"
                json("urls" to JsonArray(emptyList()), "username" to username, "credential" to state.turnCredential(username))
            }
            route == "POST /api/push/token" -> {
                val token = body.str("token").trim()
                account.pushToken = token.ifEmpty { null }
                json("enabled" to (account.pushToken != null))
            }
            route == "POST /api/nearby" -> nearby(account, body)
            route == "DELETE /api/nearby" -> { account.position = null; NO_CONTENT }
            route == "POST /api/reports" -> {
                val reported = body.str("accountId")
                if (body.str("reason").isBlank()) throw HttpError(400, "reason")
                body.objects("messages")
                state.account(reported)
                state.rateLimit(account.reportTimes, 5, 3_600_000L)
                state.reports.add(JsonObject(body + ("from" to JsonPrimitive(account.id))))
                NO_CONTENT
            }
            route == "GET /api/webhooks" -> Reply(buildJsonObject {
                putJsonArray("webhooks") {
                    for (hook in account.webhooks.values) addJsonObject {
                        put("id", hook.id); put("requireSignature", hook.requireSignature); put("createdAt", hook.createdAt)
                    }
                }
            })
            route == "POST /api/webhooks" -> {
                if (account.webhooks.size >= 20) throw HttpError(409, "webhook limit")
                val hook = Webhook(state.randomId(), state.randomId(), body.str("publicKey"), body.bool("requireSignature", false), System.currentTimeMillis())
                account.webhooks[hook.id] = hook
                json("id" to hook.id, "token" to hook.token, "path" to "/hooks/" + hook.token)
            }
            method == "DELETE" && p.size == 3 && p[0] == "api" && p[1] == "webhooks" -> {
                account.webhooks.remove(p[2]) ?: throw HttpError(404, "webhook")
                NO_CONTENT
            }
            method == "POST" && p.size == 2 && p[0] == "hooks" -> webhookDelivery(request, p[1], raw)
            method == "POST" && p.size == 4 && p[0] == "api" && p[1] == "calls" && p[3] == "token" -> json("token" to state.callToken(p[2], account))
            route == "POST /api/messages/sealed" -> {
                val ephemeral = body.bool("ephemeral", false)
                when (val status = sealed(body, body.str("envelope"), ephemeral)) {
                    "unknown" -> throw HttpError(404, status)
                    "unauthorized" -> throw HttpError(401, status)
                    "stale_identity" -> throw HttpError(409, status)
                    else -> json("accepted" to (status == "ok"), "ephemeral" to ephemeral)
                }
            }
            route == "POST /api/messages/sealed/batch" -> results(body.objects("items").map { it.str("recipientId") to sealed(it, it.str("envelope"), it.bool("ephemeral", false)) }, false)
            route == "POST /api/messages/sealed/group" -> {
                val parts = SealedFanOut.split(unb64(body.str("message")))
                val ephemeral = body.bool("ephemeral", false)
                results(body.objects("recipients").map { r ->
                    val id = r.str("recipientId")
                    id to (parts[id]?.let { sealed(r, b64(it), ephemeral, body.bool("urgent", true)) } ?: "missing")
                }, ephemeral)
            }
            route == "GET /api/app/latest" -> {
                val release = state.release ?: throw HttpError(404, "no release")
                json("name" to release.name, "code" to release.code, "sizeMb" to ceil(release.apk.size / 1_048_576.0).toInt().coerceAtLeast(1),
                    "notes" to JsonArray(release.notes.map { JsonPrimitive(it) }))
            }
            route == "GET /unduh/app.apk" || route == "GET /unduh/app-32bit.apk" -> {
                val release = state.release ?: throw HttpError(404, "no release")
                Reply(200, release.apk, "application/vnd.android.package-archive")
            }
            route == "POST /api/attachments" -> {
                if (raw.isEmpty()) throw HttpError(400, "empty")
                json("id" to state.putAttachment(raw))
            }
            method == "GET" && p.size == 3 && p[0] == "api" && p[1] == "attachments" -> Reply(200, state.attachment(p[2]), "application/octet-stream")
            else -> throw HttpError(404, "no such endpoint")
        }
    }

    private fun signed(key: JsonObject): JsonObject = key.also { it.int("keyId"); it.str("publicKey"); it.str("signature") }

    /** Checks one sealed delivery and queues it: ok, offline (ephemeral, nobody online), unknown, unauthorized or stale_identity. */
    private fun sealed(item: JsonObject, envelope: String, ephemeral: Boolean, urgent: Boolean = item.bool("urgent", true)): String {
        val recipient = state.accounts[item.str("recipientId")] ?: return "unknown"
        if (item.str("deliveryKey") != recipient.deliveryKey) return "unauthorized"
        val identity = item.optStr("recipientIdentity")
        if (identity != null && identity != recipient.keys?.identityKey) return "stale_identity"
        unb64(envelope)
        return if (state.deliver(recipient, envelopeMessage(envelope, urgent), ephemeral)) "ok" else "offline"
    }

    private fun results(statuses: List<Pair<String, String>>, ephemeral: Boolean) = Reply(buildJsonObject {
        put("results", buildJsonArray { for ((id, status) in statuses) addJsonObject { put("recipientId", id); put("status", status) } })
        put("ephemeral", ephemeral)
    })

    private fun nearby(account: Account, body: JsonObject): Reply {
        val lat = body.double("lat")
        val lon = body.double("lon")
        val radius = body.int("radiusKm")
        if (lat !in -90.0..90.0 || lon !in -180.0..180.0 || radius !in 1..50) throw HttpError(400, "position")
        state.rateLimit(account.nearbyTimes, 20, 60_000L)
        val now = System.currentTimeMillis()
        account.position = Position(lat, lon, now + VISIBLE_SEC * 1000L)
        val people = state.accounts.values.filter { it !== account }.mapNotNull { other ->
            val at = other.position?.takeIf { it.until > now } ?: return@mapNotNull null
            val km = distanceKm(lat, lon, at.lat, at.lon)
            if (km > radius) null else Triple(other, ceil(km).toInt().coerceAtLeast(1), km)
        }.sortedBy { it.third }
        return Reply(buildJsonObject {
            putJsonArray("people") {
                for ((other, within) in people) addJsonObject { put("pin", other.pin); put("name", other.name); put("withinKm", within) }
            }
            put("visibleForSec", VISIBLE_SEC)
        })
    }

    private fun webhookDelivery(request: Request, token: String, raw: ByteArray): Reply {
        val (owner, hook) = state.webhookByToken(token) ?: throw HttpError(404, "webhook")
        val signature = request.headers.firstOrNull { it.name.endsWith("-Signature", ignoreCase = true) }?.value
        if (hook.requireSignature && signature == null) throw HttpError(401, "signature required")
        if (raw.isEmpty()) throw HttpError(400, "empty")
        state.deliver(owner, buildJsonObject {
            put("type", "webhook")
            put("webhookId", hook.id)
            put("delivery", buildJsonObject {
                put("b", b64(raw))
                put("sig", signature)
                put("ct", request.headers.get(HttpHeader.CONTENT_TYPE))
                put("at", System.currentTimeMillis())
            })
        }, ephemeral = false)
        return Reply(buildJsonObject { put("accepted", true) }, 202)
    }

    companion object {
        const val MAX_BODY = 64 * 1024 * 1024
        const val VISIBLE_SEC = 600

        fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
            return 2 * 6371.0 * asin(sqrt(a))
        }
    }
}
