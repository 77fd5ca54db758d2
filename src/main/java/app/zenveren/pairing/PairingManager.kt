package app.zenveren.pairing

import app.chat.ChatAccount
import app.chat.ChatUtils
import app.chat.RelayClient
import app.crypto.SecureWebChannelKeys
import app.database.KvDao
import app.zenveren.data.AppDatabase
import app.lock.PinFormatException
import app.lock.PinLockUseCase
import app.lock.PinResult
import app.lock.PinPolicy
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import org.signal.libsignal.protocol.ecc.Curve
import org.signal.libsignal.protocol.ecc.ECPublicKey

// The same fields serve the PIN lock (first constructor) and web pairing (second constructor).
internal class PairingManager {
    val keyValueStore: KvDao
    val sessionsFlow: MutableStateFlow<Any>
    val sessionsStateFlow: MutableStateFlow<Any>
    val scope: Any
    val httpClient: Any
    val relayUrl: Any
    val chatAccount: Any
    val database: Any
    val pairingFile: Any
    val sessionsById: Any
    val mutex: Any
    var dispatcher: Any? = null

    /**
     * Several fields alias one flow here: relayUrl is httpClient, database is chatAccount, and
     * sessionsById is pairingFile.
     */
    constructor(kv: KvDao) {
        keyValueStore = kv
        scope = { System.currentTimeMillis() }
        sessionsFlow = MutableStateFlow<Any>(false)
        sessionsStateFlow = sessionsFlow
        httpClient = MutableStateFlow(false)
        relayUrl = httpClient
        chatAccount = MutableStateFlow(false)
        database = chatAccount
        pairingFile = MutableStateFlow(60000L)
        sessionsById = pairingFile
        mutex = Mutex()
    }

    constructor(
        scope: CoroutineScope,
        httpClient: vd.v_2,
        relayUrl: String,
        chatAccount: ChatAccount,
        database: AppDatabase,
        pairingFile: File,
    ) {
        this.scope = scope
        this.httpClient = httpClient
        this.relayUrl = relayUrl
        this.chatAccount = chatAccount
        this.database = database
        this.pairingFile = pairingFile
        val ioDispatcher = Dispatchers.IO
        scope.launch(ioDispatcher) { refresh() }
        sessionsFlow = MutableStateFlow<Any>(emptyList<SessionItem>())
        sessionsStateFlow = sessionsFlow
        sessionsById = LinkedHashMap<String, PairingSession>()
        mutex = lazy { RelayClient(this) }
        keyValueStore = database.kvDao()
        // limitedParallelism(1) makes this a serial view of IO.
        dispatcher = ioDispatcher.limitedParallelism(1)
    }

    suspend fun reset(pin: String) {
        (mutex as Mutex).withLock {
            withContext(Dispatchers.Default, PinLockUseCase(pin, this, null, 0) as suspend CoroutineScope.() -> Any?)
            sessionsFlow.value = false
            (chatAccount as MutableStateFlow<Boolean>).value = false
            (httpClient as MutableStateFlow<Boolean>).value = false
        }
    }

    suspend fun submitPin(code: String) {
        (mutex as Mutex).withLock {
            // The format is checked before saving, so an invalid PIN never reaches the vault.
            if (!PinPolicy.isValid(code)) {
                throw PinFormatException("PIN harus 4 sampai 12 angka.")
            }
            withContext(Dispatchers.Default, PinLockUseCase(code, this, null, 1) as suspend CoroutineScope.() -> Any?)
            sessionsFlow.value = true
            (httpClient as MutableStateFlow<Boolean>).value = false
        }
    }

    fun closeAll() {
        // Sessions are closed from a snapshot taken under the lock, not while the map is being
        // iterated.
        val items = synchronized(sessionsById) {
            (sessionsById as LinkedHashMap<String, PairingSession>).values.toList()
        }
        for (item in items) {
            item.close(true)
        }
    }

