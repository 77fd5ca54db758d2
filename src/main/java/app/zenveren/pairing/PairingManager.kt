/*
 * Manages two jobs over one set of fields: an app PIN lock and encrypted pairing of a web browser
 * with this phone. Which constructor ran decides what each field holds, and the typed views
 * further down cast the fields back for each role. For the lock, the suspend PIN methods run
 * PinLockUseCase on Dispatchers.Default while holding the Mutex, then update the state flows. For
 * web pairing, startPairing derives channel keys and registers a PairingSession, and refresh
 * restores saved sessions from the key-value store. Session changes are published as a list of
 * SessionItem through sessionsFlow.
 */
package app.zenveren.pairing

import app.chat.ChatAccount
import app.chat.ChatUtils
import app.chat.RelayClient
import app.crypto.SecureWebChannelKeys
import app.database.KvDao
import androidx.room.coroutines.createFlow
import android.util.Log
import app.db.queries.QueryAction
import app.zenveren.data.AppDatabase
import app.database.MessageEntity
import app.database.GroupMemberEntity
import app.lock.PinFormatException
import app.lock.PinLockUseCase
import app.lock.PinResult
import app.lock.PinPolicy
import app.database.KvEntity
import java.io.File
import java.util.UUID
import okhttp3.WebSocket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CancellationException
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
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPublicKey

// The same fields serve the PIN lock (first constructor) and web pairing (second constructor).
class PairingManager {
    /**
     * In both roles this is the store that lock settings and web sessions are read from and
     * written to.
     */
    @JvmField val keyValueStore: KvDao
    /**
     * Holds the lock's enabled flag in the PIN role and the List<SessionItem> in the web role;
     * upsertSession rewrites it.
     */
    @JvmField val sessionsFlow: MutableStateFlow<Any>
    @JvmField val sessionsStateFlow: MutableStateFlow<Any>
    @JvmField val scope: Any
    @JvmField val httpClient: Any
    @JvmField val relayUrl: Any
    @JvmField val chatAccount: Any
    @JvmField val database: Any
    @JvmField val pairingFile: Any
    @JvmField val sessionsById: Any
    @JvmField val mutex: Any
    /**
     * Null in the PIN role; the web constructor sets a single-thread IO view, so storage work
     * through it runs one task at a time.
     */
    var dispatcher: Any? = null

    constructor(kv: KvDao) {
        keyValueStore = kv
        // In the PIN role, scope holds a clock lambda that clock() calls; httpClient is the locked
        // flag, chatAccount the alternate-PIN flag and pairingFile the timeout in milliseconds,
        // with 60000 as the starting value.
        scope = { System.currentTimeMillis() }
        sessionsFlow = MutableStateFlow<Any>(false)
        sessionsStateFlow = sessionsFlow
        httpClient = MutableStateFlow(false)
        relayUrl = httpClient
        chatAccount = MutableStateFlow(false)
        database = chatAccount
        pairingFile = MutableStateFlow(60000L)
        sessionsById = pairingFile
        // In the PIN role the lock methods cast this to Mutex; the web constructor stores a lazy
        // RelayClient in the same field.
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
        sessionsFlow = MutableStateFlow<Any>(emptyList<SessionItem>())
        sessionsStateFlow = sessionsFlow
        sessionsById = LinkedHashMap<String, PairingSession>()
        mutex = lazy { RelayClient(this) }
        keyValueStore = database.kvDao()
        // The dispatcher must be set before the launch below, because refresh casts it to
        // CoroutineDispatcher as its first step.
        dispatcher = ioDispatcher.limitedParallelism(1)
        scope.launch(ioDispatcher) { refresh() }
    }

    suspend fun reset(pin: String) {
        (mutex as Mutex).withLock {
            // Runs PinLockUseCase mode 0 with the PIN under the mutex, then clears the enabled,
            // alternate-PIN and locked flags.
            withContext(Dispatchers.Default, PinLockUseCase(pin, this, null, 0) as suspend CoroutineScope.() -> Any?)
            sessionsFlow.value = false
            (chatAccount as MutableStateFlow<Boolean>).value = false
            (httpClient as MutableStateFlow<Boolean>).value = false
        }
    }

    suspend fun submitPin(code: String) {
        (mutex as Mutex).withLock {
            // A PIN that fails the policy throws before anything is stored or any flag changes.
            if (!PinPolicy.isValid(code)) {
                throw PinFormatException("PIN harus 4 sampai 12 angka.")
            }
            withContext(Dispatchers.Default, PinLockUseCase(code, this, null, 1) as suspend CoroutineScope.() -> Any?)
            // Only after the use case returns is the lock marked enabled and left unlocked.
            sessionsFlow.value = true
            (httpClient as MutableStateFlow<Boolean>).value = false
        }
    }

