package app.chat

import app.database.ContactEntity
import app.database.KvDao
import app.database.KvEntity
import app.database.MessageEntity
import app.db.DatabaseHelper
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import app.zenveren.data.AppDatabase
import app.zenveren.net.AccountResponse
import app.zenveren.net.KeyUploadRequest
import app.zenveren.net.KontakUtils
import app.zenveren.net.LicenseResponse
import app.zenveren.net.LookupRequest
import app.zenveren.net.MessagingApi
import app.zenveren.net.OneTimeKeyDto
import app.zenveren.net.RecoverRequest
import app.zenveren.net.RegisterRequest
import app.zenveren.net.ReleaseResponse
import app.zenveren.net.SealedRequest
import app.zenveren.net.SignedKeyDto
import app.zenveren.net.SocketClient
import app.zenveren.net.ZenverenApi
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.signal.libsignal.metadata.certificate.CertificateValidator
import org.signal.libsignal.metadata.certificate.SenderCertificate
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.kem.KEMKeyPair
import org.signal.libsignal.protocol.kem.KEMKeyType
import org.signal.libsignal.protocol.kem.KEMPublicKey
import org.signal.libsignal.protocol.state.KyberPreKeyRecord
import org.signal.libsignal.protocol.state.PreKeyBundle
import org.signal.libsignal.protocol.state.PreKeyRecord
import org.signal.libsignal.protocol.state.SignedPreKeyRecord
import org.signal.libsignal.protocol.util.KeyHelper
import push.PushMessaging
import retrofit2.HttpException

/** The same messenger under the name the repository-side code uses. */
typealias ChatRepository = ChatAccount

/**
 * Akun pesan di perangkat ini: pendaftaran dan pemulihan, kunci Signal, pengiriman dan penerimaan
 * pesan tersegel lewat server, status lisensi; semuanya disimpan di [db].
 */
