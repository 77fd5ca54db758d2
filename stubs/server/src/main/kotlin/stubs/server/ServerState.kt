// Stands in for the app's server (https://api.messenger.example): the accounts, keys, queues,
// webhooks, nearby positions, reports, attachments and releases it keeps, here in memory.
package stubs.server

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.Optional
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.signal.libsignal.metadata.certificate.ServerCertificate
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.ecc.ECKeyPair

class HttpError(val status: Int, message: String) : Exception(message)

class Keys(
    val identityKey: String,
    val registrationId: Int,
    val signedPrekey: JsonObject,
    val kyberPrekey: JsonObject,
)

class Webhook(val id: String, val token: String, val publicKey: String, val requireSignature: Boolean, val createdAt: Long)

class Position(val lat: Double, val lon: Double, val until: Long)

class Release(val name: String, val code: Int, val notes: List<String>, val apk: ByteArray)

class Account(
    val id: String,
    val pin: String,
    val recoveryHash: String,
    var name: String?,
    /** Required of senders of sealed messages, who are not signed in; given out with the keys. */
    val deliveryKey: String,
) {
    var keys: Keys? = null
    val oneTimePrekeys = ArrayDeque<JsonObject>()
    var pushToken: String? = null
    /** Messages not yet acknowledged over the socket, oldest first. */
    val queue = LinkedHashMap<String, JsonObject>()
    val webhooks = LinkedHashMap<String, Webhook>()
    var position: Position? = null
    val reportTimes = ArrayDeque<Long>()
    val nearbyTimes = ArrayDeque<Long>()
}

/** All state of the stand-in; every method runs under the instance lock. */
class ServerState {
    private val random = SecureRandom()
    val accounts = LinkedHashMap<String, Account>()
    private val byPin = HashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    val sockets = HashMap<String, MutableSet<SignalSocket>>()
    val rooms = HashMap<String, RelayRoom>()
    private val attachments = HashMap<String, ByteArray>()
    private val webLinks = HashMap<String, Pair<String, Long>>()
    private val callTokens = HashMap<String, String>()
    private val turnSecret = randomBytes(32)
    val reports = ArrayList<JsonObject>()
    /** The install codes the activation was asked for (all refused). */
    val activationCodes = ArrayList<String>()
    var release: Release? = null

    // Sealed-sender chain: trust root -> server certificate -> a sender certificate per account.
    private val trustRoot = ECKeyPair.generate()
    private val serverKey = ECKeyPair.generate()
    private val serverCertificate = ServerCertificate(trustRoot.privateKey, 1, serverKey.publicKey)
    val trustRootBase64: String = b64(trustRoot.publicKey.serialize())