    fun closeAll() {
        // Copies the sessions under the map's monitor and closes them after releasing it, so the
        // monitor is not held while each session closes.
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
            // Sessions restored by refresh are created with host set to true, so this filter
            // leaves them open.
            sessions.values.filter { item -> !item.host }.toList()
        }
        for (item in items) {
            item.close(true)
        }
        val keyPair = ECKeyPair.generate()
        val publicBytes = keyPair.publicKey.publicKeyBytes
        // X25519 agreement between a fresh phone key pair and the browser's public key from the
        // link.
        val sharedSecret = keyPair.privateKey.calculateAgreement(ECPublicKey.fromPublicKeyBytes(link.webPublic))
        // HKDF-SHA256: extract with the link's salt, then expand to 64 bytes of key material.
        val baseInput = WebCrypto.VERSION_TAG + link.webPublic + publicBytes
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(link.secret, "HmacSHA256"))
        val mainKey = mac.doFinal(sharedSecret)
        var currentBlock = ByteArray(0)
        val keyMaterial = ByteArray(64)
        var blockIndex = 1
        var offset = 0
        // Each HMAC-SHA256 block gives 32 bytes: block 1 fills offsets 0–31, block 2 fills 32–63,
        // then offset reaches 64 and the loop stops with blockIndex at 3.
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
        // The first 32 bytes go in the position refresh fills from toWeb and the second 32 in the
        // position it fills from toPhone.
        val secureChannelKeys = SecureWebChannelKeys(
            keyMaterial.copyOfRange(0, 32),
            keyMaterial.copyOfRange(32, 64),
        )
        // A new channel starts with send counter 0 and received -1, the same slots refresh fills
        // from record.send and record.received.
        val storedWebChannel = SecureChannel(link.room, secureChannelKeys, publicBytes, 0L, -1L)
        val session = PairingSession(this, storedWebChannel, false, System.currentTimeMillis())
        synchronized(sessions) {
            sessions[link.room] = session
        }
        // The handshake gets 20 seconds; if it times out the result becomes Timeout, and any
        // result other than Success closes the session with close(false).
        val result = withTimeoutOrNull(20000L) { ReconnectJob(1, session).run() as PairingResult } ?: PairingResult.Timeout
        if (result != PairingResult.Success) {
            session.close(false)
        }
        return result
    }

    suspend fun refresh() {
        // Runs the read on the single-thread writer, so it does not overlap a pending write.
        val entries = withContext(dispatcher as CoroutineDispatcher) { keyValueStore.getWebSessions() }
        val sessions = sessionsById as LinkedHashMap<String, PairingSession>
        for (entry in entries) {
            // A value that does not decode as StoredWebChannel yields null and falls through to
            // deletion below.
            val record = runCatching {
                Json.decodeFromString(StoredWebChannel.serializer(), entry.value)
            }.getOrNull()
            var channel: SecureChannel? = null
            if (record != null) {
                // A record is restored only if toWeb, toPhone and phonePublic each decode to
                // exactly 32 bytes, the room matches ROOM_ID_PATTERN and the send counter is not
                // negative.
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
                // A token already in the map is skipped but still counts as valid, so its stored
                // entry is kept.
                val known = synchronized(sessions) { sessions.containsKey(channel.token) }
                if (!known) {
                    // A missing or non-positive since value is replaced by the current time.
                    val createdAt = record.since.takeIf { it > 0L } ?: System.currentTimeMillis()
                    val session = PairingSession(this, channel, true, createdAt)
                    synchronized(sessions) {
                        sessions[channel.token] = session
                    }
                    upsertSession(this, session)
                    // The session is published to sessionsFlow before it connects, so watchers see
                    // it right away.
                    session.connect()
                }
                continue
            }
            // Entries that cannot be restored are removed from storage.
            withContext(dispatcher as CoroutineDispatcher) { keyValueStore.delete(entry) }
        }
    }

    suspend fun setAlternatePin(pin: String?) {
        (mutex as Mutex).withLock {
            // Runs mode 2 of the use case, where a null PIN is allowed; the alternate-PIN flag
            // becomes true only for a non-null PIN.
            withContext(Dispatchers.Default, PinLockUseCase(pin, this, null, 2) as suspend CoroutineScope.() -> Any?)
            (chatAccount as MutableStateFlow<Boolean>).value = pin != null
        }
    }

    suspend fun confirmCode(pin: String): PinResult {
        return (mutex as Mutex).withLock {
            // Checks the PIN under the same mutex, so it never overlaps a reset, submit or
            // alternate-PIN change.
            withContext(Dispatchers.Default, PinLockUseCase(this, pin, null) as suspend CoroutineScope.() -> PinResult)
        }
    }

    // App lock view of the shared fields (MainActivity).
    var backgroundedAt: Long? = null
    /**
     * These getters only work in the PIN role; the casts fail on fields set by the web
     * constructor.
     */
    val enabled get() = sessionsFlow as MutableStateFlow<Boolean>
    val locked get() = httpClient as MutableStateFlow<Boolean>
    val timeoutMs get() = pairingFile as MutableStateFlow<Long>
    fun clock() = (scope as () -> Long)()

    /** Reads the lock state from storage (MiscActions case 4). Blocking; run it off the main thread. */
    fun load() {
        MiscActions(this, null, 4).invokeSuspend(Unit)
    }

    fun setTimeout(ms: Long) {
        // The timeout is stored as a decimal string under "lock_timeout" before the in-memory flow
        // changes.
        keyValueStore.put(KvEntity("lock_timeout", ms.toString()))
        timeoutMs.value = ms
    }

    // Web link view of the shared fields.
    val repository get() = chatAccount as ChatAccount
    val pinService get() = repository
    val sessions get() = sessionsById as LinkedHashMap<String, PairingSession>
    val writeDispatcher get() = dispatcher as CoroutineDispatcher
    val incomingTempDir get() = pairingFile as File
    val appScope get() = scope as CoroutineScope

    fun stop() = closeAll()

    fun notifySessionChanged(session: PairingSession) = upsertSession(this, session)

    suspend fun canWrite(thread: String) = isSessionActive(this, thread)

    /** Pengiriman ke kontak yang kunci keamanannya berubah ditahan sampai dikonfirmasi. */
    suspend fun lockReason(thread: String): String? {
        // Group threads are never held back; a thread with no contact row is also not held.
        if (ChatUtils.extractGroupId(thread) != null) return null
        val contact = (database as AppDatabase).contactDao().getContact(thread) ?: return null
        return if (contact.pendingIdentityBase64 != null) "identity_changed" else null
    }

    /** Pesan [chatId] menurut waktunya, diperbarui setiap tabel messages berubah. */
    @Suppress("UNCHECKED_CAST")
    fun threadMessages(chatId: String): Flow<List<MessageEntity>> =
        createFlow(database as AppDatabase, false, arrayOf("messages")) { QueryAction(chatId, 29)(it) as List<MessageEntity> }

    suspend fun streamThread(thread: String, messages: Flow<List<MessageEntity>>, session: PairingSession) {
        val db = database as AppDatabase
        val groupId = ChatUtils.extractGroupId(thread)
        @Suppress("UNCHECKED_CAST")
        val named = if (groupId != null) {
            // For groups, each new message list is paired with the latest member list, so sender
            // names follow membership changes.
            combine(messages, db.groupDao().observeMembers(groupId), PairBuilder(3, null, 0) as suspend (List<MessageEntity>, List<GroupMemberEntity>) -> Pair<List<MessageEntity>, Map<String, String>>)
        } else {
            // For a one-to-one thread the name map is read once and holds at most the contact's
            // own id and display name.
            val names = db.contactDao().getContact(thread)?.let { mapOf(it.accountId to it.displayName) } ?: emptyMap()
            messages.map { it to names }
        }
        // With no local id, an empty string is passed as the own id when building the message
        // JSON.
        val ownId = repository.localId() ?: ""
        // Each emitted list is sent as a full "thread" event; this call returns only when the flow
        // ends or the coroutine is cancelled.
        named.collect { (list, map) ->
            session.send(buildJsonObject {
                put("ev", "thread")
                put("thread", thread)
                put("items", session.messagesJson(ownId, map, list))
            })
        }
    }

    /** Selama peramban terhubung, daftar percakapan dikirim ulang setiap kali berubah. */
    suspend fun watchActive(session: PairingSession) {
        (database as AppDatabase).appDao().observeConversationSummaries().collect { summaries ->
            session.send(buildJsonObject {
                // Each change sends the whole summary list, not just the rows that changed.
                put("ev", "threads")
                put("items", JsonArray(summaries.map { item ->
                    buildJsonObject {
                        put("thread", item.threadKey)
                        put("title", item.title)
                        put("at", item.lastAt)
                        put("snippet", item.snippet)
                        put("unread", item.unread)
                        put("status", item.lastStatus)
                        put("sender", item.lastSender)
                    }
                }))
            })
        }
    }

    /** Peramban pergi: aliran thread dihentikan dan counter disimpan. */
    suspend fun watchPaused(session: PairingSession) {
        // The open job is cancelled first, then the counters are saved.
        session.openJob?.cancel()
        saveCounter(session)
    }

    suspend fun saveCounter(session: PairingSession) {
        // saveCounter and forgetSession both run SessionSync on the single-thread writer; only the
        // order of its first two arguments differs.
        withContext(writeDispatcher, SessionSync(session, this, null) as suspend CoroutineScope.() -> Any?)
    }

    suspend fun forgetSession(session: PairingSession) {
        withContext(writeDispatcher, SessionSync(this, session, null) as suspend CoroutineScope.() -> Any?)
    }

    fun openUpload(session: PairingSession, thread: String?, name: String, mime: String, kind: String, size: Long?) =
        CreateTransferJob(this, session, thread, name, mime, kind, size).create()

    /** Unggahan yang selesai dikirim sebagai lampiran ke thread-nya; file sementara lalu dihapus. */
    suspend fun finishUpload(upload: FileTransfer, session: PairingSession) {
        val account = repository
        // Set only after the row is inserted, so a failure before that leaves no message to mark
        // FAILED.
        var messageId: String? = null
        try {
            val ref = upload.file.inputStream().use {
                account.downloader.uploadStream(session.id, it, upload.name, upload.mime)
            }
            val message = MessageEntity(
                id = UUID.randomUUID().toString(),
                threadId = upload.thread,
                senderId = account.registrationId(),
                body = "",
                timestamp = System.currentTimeMillis(),
                status = "SENDING",
                attachmentId = ref.id,
                attachmentKey = ref.key,
                attachmentName = ref.name,
                attachmentMime = ref.mime,
                attachmentSize = ref.size,
                attachmentPath = File(File(account.downloader.app.filesDir, "lampiran"), ref.id).path,
                attachmentStatus = "DONE",
            )
            account.messageDao.insert(message)
            messageId = message.id
            account.onMessagesChanged()
            val payload = app.chat.Payload(k = "msg", id = message.id, body = "", ts = message.timestamp, attachment = ref)
            val sent = runCatching { account.deliver(upload.thread, payload) }.isSuccess
            account.messageDao.updateStatusByIds(if (sent) "SENT" else "FAILED", upload.thread, listOf(message.id))
            account.onMessagesChanged()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller is still cancelled; the finally block below
            // deletes the file either way.
            throw e
        } catch (e: Exception) {
            Log.w("PairingManager", "Upload of ${upload.name} did not complete", e)
            messageId?.let { id ->
                runCatching { account.messageDao.updateStatusByIds("FAILED", upload.thread, listOf(id)) }
                runCatching { account.onMessagesChanged() }
            }
        } finally {
            // The temporary upload file is deleted on success, failure and cancellation.
            upload.file.delete()
        }
    }

    /**
     * Lampiran terenkripsi di [path] dibuka dengan [key] dan dikirim ke peramban sebagai potongan
     * `chunk`; potongan terakhir membawa done, atau error bila gagal.
     */
    fun streamAttachment(session: PairingSession, id: Int, socket: WebSocket, path: String, key: ByteArray) {
        val out = RelayOutputStream(session, id, socket)
        val ok = runCatching {
            File(path).inputStream().use { ChatUtils.copyAttachment(key, it, out) }
            out.flushChunk()
        }.isSuccess
        // If the output stream marked the socket broken, no closing chunk is sent.
        if (out.broken) return
        // The closing chunk has no data and uses the next chunk index; its error is "failed" when
        // decrypting, copying or the last flush threw.
        session.sendChunk(id, socket, null, out.chunkIndex, if (ok) null else "failed")
    }

    companion object {
        @JvmStatic
        suspend fun isSessionActive(manager: PairingManager, sessionKey: String): Boolean {
            val database = manager.database as AppDatabase
            // Group keys count as active only while the group's state is ACTIVE; other keys need a
            // contact whose state is ACCEPTED, and a missing row gives false.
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
            // Any entry with the same id is removed, and the new item is appended unless the
            // session is closed; updating A in [A, B] gives [B, A].
            manager.sessionsFlow.update { value ->
                val currentSessions = value as List<SessionItem>
                // active is the opposite of paused.
                val item = SessionItem(session.id, !session.paused, session.connecting, session.createdAt)
                if (session.closed) {
                    currentSessions.filter { existing -> existing.room != session.id }
                } else {
                    currentSessions.filter { existing -> existing.room != session.id } + item
                }
            }
        }
    }
}