class ChatAccount(
    val db: AppDatabase,
    val signal: SignalProtocolStoreImpl,
    val sessions: SessionManager,
    val zenverenApi: ZenverenApi,
    val chatApi: MessagingApi,
    val socket: SocketClient,
    val scope: CoroutineScope,
    val downloader: DatabaseHelper,
) {
    val api: ZenverenApi get() = zenverenApi
    val kvDao: KvDao get() = db.kvDao()
    val kv: KvDao get() = kvDao
    val groupStore: KvDao get() = kvDao
    val messageDao get() = db.messageDao()
    val contactDao get() = db.contactDao()
    val sessionStore: SessionManager get() = sessions
    val identityStore: SessionManager get() = sessions
    val decoder: Base64.Decoder = Base64.getDecoder()
    val base64Decoder: Base64.Decoder get() = decoder
    val encoder: Base64.Encoder = Base64.getEncoder()

    /** Token sesi untuk API dan soket; null selama belum ada akun. */
    @Volatile
    var authToken: String? = kvDao.getValue("token")

    var onMessagesChanged: () -> Unit = {}
    var onSessionExpired: () -> Unit = {}
    var pushTokenFetcher: (suspend () -> String?)? = null
    val groupCache: (suspend () -> String?)? get() = pushTokenFetcher
    var pushMessaging: PushMessaging? = null

    /** Penerima sinyal panggilan `webrtc_*` yang sudah didekripsi: pengirim, jenis, isi. */
    var onCallSignal: (suspend (from: String, type: String, payload: Payload) -> Unit)? = null

    val pin = MutableStateFlow(kvDao.getValue("pin"))
    val license = MutableStateFlow(
        kvDao.getValue("license")?.let { runCatching { KontakUtils.json.decodeFromString(LicenseResponse.serializer(), it) }.getOrNull() },
    )
    val accountStatus = MutableStateFlow(license.value?.let { AccountStatus(it.active) })
    val profilePhotos = MutableStateFlow<Map<String, ByteArray>>(emptyMap())
    val peerPhotos get() = profilePhotos
    val mutedThreads = MutableStateFlow(readMutedThreads(kvDao))
    val isSyncingFlow = MutableStateFlow(kvDao.getValue("push_enabled")?.toBoolean())
    val identityWarnings: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    private val syncLock = Mutex()
    private val sendLock = Mutex()
    private val maintenanceLock = Mutex()
    private val statusLock = Mutex()
    private val random = SecureRandom()

    /** Whether sending is allowed: [writable] is false once the licence or demo has run out. */
    data class AccountStatus(val writable: Boolean)

    init {
        signal.identityChangeListener = { peerId -> identityWarnings.add(peerId) }
        socket.retryTimer = { scope.launch { runCatching { refreshToken() } } }
        scope.launch {
            for (message in socket.messageChannel) {
                runCatching { handleServerEvent(message) }
            }
        }
    }

    /** Id akun sendiri (UUID dari server). */
    fun localId(): String = kvDao.getValue("account_id") ?: error("belum terdaftar")

    fun registrationId(): String = localId()

    fun isMuted(chatId: String): Boolean = (mutedThreads.value[chatId] ?: 0L) > System.currentTimeMillis()

    // ── pendaftaran dan pemulihan ─────────────────────────────────────────

    /** Membuat akun baru: PIN dari server, kode pemulihan 30 angka yang hanya disimpan di sini. */
    suspend fun storeCredentials(name: String?): AccountCredentials = withContext(Dispatchers.IO) {
        val recoveryCode = (1..30).joinToString("") { random.nextInt(10).toString() }
        val response = api.register(RegisterRequest(sha256Hex(recoveryCode), name?.trim()?.takeIf { it.isNotEmpty() }))
        startAccount(response, recoveryCode, name)
        AccountCredentials(response.accountId, response.pin, recoveryCode)
    }

    /** Masuk kembali di ponsel baru dengan PIN dan kode pemulihan. */
    suspend fun requestRecoveryAuth(pin: String, recoveryCode: String): AccountCredentials = withContext(Dispatchers.IO) {
        val response = api.recover(RecoverRequest(pin, recoveryCode))
        startAccount(response, recoveryCode, null)
        AccountCredentials(response.accountId, response.pin, recoveryCode)
    }

    /** Menyimpan akun, membuat identitas baru untuk perangkat ini, mengunggah kuncinya, lalu tersambung. */
    private suspend fun startAccount(response: AccountResponse, recoveryCode: String, name: String?) {
        kvDao.put(KvEntity("account_id", response.accountId))
        kvDao.put(KvEntity("pin", response.pin))
        kvDao.put(KvEntity("token", response.token))
        kvDao.put(KvEntity("recovery_code", recoveryCode))
        if (name != null) kvDao.put(KvEntity("display_name", name))
        authToken = response.token
        val identity = IdentityKeyPair.generate()
        kvDao.put(KvEntity("identity_key_pair", encoder.encodeToString(identity.serialize())))
        kvDao.put(KvEntity("registration_id", KeyHelper.generateRegistrationId(false).toString()))
        refreshPreKeys(keyCount = 100, refreshSigned = true)
        pin.value = response.pin
        socket.reconnect()
    }

    // ── kunci ─────────────────────────────────────────────────────────────

    /** Mengunggah identitas, signed pre-key dan pre-key Kyber (baru bila [refreshSigned]) serta [keyCount] pre-key sekali pakai. */
    suspend fun refreshPreKeys(keyCount: Int, refreshSigned: Boolean) {
        val identity = signal.identityKeyPair
        val now = System.currentTimeMillis()
        val signedId = kvDao.getValue("signed_prekey_id")?.toInt()
        val signed = if (refreshSigned || signedId == null) {
            val id = nextKeyId("signed_prekey_next_id")
            val pair = ECKeyPair.generate()
            SignedPreKeyRecord(id, now, pair, identity.privateKey.calculateSignature(pair.publicKey.serialize()))
                .also { signal.storeSignedPreKey(id, it); kvDao.put(KvEntity("signed_prekey_id", id.toString())) }
        } else {
            signal.loadSignedPreKey(signedId)
        }
        val kyberId = kvDao.getValue("kyber")?.toInt()
        val kyber = if (refreshSigned || kyberId == null) {
            val id = nextKeyId("kyber_next_id")
            val pair = KEMKeyPair.generate(KEMKeyType.KYBER_1024)
            KyberPreKeyRecord(id, now, pair, identity.privateKey.calculateSignature(pair.publicKey.serialize()))
                .also { signal.storeKyberPreKey(id, it); kvDao.put(KvEntity("kyber", id.toString())) }
        } else {
            signal.loadKyberPreKey(kyberId)
        }
        val oneTime = (0 until keyCount).map {
            val id = nextKeyId("prekey_next_id")
            PreKeyRecord(id, ECKeyPair.generate()).also { record -> signal.storePreKey(id, record) }
        }
        api.uploadKeys(
            KeyUploadRequest(
                encoder.encodeToString(identity.publicKey.serialize()),
                signal.localRegistrationId,
                SignedKeyDto(signed.id, encoder.encodeToString(signed.keyPair.publicKey.serialize()), encoder.encodeToString(signed.signature)),
                SignedKeyDto(kyber.id, encoder.encodeToString(kyber.keyPair.publicKey.serialize()), encoder.encodeToString(kyber.signature)),
                oneTime.map { OneTimeKeyDto(it.id, encoder.encodeToString(it.keyPair.publicKey.serialize())) },
            ),
        )
        if (refreshSigned) kvDao.put(KvEntity("keys_rotated_at", now.toString()))
    }

    /** Ids run upward from 1 and wrap before the 24-bit limit of pre-key ids. */
    private fun nextKeyId(key: String): Int {
        val id = kvDao.getValue(key)?.toInt() ?: (1 + random.nextInt(0xFFFF))
        kvDao.put(KvEntity(key, (if (id >= 0xFFFFFE) 1 else id + 1).toString()))
        return id
    }

    /** Paling sering sekali sehari: rotasi/isi ulang kunci dan token baru. */
    suspend fun maintainKeys() {
        val now = System.currentTimeMillis()
        val last = kvDao.getValue("keys_maintained_at")?.toLong() ?: 0L
        if (now - last < 86_400_000L) return
        keyRotationCheck(this)
        kvDao.put(KvEntity("keys_maintained_at", now.toString()))
    }

    /** Token baru dari server; token yang ditolak (401) mengakhiri sesi. */
    suspend fun refreshToken() {
        if (authToken == null) return
        try {
            val fresh = api.refreshAccount()
            authToken = fresh.token
            kvDao.put(KvEntity("token", fresh.token))
            socket.reconnect()
        } catch (e: HttpException) {
            if (e.code() == 401) onSessionExpired() else throw e
        }
    }

    /** Sertifikat pengirim dari server, disimpan selama masih berlaku lebih dari satu jam. */
    suspend fun senderCertificate(): SenderCertificate {
        val expires = kvDao.getValue("sender_certificate_expires")?.toLong() ?: 0L
        val cached = kvDao.getValue("sender_certificate")
        if (cached != null && expires - System.currentTimeMillis() > 3_600_000L) return SenderCertificate(decoder.decode(cached))
        val response = api.getCertificate()
        kvDao.put(KvEntity("sender_certificate", response.certificate))
        kvDao.put(KvEntity("sender_certificate_expires", response.expiresAt.toString()))
        return SenderCertificate(decoder.decode(response.certificate))
    }

    /** Validator sertifikat dengan trust root server, disimpan di KV setelah pengambilan pertama. */
    suspend fun loadCertificateValidator(): CertificateValidator {
        val root = kvDao.getValue("trust_root") ?: api.getTrustRoot().trustRoot.also { kvDao.put(KvEntity("trust_root", it)) }
        return CertificateValidator(ECPublicKey(decoder.decode(root)))
    }

    /** Membangun sesi dengan [peerId] dari bundel kuncinya bila belum ada. */
    suspend fun ensureSessionEstablished(peerId: String) {
        if (sessions.hasActiveSession(peerId)) return
        val bundle = api.getPreKeyBundle(peerId)
        val oneTime = bundle.oneTimePrekey
        sessions.processBundle(
            registrationId(),
            peerId,
            PreKeyBundle(
                bundle.registrationId, 1,
                oneTime?.keyId ?: -1, oneTime?.let { ECPublicKey(decoder.decode(it.publicKey)) },
                bundle.signedPrekey.keyId, ECPublicKey(decoder.decode(bundle.signedPrekey.publicKey)), decoder.decode(bundle.signedPrekey.signature),
                IdentityKey(decoder.decode(bundle.identityKey)),
                bundle.kyberPrekey.keyId, KEMPublicKey(decoder.decode(bundle.kyberPrekey.publicKey)), decoder.decode(bundle.kyberPrekey.signature),
            ),
        )
        val contact = contactDao.getContact(peerId)
        if (contact != null && contact.deliveryKey != bundle.deliveryKey) contactDao.upsert(contact.copy(deliveryKey = bundle.deliveryKey))
    }

    /** Kunci pengiriman [peerId] yang diperlukan server; diambil dan disimpan bila belum dikenal. */
    suspend fun fetchLatestKey(peerId: String): String =
        contactDao.getContact(peerId)?.deliveryKey ?: getOrCreateContact(peerId).deliveryKey!!

    /** Kontak [peerId]; yang belum dikenal dibuat dari identitas server sebagai permintaan masuk. */
    suspend fun getOrCreateContact(peerId: String): ContactEntity {
        val known = contactDao.getContact(peerId)
        if (known?.deliveryKey != null) return known
        val identity = api.fetchIdentity(peerId)
        val contact = known?.copy(deliveryKey = identity.deliveryKey, pin = known.pin ?: identity.pin)
            ?: ContactEntity(peerId, "Kontak " + identity.pin, identity.pin, "PENDING_IN", identity.deliveryKey)
        contactDao.upsert(contact)
        return contact
    }

    /** Mencari akun dengan [pin] dan menyimpannya sebagai kontak; yang belum dikenal menjadi permintaan keluar. */
    suspend fun resolveRecipient(pin: String, name: String?): ContactEntity {
        val found = api.lookup(LookupRequest(pin))
        require(found.accountId != localId()) { "Ini PIN Anda sendiri" }
        val known = contactDao.getContact(found.accountId)
        contactDao.upsert(
            known?.copy(pin = found.pin ?: known.pin)
                ?: ContactEntity(found.accountId, name?.trim()?.takeIf { it.isNotEmpty() } ?: ("Kontak " + (found.pin ?: pin)), found.pin ?: pin, "PENDING_OUT"),
        )
        return getOrCreateContact(found.accountId)
    }

    fun serializeToBytes(payload: Payload): ByteArray =
        KontakUtils.json.encodeToString(Payload.serializer(), payload).toByteArray(Charsets.UTF_8)

    // ── kirim ─────────────────────────────────────────────────────────────

    /** Menolak pengiriman bila lisensi atau masa demo sudah tidak aktif. */
    private fun requireWritable() {
        if (accountStatus.value?.writable == false) {
            throw IllegalStateException("Anda masih bisa membaca dan menerima pesan, tetapi belum bisa mengirim atau menelepon")
        }
    }

    /** Menulis pesan teks ke [thread] lalu mengirimnya; status SENDING → SENT, atau FAILED. */
    suspend fun sendMessage(thread: String, body: String, replyTo: String?, mentions: List<String>?): MessageEntity {
        requireWritable()
        val message = MessageEntity(
            id = UUID.randomUUID().toString(),
            threadId = thread,
            senderId = registrationId(),
            body = body,
            timestamp = System.currentTimeMillis(),
            status = "SENDING",
            replyToId = replyTo,
        )
        messageDao.insert(message)
        onMessagesChanged()
        val payload = Payload(k = "msg", id = message.id, body = body, ts = message.timestamp, replyTo = replyTo, mentions = mentions)
        try {
            deliver(thread, payload)
            raiseStatus("SENT", thread, listOf(message.id))
        } catch (e: Exception) {
            raiseStatus("FAILED", thread, listOf(message.id))
            throw e
        } finally {
            onMessagesChanged()
        }
        return message
    }

    /** Mengirim ulang pesan [messageId] yang belum terkirim. */
    suspend fun sendMessage(messageId: String) {
        requireWritable()
        val message = messageDao.findById(messageId) ?: return
        if (message.status != "FAILED" && message.status != "SENDING") return
        val payload = Payload(k = "msg", id = message.id, body = message.body, ts = message.timestamp, replyTo = message.replyToId)
        try {
            deliver(message.threadId, payload)
            raiseStatus("SENT", message.threadId, listOf(message.id))
        } catch (e: Exception) {
            raiseStatus("FAILED", message.threadId, listOf(message.id))
            throw e
        } finally {
            onMessagesChanged()
        }
    }

    /**
     * Status pesan keluar hanya naik (SENDING → SENT → DELIVERED → READ), juga bila tanda terima tiba sebelum jawaban server;
     * FAILED hanya menggantikan SENDING, dan kiriman ulang mengangkat FAILED lagi.
     */
    private suspend fun raiseStatus(state: String, thread: String, ids: List<String>) = statusLock.withLock {
        val targets = ids.filter {
            val current = messageDao.findById(it)?.status
            if (state == "FAILED") current == "SENDING" else current in OUTGOING_STATES && OUTGOING_STATES.indexOf(current) < OUTGOING_STATES.indexOf(state)
        }
        if (targets.isNotEmpty()) messageDao.updateStatusByIds(state, thread, targets)
    }

    /** Enkripsi tersegel untuk [peerId] lalu serahkan ke server. */
    suspend fun deliver(peerId: String, payload: Payload, urgent: Boolean = true, ephemeral: Boolean = false): Boolean =
        withContext(Dispatchers.IO) {
            sendLock.withLock {
                val deliveryKey = fetchLatestKey(peerId)
                ensureSessionEstablished(peerId)
                val sealed = sessions.encryptSealed(registrationId(), peerId, senderCertificate(), serializeToBytes(payload))
                val identity = signal.getIdentity(sessions.toAddress(peerId))
                try {
                    chatApi.fanOut(
                        SealedRequest(
                            peerId, deliveryKey, encoder.encodeToString(sealed),
                            identity?.let { encoder.encodeToString(it.serialize()) }, urgent, ephemeral,
                        ),
                    ).accepted
                } catch (e: HttpException) {
                    if (e.code() == 409) flagChangedIdentity(peerId)
                    throw e
                }
            }
        }

    /** Server menolak kiriman karena [peerId] punya kunci identitas baru: kunci itu ditahan di kontak sampai pengguna menerimanya. */
    private suspend fun flagChangedIdentity(peerId: String) {
        val current = runCatching { api.fetchIdentity(peerId) }.getOrNull() ?: return
        val contact = contactDao.getContact(peerId) ?: return
        if (contact.pendingIdentityBase64 != current.identityKey) contactDao.upsert(contact.copy(pendingIdentityBase64 = current.identityKey))
        onMessagesChanged()
    }

    /** Sinyal panggilan ke [to]: isi tersegel seperti pesan, dikirim lewat soket yang meneruskannya ke perangkat [to]. */
    suspend fun sendSignal(to: String, type: String, payload: Payload) {
        if (type == "webrtc_offer" || type == "webrtc_answer") requireWritable()
        val sealed = withContext(Dispatchers.IO) {
            sendLock.withLock {
                ensureSessionEstablished(to)
                sessions.encryptSealed(registrationId(), to, senderCertificate(), serializeToBytes(payload))
            }
        }
        val sent = socket.trySend(buildJsonObject { put("type", type); put("to", to); put("envelope", encoder.encodeToString(sealed)) })
        if (!sent) throw IllegalStateException("Tidak tersambung ke server")
    }

    /** Menandai pesan masuk [thread] terbaca; pengirim obrolan berdua menerima tanda baca. */
    suspend fun markRead(thread: String) {
        val unread = withContext(Dispatchers.IO) {
            db.query("SELECT id FROM messages WHERE threadId = ? AND senderId = ? AND status = 'RECEIVED'", arrayOf(thread, thread)).use { cursor ->
                buildList { while (cursor.moveToNext()) add(cursor.getString(0)) }
            }
        }
        messageDao.markThreadRead(thread)
        onMessagesChanged()
        if (unread.isNotEmpty()) scope.launch { runCatching { sendReceipt(thread, unread, "READ") } }
    }

    /** Tanda terima [state] (DELIVERED atau READ) untuk pesan [ids] dari [to]. */
    suspend fun sendReceipt(to: String, ids: List<String>, state: String) {
        deliver(to, Payload(k = "receipt", ids = ids, state = state, ts = System.currentTimeMillis()), urgent = false)
    }

    // ── terima ────────────────────────────────────────────────────────────

    /** Satu pesan dari soket: amplop diproses lalu di-ack agar server menghapusnya dari antrean; sinyal panggilan ke [onCallSignal]. */
    suspend fun handleServerEvent(message: JsonObject) {
        when (val type = message["type"]?.jsonPrimitive?.contentOrNull) {
            "envelope" -> {
                val id = message["id"]?.jsonPrimitive?.contentOrNull
                val content = message["envelope"]?.jsonPrimitive?.contentOrNull ?: return
                val urgent = message["urgent"]?.jsonPrimitive?.booleanOrNull ?: true
                syncLock.withLock { handleEnvelope(Envelope(content = content), urgent) }
                if (id != null) socket.trySend(buildJsonObject { put("type", "ack"); put("id", id) })
            }
            else -> {
                if (type?.startsWith("webrtc_") != true) return
                val content = message["envelope"]?.jsonPrimitive?.contentOrNull ?: return
                val opened = syncLock.withLock {
                    runCatching { withContext(Dispatchers.IO) { decryptSealedMessage(Envelope(content = content)) } }.getOrNull()
                } ?: return
                onCallSignal?.invoke(opened.senderUuid, type, opened.payload)
            }
        }
    }

    /** Membuka amplop tersegel; amplop yang tak bisa dibuka dibuang (tidak bisa dicoba lagi). */
    internal suspend fun handleEnvelope(envelope: Envelope, urgent: Boolean) {
        val opened = runCatching { withContext(Dispatchers.IO) { decryptSealedMessage(envelope) } }.getOrNull() ?: return
        processMessage(opened)
    }

    /** Menerapkan isi pesan masuk dari [DecryptedMessage.senderUuid]. */
    suspend fun processMessage(message: DecryptedMessage) {
        val from = message.senderUuid
        val payload = message.payload
        payload.photo?.let { photo ->
            runCatching { decoder.decode(photo) }.getOrNull()?.let { profilePhotos.value = profilePhotos.value + (from to it) }
        }
        when (payload.k) {
            "msg" -> {
                val id = payload.id ?: return
                if (messageDao.findById(id) != null) return
                val contact = runCatching { getOrCreateContact(from) }.getOrNull()
                if (payload.name != null && contact != null && contact.state == "PENDING_IN" && KontakUtils.isValidKontakName(contact.displayName)) {
                    contactDao.upsert(contact.copy(displayName = payload.name))
                }
                val me = kvDao.getValue("account_id")
                messageDao.insert(
                    MessageEntity(
                        id = id,
                        threadId = from,
                        senderId = from,
                        body = payload.body ?: "",
                        timestamp = payload.ts ?: System.currentTimeMillis(),
                        status = "RECEIVED",
                        replyToId = payload.replyTo,
                        mentionsMe = me != null && payload.mentions?.contains(me) == true,
                        forwarded = payload.fwd == true,
                        wuzz = payload.wuzz == true,
                    ),
                )
                onMessagesChanged()
                scope.launch {
                    runCatching { sendReceipt(from, listOf(id), "DELIVERED") }
                }
            }
            "receipt" -> {
                val ids = payload.ids ?: return
                val state = payload.state ?: return
                if (state == "DELIVERED" || state == "READ") raiseStatus(state, from, ids)
                onMessagesChanged()
            }
        }
    }

    /** Anggota [groupId] yang sudah bergabung, tanpa akun sendiri. */
    suspend fun listActiveMembers(groupId: String): List<String> {
        val me = localId()
        return db.groupDao().getMembers(groupId).filter { !it.pending && it.accountId != me }.map { it.accountId }
    }

    /** Nama anggota [id] di [groupId]: nama kontak bila dikenal, lalu nama di grup, lalu PIN-nya. */
    suspend fun resolveMemberName(groupId: String, id: String): String {
        contactDao.getContact(id)?.takeIf { it.state == "ACCEPTED" }?.let { return it.displayName }
        val member = db.groupDao().getMemberByKey(groupId, id)
        return member?.name?.takeIf { it.isNotBlank() }
            ?: (member?.pin ?: contactDao.getContact(id)?.pin)?.let { "Kontak $it" }
            ?: id.take(8)
    }

    /** Menunggu pesan masuk yang sedang diproses (termasuk perubahan anggota grup) selesai diterapkan. */
    suspend fun waitForMembersSynced() {
        syncLock.withLock { }
    }

    /** Memberi tahu identitas rekan yang berubah sejak pemeriksaan terakhir. */
    suspend fun notifyPendingIdentityChanges() {
        val changed = synchronized(identityWarnings) { identityWarnings.toList() }
        for (peerId in changed) {
            val contact = contactDao.getContact(peerId) ?: continue
            val identity = signal.getIdentity(sessions.toAddress(peerId)) ?: continue
            contactDao.upsert(contact.copy(pendingIdentityBase64 = encoder.encodeToString(identity.serialize())))
        }
    }

    // ── sinkron, lisensi, pembaruan ───────────────────────────────────────

    /** Dijalankan setiap kali soket tersambung: lisensi, kunci, token push, pesan yang gagal. */
    suspend fun sync(urgent: Boolean) {
        if (authToken == null) return
        maintenanceLock.withLock {
            runCatching { refreshLicense() }
            if (!urgent) {
                runCatching { maintainKeys() }
                runCatching { PushTokenUpdater(1, this).run() }
            }
        }
    }

    /** Status lisensi dari server; bila server tidak menjawab, status terakhir tetap berlaku. */
    suspend fun refreshLicense() {
        val fresh = try {
            api.getLicense()
        } catch (e: HttpException) {
            return
        }
        license.value = fresh
        accountStatus.value = AccountStatus(fresh.active)
        kvDao.put(KvEntity("license", KontakUtils.json.encodeToString(LicenseResponse.serializer(), fresh)))
    }

    suspend fun fetchLatestRelease(): ReleaseResponse? = runCatching { chatApi.fetchLatestVersion() }.getOrNull()

    /** Mengunduh dan menyimpan lampiran pesan [messageId] di penyimpanan aplikasi. */
    suspend fun downloadAttachment(messageId: String) {
        val message = messageDao.findById(messageId) ?: return
        val target = File(File(downloader.app.filesDir, "lampiran").also { it.mkdirs() }, message.id)
        val ok = withContext(Dispatchers.IO) {
            runCatching { target.outputStream().use { downloader.download(message, it) } }.getOrDefault(false)
        }
        if (ok) {
            messageDao.updateAttachment(message.id, "DONE", target.path)
        } else {
            target.delete()
            messageDao.updateAttachment(message.id, "FAILED", message.attachmentPath)
        }
        onMessagesChanged()
    }

    // ── keluar ────────────────────────────────────────────────────────────

    /** Memutus soket dan melupakan token; data lokal dihapus pemanggil. */
    suspend fun logout() {
        socket.disconnect()
        authToken = null
        pin.value = null
        license.value = null
        accountStatus.value = null
        profilePhotos.value = emptyMap()
    }

    /** Sesi berakhir (token ditolak): semua data akun di perangkat ini dihapus. */
    suspend fun wipeLocalData() {
        logout()
        withContext(Dispatchers.IO) {
            db.clearAllTables()
            File(downloader.app.filesDir, "lampiran").deleteRecursively()
        }
        mutedThreads.value = emptyMap()
        identityWarnings.clear()
        onMessagesChanged()
    }

    companion object {
        private val mutedSerializer = MapSerializer(String.serializer(), Long.serializer())
        private val OUTGOING_STATES = listOf("FAILED", "SENDING", "SENT", "DELIVERED", "READ")

        fun readMutedThreads(kv: KvDao): Map<String, Long> =
            kv.getValue("muted_threads")?.let { runCatching { KontakUtils.json.decodeFromString(mutedSerializer, it) }.getOrNull() }
                ?: emptyMap()

        /** Whether [threadId] is muted now, read from the stored mute list. */
        @JvmStatic
        fun isThreadMuted(db: AppDatabase, threadId: String): Boolean =
            (readMutedThreads(db.kvDao())[threadId] ?: 0L) > System.currentTimeMillis()

        @JvmStatic
        suspend fun loadCertificateValidator(account: ChatAccount): CertificateValidator = account.loadCertificateValidator()

        @JvmStatic
        suspend fun notifyPendingIdentityChanges(account: ChatAccount) = account.notifyPendingIdentityChanges()

        @JvmStatic
        suspend fun ensureSessionEstablished(account: ChatAccount, peerId: String) = account.ensureSessionEstablished(peerId)

        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