    fun randomBytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }
    fun randomId(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(18))

    @Synchronized
    fun register(recoveryHash: String, name: String?): Pair<Account, String> {
        if (recoveryHash.isBlank()) throw HttpError(400, "recoveryHash")
        var pin: String
        do pin = (1..8).joinToString("") { PIN_CHARS[random.nextInt(PIN_CHARS.length)].toString() } while (pin in byPin)
        val account = Account(UUID.randomUUID().toString(), pin, recoveryHash.lowercase(), name?.take(100), b64(randomBytes(16)))
        accounts[account.id] = account
        byPin[pin] = account
        return account to issueToken(account)
    }

    @Synchronized
    fun recover(pin: String, recoveryKey: String): Pair<Account, String> {
        val account = byPin[pin.uppercase()]
        if (account == null || account.recoveryHash != sha256Hex(recoveryKey)) throw HttpError(403, "pin or recovery key")
        // Signing in elsewhere ends the sessions of the old device.
        tokens.values.removeAll { it == account.id }
        closeSockets(account.id, 4401, "signed in elsewhere")
        return account to issueToken(account)
    }

    @Synchronized
    fun issueToken(account: Account): String = randomId().also { tokens[it] = account.id }

    @Synchronized
    fun refresh(account: Account, oldToken: String): String {
        tokens.remove(oldToken)
        return issueToken(account)
    }

    @Synchronized
    fun accountForToken(token: String?): Account? = token?.let { tokens[it] }?.let { accounts[it] }

    @Synchronized
    fun account(id: String): Account = accounts[id] ?: throw HttpError(404, "account")

    @Synchronized
    fun lookup(pin: String): Account = byPin[pin.uppercase()] ?: throw HttpError(404, "pin")

    @Synchronized
    fun delete(account: Account, recoveryKey: String) {
        if (account.recoveryHash != sha256Hex(recoveryKey)) throw HttpError(403, "recovery key")
        accounts.remove(account.id)
        byPin.remove(account.pin)
        tokens.values.removeAll { it == account.id }
        closeSockets(account.id, 4401, "account deleted")
    }

    @Synchronized
    fun uploadKeys(account: Account, keys: Keys, oneTime: List<JsonObject>): Int {
        val old = account.keys
        if (old != null && old.identityKey != keys.identityKey) account.oneTimePrekeys.clear()
        account.keys = keys
        account.oneTimePrekeys.addAll(oneTime)
        return oneTime.size
    }

    /** The account's published keys, taking one one-time prekey when any is left. */
    @Synchronized
    fun bundle(id: String, takeOneTime: Boolean): Pair<Account, JsonObject?> {
        val account = account(id)
        if (account.keys == null) throw HttpError(404, "keys")
        return account to (if (takeOneTime) account.oneTimePrekeys.removeFirstOrNull() else null)
    }

    @Synchronized
    fun senderCertificate(account: Account, expiresAt: Long): String {
        val keys = account.keys ?: throw HttpError(409, "keys not uploaded")
        val identity = IdentityKey(unb64(keys.identityKey))
        return b64(serverCertificate.issue(serverKey.privateKey, account.id, Optional.empty(), 1, identity.publicKey, expiresAt).serialized)
    }

    /** TURN REST credentials: username `expiry:account`, password its HMAC under the TURN secret. */
    fun turnCredential(username: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA1")
        mac.init(javax.crypto.spec.SecretKeySpec(turnSecret, "HmacSHA1"))
        return b64(mac.doFinal(username.toByteArray()))
    }

    @Synchronized
    fun callToken(room: String, account: Account): String = callTokens.getOrPut(room + "/" + account.id) { randomId() }

    @Synchronized
    fun webLink(account: Account): String = randomId().also { webLinks[it] = account.id to System.currentTimeMillis() + 600_000 }

    @Synchronized
    fun webLinkAccount(code: String): Account? = webLinks[code]?.takeIf { it.second > System.currentTimeMillis() }?.let { accounts[it.first] }

    /** Queues [message] for the account and pushes it to its open sockets; false when dropped. */
    @Synchronized
    fun deliver(account: Account, message: JsonObject, ephemeral: Boolean): Boolean {
        val open = sockets[account.id].orEmpty()
        if (ephemeral && open.isEmpty()) return false
        val id = randomId()
        val full = JsonObject(message + ("id" to kotlinx.serialization.json.JsonPrimitive(id)))
        if (!ephemeral) account.queue[id] = full
        for (socket in open) socket.send(full.toString())
        return true
    }

    @Synchronized
    fun ack(account: Account, id: String) {
        account.queue.remove(id)
    }

    @Synchronized
    fun addSocket(account: Account, socket: SignalSocket) {
        sockets.getOrPut(account.id) { LinkedHashSet() }.add(socket)
        for (message in account.queue.values) socket.send(message.toString())
    }

    @Synchronized
    fun removeSocket(accountId: String, socket: SignalSocket) {
        sockets[accountId]?.let { it.remove(socket); if (it.isEmpty()) sockets.remove(accountId) }
    }

    @Synchronized
    fun socketsOf(accountId: String): List<SignalSocket> = sockets[accountId].orEmpty().toList()

    private fun closeSockets(accountId: String, code: Int, reason: String) {
        sockets.remove(accountId)?.forEach { it.close(code, reason) }
    }

    @Synchronized
    fun webhookByToken(token: String): Pair<Account, Webhook>? {
        for (account in accounts.values) for (hook in account.webhooks.values) if (hook.token == token) return account to hook
        return null
    }

    @Synchronized
    fun putAttachment(bytes: ByteArray): String = randomId().also { attachments[it] = bytes }

    @Synchronized
    fun attachment(id: String): ByteArray = attachments[id] ?: throw HttpError(404, "attachment")

    /** Counts a call in [times] and refuses with 429 past [max] calls within [windowMs]. */
    @Synchronized
    fun rateLimit(times: ArrayDeque<Long>, max: Int, windowMs: Long) {
        val now = System.currentTimeMillis()
        while (times.isNotEmpty() && times.first() < now - windowMs) times.removeFirst()
        if (times.size >= max) throw HttpError(429, "too many requests")
        times.addLast(now)
    }

    companion object {
        const val PIN_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

        fun unb64(text: String): ByteArray =
            try { Base64.getDecoder().decode(text) } catch (e: IllegalArgumentException) { throw HttpError(400, "base64") }

        /** The recovery hash the app registers: SHA-256 of the recovery code, lowercase hex. */
        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        fun envelopeMessage(envelope: String, urgent: Boolean): JsonObject = buildJsonObject {
            put("type", "envelope")
            put("envelope", envelope)
            put("urgent", urgent)
            put("ts", System.currentTimeMillis())
        }
    }
}