    suspend fun startPairing(link: PairingRequest): PairingResult {
        val sessions = sessionsById as LinkedHashMap<String, PairingSession>
        // Pending (not yet paired) sessions are dropped before a new pairing starts.
        val items = synchronized(sessions) {
            sessions.values.filter { item -> !item.paired }.toList()
        }
        for (item in items) {
            item.close(true)
        }
        val keyPair = Curve.generateKeyPair()
        val publicBytes = keyPair.publicKey.publicKeyBytes
        val sharedSecret = keyPair.privateKey.calculateAgreement(ECPublicKey.fromPublicKeyBytes(link.webPublic))
        // HKDF-SHA256: extract with the link's salt, then expand to 64 bytes of key material.
        val baseInput = WebCrypto.VERSION_TAG + link.webPublic + publicBytes
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(link.secret, "HmacSHA256"))
        // Extract step: the pseudorandom key is HMAC(salt, shared secret).
        val mainKey = mac.doFinal(sharedSecret)
        var currentBlock = ByteArray(0)
        val keyMaterial = ByteArray(64)
        var blockIndex = 1
        var offset = 0
        // HKDF expand: each block is HMAC(mainKey, previous block + baseInput + counter byte),
        // with the counter starting at 1. Two 32-byte blocks fill the 64 bytes, so the loop ends
        // with offset 64 and blockIndex 3.
        while (offset < 64) {
            val expandInput = currentBlock + baseInput + byteArrayOf(blockIndex.toByte())
            val digest = Mac.getInstance("HmacSHA256")
            digest.init(SecretKeySpec(mainKey, "HmacSHA256"))
            currentBlock = digest.doFinal(expandInput)
            val bytesToCopy = minOf(currentBlock.size, 64 - offset)
            System.arraycopy(currentBlock, 0, keyMaterial, offset, bytesToCopy)
            offset += bytesToCopy
            blockIndex++
        }
        // Bytes 0..31 take the same slot as sendKey in refresh, and bytes 32..63 take the
        // receiveKey slot.
        val secureChannelKeys = SecureWebChannelKeys(
            keyMaterial.copyOfRange(0, 32),
            keyMaterial.copyOfRange(32, 64),
        )
        // A new channel starts with send counter 0 and last-received -1. refresh rejects any
        // stored record with a negative send counter.
        val storedWebChannel = SecureChannel(link.room, secureChannelKeys, publicBytes, 0L, -1L)
        // The session is created unpaired, so a later startPairing closes it if it is still
        // pending.
        val session = PairingSession(this, storedWebChannel, false, System.currentTimeMillis())
        synchronized(sessions) {
            sessions[link.room] = session
        }
        // If no result arrives within 20 s, the result is Timeout. Every result other than Success
        // closes the session with false.
        val result = withTimeoutOrNull(20000L) { session.awaitResult() } ?: PairingResult.Timeout
        if (result != PairingResult.Success) {
            session.close(false)
        }
        return result
    }

    suspend fun refresh() {
        // dispatcher has parallelism 1, so all key-value reads and deletes run one at a time.
        val entries = withContext(dispatcher as CoroutineDispatcher) { keyValueStore.getWebSessions() }
        val sessions = sessionsById as LinkedHashMap<String, PairingSession>
        for (entry in entries) {
            val record = runCatching {
                Json.decodeFromString(StoredWebChannel.serializer(), entry.value)
            }.getOrNull()
            var channel: SecureChannel? = null
            if (record != null) {
                // Each key must decode to exactly 32 bytes, the id must match ID_PATTERN, and the
                // counter must not be negative. Otherwise the entry is deleted below.
                val sendKey = WebCrypto.base64UrlDecode(record.toWeb)?.takeIf { it.size == 32 }
                if (sendKey != null) {
                    val receiveKey = WebCrypto.base64UrlDecode(record.toPhone)?.takeIf { it.size == 32 }
                    if (receiveKey != null) {
                        val phonePublicKey = WebCrypto.base64UrlDecode(record.phonePublic)?.takeIf { it.size == 32 }
                        if (phonePublicKey != null && WebCrypto.ROOM_ID_PATTERN.matches(record.room) && record.send >= 0L) {
                            channel = SecureChannel(
                                record.room,
                                SecureWebChannelKeys(sendKey, receiveKey),
                                phonePublicKey,
                                record.send,
                                record.received,
                            )
                        }
                    }
                }
            }
            if (record != null && channel != null) {
                // Ids already in the map are skipped, so running refresh again adds no duplicates.
                // Valid entries are never deleted.
                val known = synchronized(sessions) { sessions.containsKey(channel.token) }
                if (!known) {
                    // A createdAt of zero or less is replaced with the current time.
                    val createdAt = record.since.takeIf { it > 0L } ?: System.currentTimeMillis()
                    val session = PairingSession(this, channel, true, createdAt)
                    synchronized(sessions) {
                        sessions[channel.token] = session
                    }
                    upsertSession(this, session)
                    session.start()
                }
                continue
            }
            // Entries that cannot be restored are removed from storage.
            withContext(dispatcher as CoroutineDispatcher) { keyValueStore.delete(entry) }
        }
    }

    /**
     * A null pin leaves the alternate flag false.
     */
    suspend fun setAlternatePin(pin: String?) {
        (mutex as Mutex).withLock {
            withContext(Dispatchers.Default, PinLockUseCase(pin, this, null, 2) as suspend CoroutineScope.() -> Any?)
            (chatAccount as MutableStateFlow<Boolean>).value = pin != null
        }
    }

    suspend fun confirmCode(pin: String): PinResult {
        return (mutex as Mutex).withLock {
            withContext(Dispatchers.Default, PinLockUseCase(this, pin, null) as suspend CoroutineScope.() -> PinResult)
        }
    }

    companion object {
        @JvmStatic
        suspend fun isSessionActive(manager: PairingManager, sessionKey: String): Boolean {
            val database = manager.database as AppDatabase
            val groupId = ChatUtils.extractGroupId(sessionKey)
            if (groupId != null) {
                val group = database.groupDao().getGroup(groupId)
                return group?.state == "ACTIVE"
            }
            val invite = database.contactDao().getContact(sessionKey) ?: return false
            return invite.state == "ACCEPTED"
        }

        @JvmStatic
        fun upsertSession(manager: PairingManager, session: PairingSession) {
            // update may rerun this lambda. The old item with the same id is always dropped, and a
            // live session is appended at the end.
            manager.sessionsFlow.update { value ->
                val currentSessions = value as List<SessionItem>
                val item = SessionItem(session.id, session.paired, session.status, session.lastSeen)
                if (session.removed) {
                    currentSessions.filter { existing -> existing.room != session.id }
                } else {
                    currentSessions.filter { existing -> existing.room != session.id } + item
                }
            }
        }
    }
}
