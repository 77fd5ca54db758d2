package app.chat

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.room.util.performSuspending
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.KvDao
import app.database.KvEntity
import app.database.MessageEntity
import app.database.UnreadRef
import app.db.DatabaseHelper
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import app.zenveren.data.AppDatabase
import app.database.IntegrationEntity
import app.zenveren.net.AccountResponse
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.DeleteAccountRequest
import app.zenveren.net.RegistrationRequest
import app.zenveren.net.WebhookCreateRequest
import app.zenveren.net.WebhookInfo
import http.HttpStatusException
import java.time.Instant
import java.time.OffsetDateTime
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonPrimitive
import app.zenveren.net.BatchRequest
import app.zenveren.net.BundlesRequest
import app.zenveren.net.GroupBundle
import app.zenveren.net.GroupSealedRequest
import app.zenveren.net.KeyUploadRequest
import app.zenveren.net.KontakUtils
import app.zenveren.net.LicenseResponse
import app.zenveren.net.LookupRequest
import app.zenveren.net.MessagingApi
import app.zenveren.net.OneTimeKeyDto
import app.zenveren.net.RecipientResult
import app.zenveren.net.RecoverRequest
import app.zenveren.net.RegisterRequest
import app.zenveren.net.ReportMessage
import app.zenveren.net.ReportRequest
import app.zenveren.net.ReleaseResponse
import app.zenveren.net.SealedRequest
import app.zenveren.net.SignedKeyDto
import app.zenveren.net.SocketClient
import app.zenveren.net.ZenverenApi
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URLConnection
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
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.ListSerializer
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
import org.signal.libsignal.protocol.groups.GroupSessionBuilder
import org.signal.libsignal.protocol.message.SenderKeyDistributionMessage
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.kem.KEMKeyPair
import org.signal.libsignal.protocol.kem.KEMKeyType
import org.signal.libsignal.protocol.kem.KEMPublicKey
import org.signal.libsignal.protocol.state.KyberPreKeyRecord
import org.signal.libsignal.protocol.state.PreKeyBundle
import org.signal.libsignal.protocol.state.PreKeyRecord
import org.signal.libsignal.protocol.state.SignedPreKeyRecord
import org.signal.libsignal.protocol.util.KeyHelper
import okhttp3.Request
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
    val identityStore = IdentityTrust()
    val decoder: Base64.Decoder = Base64.getDecoder()
    val base64Decoder: Base64.Decoder get() = decoder
    val encoder: Base64.Encoder = Base64.getEncoder()

    /** Token sesi untuk API dan soket; null selama belum ada akun. */
    @Volatile
    var authToken: String? = kvDao.getValue("token")

    internal var callbacks: app.zenveren.ui.MessageNotifier? = null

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
    val profilePhotos = MutableStateFlow(readPeerPhotos())
    val peerPhotos get() = profilePhotos

    /** Foto profil sendiri (KV `own_photo`), null bila tidak ada. */
    val profileAvatar = MutableStateFlow(readOwnPhoto(kvDao)?.second)
    val mutedThreads = MutableStateFlow(readMutedThreads(kvDao))
    val isSyncingFlow = MutableStateFlow(kvDao.getValue("push_enabled")?.toBoolean())
    val identityWarnings: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** Obrolan tempat rekan sedang mengetik, dengan batas waktu tandanya (ms). */
    val typingThreads = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val typingSent = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Pesan terjadwal (KV `scheduled_messages`), urut menurut waktu kirim. */
    val scheduledMessages = MutableStateFlow(readScheduled(kvDao))

    /** Dipanggil dengan waktu kirim terjadwal berikutnya (null bila tidak ada), agar aplikasi menjadwalkan kerja "kirim-terjadwal". */
    var onScheduleChanged: (Long?) -> Unit = {}

    private val syncLock = Mutex()
    private val sendLock = Mutex()
    private val maintenanceLock = Mutex()
    private val statusLock = Mutex()
    private val scheduleLock = Mutex()
    private val random = SecureRandom()

    /** Whether sending is allowed: [writable] is false once the licence or demo has run out. */
    data class AccountStatus(val writable: Boolean)

    init {
        signal.identityChangeListener = { peerId -> identityWarnings.add(peerId) }
        socket.retryTimer = { scope.launch { runCatching { refreshToken() } } }
        scope.launch { processFrames() }
    }

    /** Memproses setiap pesan dari soket sampai salurannya ditutup. */
    suspend fun processFrames() {
        for (message in socket.messageChannel) {
            runCatching { handleServerEvent(message) }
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
    suspend fun fetchLatestKey(peerId: String): String = getCachedKey(peerId) ?: getOrCreateContact(peerId).deliveryKey!!

    /** Kunci pengiriman [peerId] yang tersimpan: di kontaknya, atau di keanggotaan grupnya; null bila belum ada. */
    suspend fun getCachedKey(peerId: String): String? =
        contactDao.getContact(peerId)?.deliveryKey ?: withContext(Dispatchers.IO) {
            db.query("SELECT deliveryKey FROM group_members WHERE accountId = ? AND deliveryKey IS NOT NULL LIMIT 1", arrayOf(peerId))
                .use { if (it.moveToFirst()) it.getString(0) else null }
        }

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
    suspend fun checkReady() {
        if (accountStatus.value?.writable == false) {
            throw IllegalStateException("Anda masih bisa membaca dan menerima pesan, tetapi belum bisa mengirim atau menelepon")
        }
    }

    /** Menulis pesan teks ke [thread] lalu mengirimnya; status SENDING → SENT, atau FAILED. */
    suspend fun sendMessage(thread: String, body: String, replyTo: String?, mentions: List<String>?): MessageEntity =
        sendText(UUID.randomUUID().toString(), thread, body, replyTo, mentions)

    private suspend fun sendText(id: String, thread: String, body: String, replyTo: String?, mentions: List<String>?, wuzz: Boolean = false): MessageEntity {
        checkReady()
        return send(
            MessageEntity(
                id = id,
                threadId = thread,
                senderId = registrationId(),
                body = body,
                timestamp = System.currentTimeMillis(),
                status = "SENDING",
                replyToId = replyTo,
                wuzz = wuzz,
            ),
            mentions,
        )
    }

    /** Menyimpan pesan keluar [message] lalu mengirimnya ke obrolannya; status SENDING → SENT, atau FAILED. */
    private suspend fun send(message: MessageEntity, mentions: List<String>? = null): MessageEntity {
        messageDao.insert(message)
        onMessagesChanged()
        try {
            dispatchMessage(message.threadId, message, mentions)
            raiseStatus("SENT", message.threadId, listOf(message.id))
        } catch (e: Exception) {
            raiseStatus("FAILED", message.threadId, listOf(message.id))
            throw e
        } finally {
            onMessagesChanged()
        }
        return message
    }

    /** Pesan keluar [message] ke obrolan [thread]: ke semua anggota grup `g:<id>`, atau ke satu akun. */
    suspend fun dispatchMessage(thread: String, message: MessageEntity, mentions: List<String>?) {
        val payload = payloadOf(message, mentions)
        val groupId = ChatUtils.extractGroupId(thread)
        if (groupId != null) distributeToRecipients(groupId, payload, false, false) else deliver(thread, payload)
    }

    /** Isi kabel pesan keluar [message]: teks, lampiran, lokasi, Wuzz. */
    private fun payloadOf(message: MessageEntity, mentions: List<String>? = null): Payload {
        val attachment = message.attachmentId?.let { id ->
            message.attachmentKey?.let { key ->
                AttachmentRef(
                    id, key, message.attachmentName ?: "file", message.attachmentMime ?: "application/octet-stream",
                    message.attachmentSize ?: 0L, message.attachmentDurationMs, message.waveform,
                )
            }
        }
        return Payload(
            k = "msg", id = message.id, body = message.body, ts = message.timestamp, replyTo = message.replyToId, mentions = mentions,
            groupId = ChatUtils.extractGroupId(message.threadId), attachment = attachment, lat = message.latitude, lon = message.longitude,
            wuzz = message.wuzz.takeIf { it }, fwd = message.forwarded.takeIf { it },
        )
    }

    /** Mengirim ulang pesan [messageId] yang belum terkirim. */
    suspend fun sendMessage(messageId: String) {
        checkReady()
        val message = messageDao.findById(messageId) ?: return
        if (message.status != "FAILED" && message.status != "SENDING") return
        try {
            dispatchMessage(message.threadId, message, null)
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
                val request = seal(peerId, payload, urgent, ephemeral)
                try {
                    chatApi.fanOut(request).accepted
                } catch (e: HttpException) {
                    if (e.code() == 409) flagChangedIdentity(peerId)
                    throw e
                }
            }
        }

    /** [payload] tersegel untuk [peerId], siap diserahkan ke server (dipanggil di bawah [sendLock]). */
    private suspend fun seal(peerId: String, payload: Payload, urgent: Boolean, ephemeral: Boolean): SealedRequest {
        val deliveryKey = fetchLatestKey(peerId)
        ensureSessionEstablished(peerId)
        val sealed = sessions.encryptSealed(registrationId(), peerId, senderCertificate(), serializeToBytes(payload))
        val identity = signal.getIdentity(sessions.toAddress(peerId))
        return SealedRequest(peerId, deliveryKey, encoder.encodeToString(sealed), identity?.let { encoder.encodeToString(it.serialize()) }, urgent, ephemeral)
    }

    /**
     * Meneruskan pesan [messageId] ke obrolan [threads]: tiap obrolan mendapat salinan bertanda diteruskan (lampiran ikut);
     * salinan untuk akun dikirim sekaligus dalam satu kiriman, yang untuk grup lewat grupnya. Mengembalikan salinan itu.
     */
    suspend fun sendToRecipients(threads: List<String>, messageId: String): List<MessageEntity> {
        checkReady()
        val original = messageDao.findById(messageId) ?: throw ChatException("Pesan tidak ditemukan.")
        val now = System.currentTimeMillis()
        val me = registrationId()
        val copies = threads.distinct().map { thread ->
            original.copy(
                id = UUID.randomUUID().toString(), threadId = thread, senderId = me, timestamp = now, status = "SENDING",
                replyToId = null, mentionsMe = false, forwarded = true, wuzz = false,
            ).also { messageDao.insert(it) }
        }
        onMessagesChanged()
        val (groups, peers) = copies.partition { ChatUtils.extractGroupId(it.threadId) != null }
        for (copy in groups) {
            runCatching { dispatchMessage(copy.threadId, copy, null) }
                .onSuccess { raiseStatus("SENT", copy.threadId, listOf(copy.id)) }
                .onFailure { raiseStatus("FAILED", copy.threadId, listOf(copy.id)) }
        }
        if (peers.isNotEmpty()) {
            val results = runCatching {
                withContext(Dispatchers.IO) {
                    sendLock.withLock { chatApi.submitBatch(BatchRequest(peers.map { seal(it.threadId, payloadOf(it), true, false) })).results }
                }
            }.getOrDefault(emptyList())
            removeStaleItems(results)
            val accepted = results.filter { it.status == "ok" }.map { it.recipientId }.toSet()
            for (copy in peers) raiseStatus(if (copy.threadId in accepted) "SENT" else "FAILED", copy.threadId, listOf(copy.id))
        }
        onMessagesChanged()
        return copies
    }

    /**
     * Hasil kiriman ke beberapa penerima yang tidak diterima server: kunci identitas baru ditahan di kontaknya, kunci pengiriman
     * yang ditolak dilupakan agar diambil lagi, dan akun yang sudah tidak ada keluar dari grup-grupnya.
     */
    suspend fun removeStaleItems(results: List<RecipientResult>) {
        statusLock.withLock {
            for (result in results) {
                val id = result.recipientId
                when (result.status) {
                    "stale_identity" -> flagChangedIdentity(id)
                    "unauthorized" -> {
                        contactDao.getContact(id)?.let { contactDao.upsert(it.copy(deliveryKey = null)) }
                        execute("UPDATE group_members SET deliveryKey = NULL WHERE accountId = ?", id)
                    }
                    "unknown" -> execute("DELETE FROM group_members WHERE accountId = ?", id)
                }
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
        if (type == "webrtc_offer" || type == "webrtc_answer") checkReady()
        val sealed = withContext(Dispatchers.IO) {
            sendLock.withLock {
                ensureSessionEstablished(to)
                sessions.encryptSealed(registrationId(), to, senderCertificate(), serializeToBytes(payload))
            }
        }
        val sent = socket.trySend(buildJsonObject { put("type", type); put("to", to); put("envelope", encoder.encodeToString(sealed)) })
        if (!sent) throw IllegalStateException("Tidak tersambung ke server")
    }

    /** Menandai pesan masuk [thread] terbaca; pengirimnya (di grup: tiap pengirim) menerima tanda baca. */
    suspend fun markRead(thread: String) {
        val unread = withContext(Dispatchers.IO) {
            db.query("SELECT id, senderId FROM messages WHERE threadId = ? AND status = 'RECEIVED'", arrayOf(thread)).use { cursor ->
                buildList { while (cursor.moveToNext()) add(UnreadRef(cursor.getString(0), cursor.getString(1))) }
            }
        }
        messageDao.markThreadRead(thread)
        onMessagesChanged()
        if (unread.isEmpty()) return
        scope.launch {
            runCatching {
                if (thread.startsWith("g:")) groupReadReceiptSync(unread, this@ChatAccount, thread) else sendReceipt(thread, unread.map { it.id }, "READ")
            }
        }
    }

    /** Tanda terima [state] (DELIVERED atau READ) untuk pesan [ids] dari [to]. */
    suspend fun sendReceipt(to: String, ids: List<String>, state: String) {
        deliver(to, Payload(k = "receipt", ids = ids, state = state, ts = System.currentTimeMillis()), urgent = false)
    }

    // ── terima ────────────────────────────────────────────────────────────

    /** Satu pesan dari soket: amplop diproses lalu di-ack agar server menghapusnya dari antrean; sinyal panggilan (kecuali dari kontak yang diblokir) ke [onCallSignal]. */
    suspend fun handleServerEvent(message: JsonObject) {
        when (val type = message["type"]?.jsonPrimitive?.contentOrNull) {
            "envelope" -> {
                val content = message["envelope"]?.jsonPrimitive?.contentOrNull ?: return
                syncLock.withLock { handleEnvelope(Envelope(content = content), message["id"]?.jsonPrimitive?.contentOrNull) }
            }
            "webhook" -> {
                val id = message["id"]?.jsonPrimitive?.contentOrNull
                val webhookId = message["webhookId"]?.jsonPrimitive?.contentOrNull ?: return
                val delivery = message["delivery"]?.let { runCatching { KontakUtils.json.decodeFromJsonElement(WebhookDelivery.serializer(), it) }.getOrNull() }
                if (delivery != null) syncLock.withLock { handleWebhook(WebhookRequest(id, webhookId, delivery)) }
                if (id != null) socket.trySend(buildJsonObject { put("type", "ack"); put("id", id) })
            }
            else -> {
                if (type?.startsWith("webrtc_") != true) return
                val content = message["envelope"]?.jsonPrimitive?.contentOrNull ?: return
                val opened = syncLock.withLock {
                    runCatching { withContext(Dispatchers.IO) { decryptSealedMessage(Envelope(content = content)) } }.getOrNull()
                } ?: return
                if (contactDao.getContact(opened.senderUuid)?.state == "BLOCKED") return
                onCallSignal?.invoke(opened.senderUuid, type, opened.payload)
            }
        }
    }

    /** Membuka amplop tersegel; amplop yang tak bisa dibuka dibuang (tidak bisa dicoba lagi). */
    internal suspend fun handleEnvelope(envelope: Envelope, serverId: String?) {
        val opened = runCatching { withContext(Dispatchers.IO) { decryptSealedMessage(envelope) } }.getOrNull()
        if (opened != null) processMessage(opened)
        if (serverId != null) socket.trySend(buildJsonObject { put("type", "ack"); put("id", serverId) })
    }

    /** Menerapkan isi pesan masuk dari [DecryptedMessage.senderUuid]. */
    suspend fun processMessage(message: DecryptedMessage) {
        val from = message.senderUuid
        val payload = message.payload
        if (contactDao.getContact(from)?.state == "BLOCKED") return
        payload.photo?.let { photo -> storePeerPhoto(from, photo, payload.ts ?: System.currentTimeMillis()) }
        when (payload.k) {
            "msg" -> {
                if (payload.groupId != null) receiveGroupMessage(from, payload) else handleEnvelope(from, payload)
            }
            "typing" -> {
                val groupId = payload.groupId
                if (groupId != null && !isChatActive(groupId, from, payload.k)) return
                val thread = groupId?.let { "g:$it" } ?: from
                typingThreads.value =
                    if (payload.typing == true) typingThreads.value + (thread to System.currentTimeMillis() + TYPING_TIMEOUT_MS) else typingThreads.value - thread
            }
            "receipt" -> handleReceipt(from, payload.state ?: return, payload)
            "request" -> handleRequestState(from, payload.state ?: return, payload)
            "group" -> onGroupUpdate(from, payload)
            "gjoin" -> addGroupMember(from, payload.groupId ?: return, payload)
            "gleave" -> onMemberLeft(payload.groupId ?: return, from, true)
            "gphoto" -> if (isChatActive(payload.groupId ?: return, from, payload.k)) storeGroupPhoto(payload.groupId, payload.body ?: return, payload.ts ?: return)
            "skd" -> {
                val groupId = payload.groupId ?: return
                if (!isChatActive(groupId, from, payload.k)) return
                val distribution = SenderKeyDistributionMessage(decoder.decode(payload.skd ?: return))
                synchronized(signal) { GroupSessionBuilder(signal).process(sessions.toAddress(from), distribution) }
            }
            "gkey" -> {
                val groupId = payload.groupId ?: return
                val member = db.groupDao().getMemberByKey(groupId, from) ?: return
                db.groupDao().upsertMember(member.copy(keySentDistribution = null))
                scope.launch { runCatching { sendSenderKeyDistribution(groupId, listOf(member.copy(keySentDistribution = null))) } }
            }
        }
    }

    /** Pesan 1:1 [payload] dari [from]: disimpan di obrolannya (pengirim yang belum dikenal menjadi permintaan masuk), lalu tanda terima DELIVERED. */
    suspend fun handleEnvelope(from: String, payload: Payload) {
        val id = payload.id ?: return
        if (messageDao.findById(id) != null) return
        val contact = runCatching { getOrCreateContact(from) }.getOrNull()
        if (contact?.state == "PENDING_IN") acceptInvitation(from, payload, contact)
        messageDao.insert(incomingRow(id, from, from, payload, wuzz = payload.wuzz == true))
        typingThreads.value = typingThreads.value - from
        onMessagesChanged()
        scope.launch {
            runCatching { sendReceipt(from, listOf(id), "DELIVERED") }
        }
    }

    /**
     * Pesan dari [from] yang permintaan kontaknya ([contact], PENDING_IN) belum disetujui: nama pengirim di [payload] dipakai bila
     * nama kontaknya masih bawaan; pesan pertamanya menampilkan notifikasi undangan.
     */
    suspend fun acceptInvitation(from: String, payload: Payload, contact: ContactEntity) {
        val name = payload.name?.takeIf { KontakUtils.isValidKontakName(contact.displayName) }
        if (name != null) contactDao.upsert(contact.copy(displayName = name))
        val first = withContext(Dispatchers.IO) { db.query("SELECT 1 FROM messages WHERE threadId = ? LIMIT 1", arrayOf(from)).use { !it.moveToFirst() } }
        if (first) callbacks?.showInviteNotification(from, name ?: contact.displayName)
    }

    /** Tanda terima [state] dari [from] untuk pesan di [payload]: 1:1 langsung menaikkan status, grup per anggota. */
    suspend fun handleReceipt(from: String, state: String, payload: Payload) {
        if (state != "DELIVERED" && state != "READ") return
        val ids = payload.ids ?: return
        val groupId = payload.groupId
        if (groupId == null) {
            raiseStatus(state, from, ids)
        } else if (db.groupDao().getMemberByKey(groupId, from) != null) {
            for (id in ids) updateMessageStatus(id, "g:$groupId", from, state)
        }
        onMessagesChanged()
    }

    /** Tanda terima [state] anggota [from] untuk pesan grup kita [messageId]; pesannya naik ke DELIVERED/READ setelah semua anggota aktif mencapainya. */
    suspend fun updateMessageStatus(messageId: String, thread: String, from: String, state: String) {
        val message = messageDao.findById(messageId)?.takeIf { it.threadId == thread && it.senderId == localId() } ?: return
        val now = System.currentTimeMillis()
        execute("INSERT OR IGNORE INTO group_receipts (messageId, accountId, state, updatedAt) VALUES (?, ?, ?, ?)", message.id, from, state, now)
        execute("UPDATE group_receipts SET state = ?, updatedAt = ? WHERE messageId = ? AND accountId = ? AND state != 'READ'", state, now, message.id, from)
        val recipients = listActiveMembers(thread.removePrefix("g:")).size
        if (db.groupDao().countReceipts(message.id, listOf("READ")) >= recipients) {
            raiseStatus("READ", thread, listOf(message.id))
        } else if (db.groupDao().countReceipts(message.id, listOf("DELIVERED", "READ")) >= recipients) {
            raiseStatus("DELIVERED", thread, listOf(message.id))
        }
    }

    /** Apakah isi jenis [kind] dari [from] untuk [groupId] diterima: grupnya aktif dan [from] anggotanya (foto grup: admin). */
    suspend fun isChatActive(groupId: String, from: String, kind: String): Boolean {
        val group = db.groupDao().getGroup(groupId) ?: return false
        val member = db.groupDao().getMemberByKey(groupId, from) ?: return false
        return when (kind) {
            "gphoto" -> member.admin
            "msg" -> group.state == "ACTIVE"
            else -> true
        }
    }

    /** Grup [groupId] yang aktif di perangkat ini; selain itu ditolak. */
    suspend fun requireActiveSession(groupId: String): GroupEntity =
        db.groupDao().getGroup(groupId)?.takeIf { it.state == "ACTIVE" } ?: throw IllegalStateException("Anda bukan anggota grup ini")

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

    /** Menerima kunci identitas rekan yang berubah: sesi dibangun ulang terhadap kunci itu, lalu tandanya di kontak dan peringatannya hilang. */
    inner class IdentityTrust {
        suspend fun trustIdentity(peerId: String, identityKey: IdentityKey) {
            sessions.trustIdentity(peerId, identityKey)
            identityWarnings.remove(peerId)
            val contact = contactDao.getContact(peerId)
            // Only the key that was shown is cleared; a newer pending key stays until it is accepted too.
            if (contact?.pendingIdentityBase64 != null && decoder.decode(contact.pendingIdentityBase64).contentEquals(identityKey.serialize())) {
                contactDao.upsert(contact.copy(pendingIdentityBase64 = null))
            }
            onMessagesChanged()
        }
    }

    // ── kontak ────────────────────────────────────────────────────────────

    /** Menyetujui permintaan kontak dari [peerId]; pengirimnya diberi tahu lewat pesan tersegel. */
    suspend fun acceptInvite(peerId: String) {
        val contact = getOrCreateContact(peerId)
        contactDao.upsert(contact.copy(state = "ACCEPTED"))
        onMessagesChanged()
        deliver(peerId, Payload(k = "request", state = "ACCEPTED", name = kvDao.getValue("display_name"), ts = System.currentTimeMillis()), urgent = false)
    }

    /** Menolak permintaan kontak dari [peerId]: kontak dan pesannya dihapus tanpa memberi tahu pengirim. */
    suspend fun declineInvite(peerId: String) {
        contactDao.delete(peerId)
        execute("DELETE FROM messages WHERE threadId = ?", peerId)
        onMessagesChanged()
    }

    /** Memblokir [peerId]: pesan dan undangannya tidak lagi disimpan. */
    suspend fun blockMember(peerId: String) {
        val contact = contactDao.getContact(peerId) ?: ContactEntity(peerId, "Kontak", null)
        contactDao.upsert(contact.copy(state = "BLOCKED"))
        onMessagesChanged()
    }

    /** Menghapus kontak [peerId] beserta obrolan dan sesi Signal-nya. */
    suspend fun revokeSession(peerId: String) {
        contactDao.delete(peerId)
        execute("DELETE FROM messages WHERE threadId = ?", peerId)
        signal.deleteSession(sessions.toAddress(peerId))
        onMessagesChanged()
    }

    /** Jawaban [from] atas permintaan kontak kita: disetujui menjadi ACCEPTED, dengan namanya bila dikirim. */
    suspend fun handleRequestState(from: String, state: String, payload: Payload) {
        val contact = contactDao.getContact(from) ?: return
        if (state != "ACCEPTED" || contact.state == "ACCEPTED") return
        val name = payload.name?.trim()?.takeIf { it.isNotEmpty() && contact.displayName.startsWith("Kontak ") }
        contactDao.upsert(contact.copy(state = "ACCEPTED", displayName = name ?: contact.displayName))
        onMessagesChanged()
    }

    /** Melaporkan [peerId] ke server; dengan [includeLogs] pesan terakhir obrolannya ikut terkirim. */
    suspend fun sendReport(peerId: String, reason: String, note: String, includeLogs: Boolean, attachScreenshot: Boolean) {
        val messages = if (!includeLogs) emptyList() else withContext(Dispatchers.IO) {
            db.query("SELECT senderId, body, timestamp FROM messages WHERE threadId = ? ORDER BY timestamp DESC LIMIT 20", arrayOf(peerId)).use { c ->
                buildList { while (c.moveToNext()) add(ReportMessage(c.getString(0) == peerId, c.getString(1), c.getLong(2))) }
            }.reversed()
        }
        val response = api.report(ReportRequest(peerId, reason, note, messages))
        if (!response.isSuccessful) throw HttpException(response)
    }

    // ── grup ──────────────────────────────────────────────────────────────

    /** Membuat grup [name] dengan akun sendiri sebagai admin; [members] diundang. Mengembalikan id grup. */
    suspend fun createGroup(name: String, members: List<String>): String {
        checkReady()
        if (members.size + 1 > MAX_GROUP_MEMBERS) throw data.GroupLimitException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
        val groupId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val me = localId()
        val group = GroupEntity(groupId, name.trim(), "ACTIVE", 1, null, UUID.randomUUID().toString(), 0, false)
        db.groupDao().upsertGroup(group)
        db.groupDao().upsertMember(GroupMemberEntity(groupId, me, kvDao.getValue("display_name") ?: "", pin.value, true, false, now))
        for (id in members.distinct().filter { it != me }) {
            val contact = getOrCreateContact(id)
            db.groupDao().upsertMember(GroupMemberEntity(groupId, id, contact.displayName, contact.pin, false, true, now))
        }
        onMessagesChanged()
        broadcastGroup(group)
        return groupId
    }

    /** Admin mengundang [accountId] ke [groupId]; semua anggota menerima susunan grup yang baru. */
    suspend fun inviteMember(groupId: String, accountId: String, name: String?, pin: String?) {
        checkReady()
        val group = requireAdmin(groupId)
        if (db.groupDao().getMembers(groupId).size >= MAX_GROUP_MEMBERS) throw IllegalStateException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
        if (db.groupDao().getMemberByKey(groupId, accountId) != null) return
        val contact = getOrCreateContact(accountId)
        db.groupDao().upsertMember(GroupMemberEntity(groupId, accountId, name ?: contact.displayName, pin ?: contact.pin, false, true, System.currentTimeMillis()))
        val updated = group.copy(version = group.version + 1)
        db.groupDao().upsertGroup(updated)
        onMessagesChanged()
        broadcastGroup(updated)
    }

    /** Admin mengundang sekaligus [accountIds] yang belum menjadi anggota [groupId] (pemilih anggota), dengan satu susunan grup baru. */
    suspend fun syncPendingInvites(groupId: String, accountIds: List<String>) {
        checkReady()
        val group = requireAdmin(groupId)
        val known = db.groupDao().getMembers(groupId).map { it.accountId }.toSet()
        val fresh = accountIds.distinct().filter { it !in known }
        if (fresh.isEmpty()) return
        if (known.size + fresh.size > MAX_GROUP_MEMBERS) throw IllegalStateException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
        val now = System.currentTimeMillis()
        for (id in fresh) {
            val contact = getOrCreateContact(id)
            db.groupDao().upsertMember(GroupMemberEntity(groupId, id, contact.displayName, contact.pin, false, true, now))
        }
        val updated = group.copy(version = group.version + 1)
        db.groupDao().upsertGroup(updated)
        onMessagesChanged()
        broadcastGroup(updated)
    }

    /** Admin mengeluarkan [accountId]; kunci pengirim diganti agar dia tak bisa membaca pesan berikutnya. */
    suspend fun removeMember(groupId: String, accountId: String) {
        val group = requireAdmin(groupId)
        db.groupDao().getMemberByKey(groupId, accountId) ?: return
        execute("DELETE FROM group_members WHERE groupId = ? AND accountId = ?", groupId, accountId)
        val updated = group.copy(version = group.version + 1, rotateKey = true)
        db.groupDao().upsertGroup(updated)
        onMessagesChanged()
        broadcastGroup(updated, extra = listOf(accountId))
    }

    /** Admin menjadikan [accountId] admin atau bukan ([admin]). */
    suspend fun refreshMessages(groupId: String, accountId: String, admin: Boolean) {
        val group = requireAdmin(groupId)
        val member = db.groupDao().getMemberByKey(groupId, accountId) ?: return
        if (member.admin == admin) return
        db.groupDao().upsertMember(member.copy(admin = admin))
        val updated = group.copy(version = group.version + 1)
        db.groupDao().upsertGroup(updated)
        onMessagesChanged()
        broadcastGroup(updated)
    }

    /** Admin mengganti nama grup. */
    suspend fun renameGroup(groupId: String, name: String) {
        val group = requireAdmin(groupId)
        require(name.isNotBlank()) { "Nama grup kosong" }
        val updated = group.copy(name = name.trim(), version = group.version + 1)
        db.groupDao().upsertGroup(updated)
        onMessagesChanged()
        broadcastGroup(updated)
    }

    /** Menerima undangan [groupId]: anggota lain diberi tahu; kunci pengirim dibagikan saat pesan pertama. */
    suspend fun joinGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: throw IllegalStateException("Undangan grup tidak ditemukan")
        val me = db.groupDao().getMemberByKey(groupId, localId()) ?: throw IllegalStateException("Anda bukan anggota grup ini")
        val name = kvDao.getValue("display_name")
        db.groupDao().upsertMember(me.copy(pending = false, joinedAt = System.currentTimeMillis(), name = name ?: me.name))
        db.groupDao().upsertGroup(group.copy(state = "ACTIVE", distributionId = group.distributionId ?: UUID.randomUUID().toString()))
        onMessagesChanged()
        val payload = Payload(k = "gjoin", groupId = groupId, name = name, ts = System.currentTimeMillis())
        for (id in listOtherMembers(groupId).map { it.accountId }) runCatching { deliver(id, payload, urgent = false) }
    }

    /** Admin mengganti foto [groupId] ([bytes] null: dihapus): disimpan di perangkat ini lalu dikirim terenkripsi ke semua anggota; server tidak menyimpannya. */
    suspend fun updateGroupPhoto(groupId: String, bytes: ByteArray?) {
        checkReady()
        requireAdmin(groupId)
        if (bytes != null && (bytes.isEmpty() || bytes.size > MAX_PHOTO_BYTES)) throw CompressionException("Foto terlalu besar.")
        val photo = bytes?.let { encoder.encodeToString(it) } ?: ""
        val now = System.currentTimeMillis()
        storeGroupPhoto(groupId, photo, now)
        val payload = Payload(k = "gphoto", groupId = groupId, body = photo, ts = now)
        for (id in listOtherMembers(groupId).map { it.accountId }) runCatching { deliver(id, payload, urgent = false) }
    }

    /** Foto grup [photo] (Base64, kosong: dihapus) bila lebih baru dari yang tersimpan; KV `photo:g:<id>`, di [profilePhotos] dengan kunci `g:<id>` (kunci foto grup di layar grup). */
    private fun storeGroupPhoto(groupId: String, photo: String, stamp: Long) {
        val key = "g:$groupId"
        val stored = kvDao.getValue("photo:$key")?.substringBefore(':')?.toLongOrNull() ?: 0L
        if (stamp <= stored) return
        val bytes = if (photo.isEmpty()) null else runCatching { decoder.decode(photo) }.getOrNull()?.takeIf { it.size <= MAX_PHOTO_BYTES } ?: return
        kvDao.put(KvEntity("photo:$key", "$stamp:$photo"))
        profilePhotos.value = if (bytes == null) profilePhotos.value - key else profilePhotos.value + (key to bytes)
    }

    /** [from] menerima undangan [groupId]: dia menjadi anggota aktif. */
    suspend fun addGroupMember(from: String, groupId: String, payload: Payload) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state != "ACTIVE") return
        val member = db.groupDao().getMemberByKey(groupId, from) ?: return
        db.groupDao().upsertMember(
            member.copy(pending = false, joinedAt = payload.ts ?: System.currentTimeMillis(), name = payload.name ?: member.name, keySentDistribution = null),
        )
        onMessagesChanged()
    }

    /** Keluar dari [groupId]: anggota lain diberi tahu, data grup di perangkat ini dihapus. */
    suspend fun leaveGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state == "ACTIVE") {
            val payload = Payload(k = "gleave", groupId = groupId, ts = System.currentTimeMillis())
            for (id in listOtherMembers(groupId).map { it.accountId }) runCatching { deliver(id, payload, urgent = false) }
        }
        dropGroup(groupId)
    }

    /** Membubarkan [groupId] bila kita admin (semua anggota diberi tahu), selain itu keluar; lalu data grup dihapus. */
    suspend fun removeGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state == "ACTIVE" && db.groupDao().getMemberByKey(groupId, localId())?.admin == true) {
            broadcastGroup(group.copy(version = group.version + 1), deleted = true)
            dropGroup(groupId)
        } else {
            leaveGroup(groupId)
        }
    }

    /** [accountId] keluar dari [groupId]; kunci pengirim diganti. */
    suspend fun onMemberLeft(groupId: String, accountId: String, notify: Boolean) {
        val group = db.groupDao().getGroup(groupId) ?: return
        db.groupDao().getMemberByKey(groupId, accountId) ?: return
        execute("DELETE FROM group_members WHERE groupId = ? AND accountId = ?", groupId, accountId)
        db.groupDao().upsertGroup(group.copy(rotateKey = true))
        if (notify) onMessagesChanged()
    }

    /** Susunan grup dari [from]: undangan baru dari admin, atau perubahan dari admin dengan versi lebih baru. */
    suspend fun onGroupUpdate(from: String, payload: Payload) {
        val wire = payload.group ?: return
        val local = db.groupDao().getGroup(wire.id)
        val me = localId()
        val admins = payload.ids.orEmpty().toSet()
        if (local == null) {
            if (wire.deleted == true || me !in wire.members || from !in admins) return
        } else if (db.groupDao().getMemberByKey(wire.id, from)?.admin != true || wire.version <= local.version) {
            return
        }
        if (wire.deleted == true || me !in wire.members) {
            dropGroup(wire.id)
            return
        }
        val known = db.groupDao().getMembers(wire.id).associateBy { it.accountId }
        val pending = payload.peers.orEmpty().toSet()
        val now = System.currentTimeMillis()
        val members = ArrayList(
            wire.members.map { id ->
                val old = known[id]
                GroupMemberEntity(
                    wire.id, id, payload.names?.get(id) ?: old?.name ?: "", old?.pin, id in admins,
                    if (id == me) old?.pending ?: true else id in pending, old?.joinedAt ?: now, old?.keySentDistribution, old?.deliveryKey,
                )
            },
        )
        val removedSomeone = known.keys.any { it !in wire.members }
        db.groupDao().upsertGroup(
            GroupEntity(
                wire.id, wire.name, local?.state ?: "INVITED", wire.version, local?.invitedBy ?: from,
                local?.distributionId ?: UUID.randomUUID().toString(), local?.distributedAt ?: 0, (local?.rotateKey ?: false) || removedSomeone,
            ),
        )
        db.groupDao().replaceMembers(wire.id, members)
        onMessagesChanged()
    }

    /** Mengirim ulang susunan grup (bila kita admin) dan kunci pengirim ke anggota yang belum menerimanya. */
    suspend fun refreshGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state != "ACTIVE") return
        if (db.groupDao().getMemberByKey(groupId, localId())?.admin == true) broadcastGroup(group)
        sendSenderKeyDistribution(groupId, null)
    }

    /** Anggota [groupId] selain akun sendiri, termasuk yang belum menerima undangan. */
    suspend fun listOtherMembers(groupId: String): List<GroupMemberEntity> {
        val me = localId()
        return db.groupDao().getMembers(groupId).filter { it.accountId != me }
    }

    /** Tanda terima tiap anggota untuk pesan grup [messageId]; anggota tanpa tanda terima tercatat SENT. */
    suspend fun listParticipants(messageId: String): List<GroupReceiptEntity> {
        val message = messageDao.findById(messageId) ?: return emptyList()
        val groupId = message.threadId.takeIf { it.startsWith("g:") }?.removePrefix("g:") ?: return emptyList()
        val stored = withContext(Dispatchers.IO) {
            db.query("SELECT accountId, state, updatedAt FROM group_receipts WHERE messageId = ?", arrayOf(messageId)).use { c ->
                buildMap { while (c.moveToNext()) put(c.getString(0), GroupReceiptEntity(messageId, c.getString(0), c.getString(1), c.getLong(2))) }
            }
        }
        return listActiveMembers(groupId).filter { it != message.senderId }
            .map { stored[it] ?: GroupReceiptEntity(messageId, it, "SENT", message.timestamp) }
    }

    /** Tanda terima [state] untuk pesan grup [ids] dari [sender] di [threadId] (`g:<id>`), hanya ke pengirimnya bila masih anggota. */
    suspend fun sendGroupReceipt(threadId: String, sender: String, ids: List<String>, state: String) {
        val groupId = threadId.removePrefix("g:")
        db.groupDao().getMemberByKey(groupId, sender) ?: return
        deliver(sender, Payload(k = "receipt", groupId = groupId, ids = ids, state = state, ts = System.currentTimeMillis()), urgent = false)
    }

    /** Waktu foto profil terakhir terkirim ke [accountId] (KV `photo_sent:<id>`). */
    fun updateLastRead(accountId: String, timestamp: Long) = kvDao.put(KvEntity("photo_sent:$accountId", timestamp.toString()))

    /** Satu isi tersegel untuk satu akun [peerId] (mis. indikator mengetik). */
    suspend fun sendGroupMessage(peerId: String, payload: Payload, ephemeral: Boolean, typing: Boolean): Boolean {
        if (!typing) checkReady()
        return deliver(peerId, payload, urgent = !typing, ephemeral = ephemeral)
    }

    /**
     * Mengirim [payload] ke semua anggota aktif [groupId] dalam satu kiriman tersegel multi-penerima ([sealGroupMessage]);
     * kunci pengirim dibagikan dulu ke anggota yang belum memilikinya.
     */
    suspend fun distributeToRecipients(groupId: String, payload: Payload, ephemeral: Boolean, typing: Boolean): List<RecipientResult> {
        if (!typing) checkReady()
        requireActiveSession(groupId)
        val me = localId()
        pushPages(groupId, db.groupDao().getMembers(groupId).filter { !it.pending && it.accountId != me })
        sendSenderKeyDistribution(groupId, null)
        val group = db.groupDao().getGroup(groupId)!!
        val members = db.groupDao().getMembers(groupId).filter { !it.pending && it.accountId != me }
        if (members.isEmpty()) return emptyList()
        return sendGroupMessage(GroupContext(group, members, ephemeral), payload, typing).also { removeStaleItems(it) }
    }

    /** [payload] ke anggota [context] dalam satu kiriman tersegel multi-penerima; [typing]: tidak mendesak. */
    suspend fun sendGroupMessage(context: GroupContext, payload: Payload, typing: Boolean): List<RecipientResult> =
        withContext(Dispatchers.IO) {
            sendLock.withLock {
                val group = context.group
                val (message, recipients) = sealGroupMessage(context.members, UUID.fromString(group.distributionId), group, senderCertificate(), payload)
                if (message == null) throw IllegalStateException("Belum ada sesi dengan anggota grup")
                chatApi.submitGroup(GroupSealedRequest(message, recipients, !typing, context.ephemeral)).results
            }
        }

    /**
     * Sesi dengan [members] grup [groupId] yang belum punya sesi atau kunci pengiriman dibangun dari satu permintaan bundel kunci.
     * Mengembalikan kunci pengiriman yang baru diketahui per akun.
     */
    suspend fun pushPages(groupId: String, members: List<GroupMemberEntity>): Map<String, String> {
        val missing = FilterAvailable(members, this).run()
        if (missing.isEmpty()) return emptyMap()
        val bundles = api.uploadBundles(BundlesRequest(missing.map { it.accountId })).bundles
        val changed = HashSet<String>()
        val keys = HashMap<String, String>()
        for (bundle in bundles) handleMemberIdentityChange(this, groupId, bundle, changed, keys)
        if (changed.isNotEmpty()) onMessagesChanged()
        return keys
    }

    /** Untuk setiap grup aktif: sesi dengan anggota yang belum punya sesi dibangun ([pushPages]). */
    suspend fun loadPublicKeys() {
        val me = localId()
        val groups = withContext(Dispatchers.IO) {
            db.query("SELECT id FROM chat_groups WHERE state = 'ACTIVE'", arrayOf()).use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
        }
        for (groupId in groups) {
            runCatching { pushPages(groupId, db.groupDao().getMembers(groupId).filter { !it.pending && it.accountId != me }) }
        }
    }

    /** Membagikan kunci pengirim grup (baru bila perlu diganti) ke [members] atau ke semua anggota aktif yang belum menerimanya. */
    suspend fun sendSenderKeyDistribution(groupId: String, members: List<GroupMemberEntity>?) {
        var group = db.groupDao().getGroup(groupId) ?: return
        if (group.rotateKey || group.distributionId == null) {
            group = group.copy(distributionId = UUID.randomUUID().toString(), rotateKey = false)
            db.groupDao().upsertGroup(group)
        }
        val distributionId = group.distributionId!!
        val me = localId()
        val targets = (members ?: db.groupDao().getMembers(groupId))
            .filter { !it.pending && it.accountId != me && it.keySentDistribution != distributionId }
        if (targets.isEmpty()) return
        val message = synchronized(signal) { GroupSessionBuilder(signal).create(sessions.toAddress(me), UUID.fromString(distributionId)) }
        val payload = Payload(k = "skd", groupId = groupId, skd = encoder.encodeToString(message.serialize()), ts = System.currentTimeMillis())
        for (member in targets) {
            deliver(member.accountId, payload, urgent = false)
            db.groupDao().upsertMember(member.copy(keySentDistribution = distributionId))
        }
        db.groupDao().upsertGroup(group.copy(distributedAt = System.currentTimeMillis()))
    }

    /** Meminta [accountId] mengirim ulang kunci pengirimnya untuk [groupId] (pesannya tak bisa dibuka). */
    suspend fun requestGroupKey(groupId: String, accountId: String) {
        deliver(accountId, Payload(k = "gkey", groupId = groupId, ts = System.currentTimeMillis()), urgent = false)
    }

    /** Pesan grup masuk: disimpan di obrolan `g:<id>` bila [from] anggota grup itu; pengirim menerima tanda terima. */
    private suspend fun receiveGroupMessage(from: String, payload: Payload) {
        val groupId = payload.groupId ?: return
        val id = payload.id ?: return
        if (messageDao.findById(id) != null || !isChatActive(groupId, from, payload.k)) return
        val row = incomingRow(id, "g:$groupId", from, payload, wuzz = false)
        messageDao.insert(row)
        typingThreads.value = typingThreads.value - "g:$groupId"
        onMessagesChanged()
        val now = System.currentTimeMillis()
        if (row.mentionsMe) notifyMention(from, id, row.threadId, resolveThreadName(row.threadId), true, row.timestamp < now - 3_600_000L)
        scope.launch { runCatching { sendGroupReceipt("g:$groupId", from, listOf(id), "DELIVERED") } }
    }

    /**
     * Notifikasi "Anda disebut" untuk pesan [messageId] dari [senderId] di [threadId] ([threadName]); yang masih belum terbaca saja.
     * Sebutan lama ([silent], mis. yang tertahan selama luring) hanya tertanda di pesannya.
     */
    suspend fun notifyMention(senderId: String, messageId: String, threadId: String, threadName: String, group: Boolean, silent: Boolean) {
        if (silent || messageDao.findById(messageId)?.mentionsMe != true) return
        val notifier = callbacks ?: return
        val title = if (group) resolveMemberName(threadId.removePrefix("g:"), senderId) + " di " + threadName else threadName
        notifier.notifyIncomingMessage(1, threadId, title, true)
    }

    /** Nama obrolan [threadId]: nama grup untuk `g:<id>`, selain itu nama kontaknya. */
    suspend fun resolveThreadName(threadId: String): String {
        val groupId = ChatUtils.extractGroupId(threadId)
        if (groupId != null) return getGroupName(groupId)
        return contactDao.getContact(threadId)?.displayName ?: "Kontak"
    }

    /** Nama grup [groupId] di perangkat ini. */
    suspend fun getGroupName(groupId: String): String = db.groupDao().getGroup(groupId)?.name ?: "Grup"

    /** Susunan grup ke semua anggota (juga yang diundang) dan ke [extra] (yang baru dikeluarkan). */
    private suspend fun broadcastGroup(group: GroupEntity, extra: List<String> = emptyList(), deleted: Boolean = false) {
        val members = db.groupDao().getMembers(group.id)
        val payload = Payload(
            k = "group",
            groupId = group.id,
            group = GroupWire(group.id, group.name, group.version, members.map { it.accountId }, deleted.takeIf { it }),
            names = members.associate { it.accountId to it.name },
            peers = members.filter { it.pending }.map { it.accountId },
            ids = members.filter { it.admin }.map { it.accountId },
            ts = System.currentTimeMillis(),
        )
        val me = localId()
        for (id in members.map { it.accountId }.filter { it != me } + extra) {
            runCatching { deliver(id, payload, urgent = false) }
        }
    }

    /** Grup [groupId] yang kita kelola; selain admin ditolak. */
    private suspend fun requireAdmin(groupId: String): GroupEntity {
        val group = requireActiveSession(groupId)
        if (db.groupDao().getMemberByKey(groupId, localId())?.admin != true) throw IllegalStateException("Hanya admin yang bisa mengubah grup")
        return group
    }

    /** Menghapus grup [groupId], anggotanya, tanda terimanya dan obrolannya dari perangkat ini. */
    private suspend fun dropGroup(groupId: String) {
        execute("DELETE FROM group_receipts WHERE messageId IN (SELECT id FROM messages WHERE threadId = ?)", "g:$groupId")
        execute("DELETE FROM messages WHERE threadId = ?", "g:$groupId")
        db.groupDao().clearGroup(groupId)
        execute("DELETE FROM chat_groups WHERE id = ?", groupId)
        kvDao.remove("photo:g:$groupId")
        profilePhotos.value = profilePhotos.value - "g:$groupId"
        onMessagesChanged()
    }

    /** Satu pernyataan tulis lewat koneksi Room, sehingga pengamat tabel ikut diperbarui. */
    private suspend fun execute(sql: String, vararg args: Any?) {
        performSuspending(db, false, true) { connection ->
            connection.prepare(sql).use { stmt ->
                args.forEachIndexed { i, arg ->
                    when (arg) {
                        null -> stmt.bindNull(i + 1)
                        is Long -> stmt.bindLong(i + 1, arg)
                        is Int -> stmt.bindLong(i + 1, arg.toLong())
                        else -> stmt.bindText(i + 1, arg.toString())
                    }
                }
                stmt.step()
            }
        }
    }

    // ── sinkron, lisensi, pembaruan ───────────────────────────────────────

    /** Dijalankan setiap kali soket tersambung: lisensi; selain yang mendesak (push) juga [runSyncCycle]. */
    suspend fun sync(urgent: Boolean) {
        if (authToken == null) return
        maintenanceLock.withLock {
            runCatching { refreshLicense() }
            if (!urgent) runSyncCycle()
        }
    }

    /** Perawatan berkala: kunci, token push, sesi dengan anggota grup. */
    suspend fun runSyncCycle() {
        runCatching { maintainKeys() }
        runCatching { PushTokenUpdater(1, this).run() }
        runCatching { loadPublicKeys() }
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

    /** Menukarkan kode lisensi atau PIN khusus [code]: PIN baru disimpan, lalu status lisensi dibaca ulang. */
    @JvmName("authenticate")
    internal suspend fun authenticate(code: String): app.zenveren.net.VoucherResponse {
        val response = api.redeemPinVoucher(app.zenveren.net.PinVoucherRequest(code.trim()))
        response.pin?.let { kvDao.put(KvEntity("pin", it)); pin.value = it }
        runCatching { refreshLicense() }
        return response
    }

    /** Alamat sekali pakai untuk membuka akun ini di web. */
    suspend fun fetchStatus(): String = api.webLink().url

    // ── lampiran ──────────────────────────────────────────────────────────

    private val attachmentDir: File get() = File(downloader.app.filesDir, "lampiran")

    /** Lampiran di atas 100 MB ditolak sebelum diunggah. */
    private fun checkSize(size: Long?) {
        if (size != null && size > MAX_ATTACHMENT_BYTES) throw CompressionException("File terlalu besar. Batasnya 100 MB.")
    }

    /** Video atau file dari pemilih ([uri]) sebagai lampiran [fileName] ke [threadId]. */
    suspend fun uploadAttachment(threadId: String, uri: Uri, fileName: String): MessageEntity {
        checkReady()
        val resolver = downloader.app.contentResolver
        val (size, input) = withContext(Dispatchers.IO) {
            val size = resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            }
            checkSize(size)
            size to (resolver.openInputStream(uri) ?: throw IOException("file tidak bisa dibuka"))
        }
        val ref = downloader.uploadStream(UUID.randomUUID().toString(), input, sanitizeFileName(fileName), resolver.getType(uri) ?: mimeOf(fileName))
        checkSize(size ?: ref.size)
        return sendAttachment(UUID.randomUUID().toString(), threadId, ref, "", null)
    }

    /** [file] sebagai lampiran ke [threadId] dengan keterangan [caption]; [size] (bila diketahui) diperiksa dulu terhadap batas 100 MB. */
    suspend fun uploadFile(threadId: String, file: File, size: Long?, caption: String?, mimeType: String?): MessageEntity =
        uploadFileAs(UUID.randomUUID().toString(), threadId, file, size, caption, mimeType)

    private suspend fun uploadFileAs(id: String, threadId: String, file: File, size: Long?, caption: String?, mimeType: String?): MessageEntity {
        checkReady()
        checkSize(size ?: file.length())
        val input = withContext(Dispatchers.IO) { file.inputStream() }
        val ref = downloader.uploadStream(id, input, sanitizeFileName(file.name), mimeType ?: mimeOf(file.name))
        return sendAttachment(id, threadId, ref, caption, null)
    }

    /** Foto (mis. hasil penyunting gambar) dari [bytes] ke [threadId]. */
    suspend fun uploadMedia(threadId: String, bytes: ByteArray, fileName: String?, mimeType: String?, caption: String?): MessageEntity {
        checkReady()
        checkSize(bytes.size.toLong())
        val name = fileName ?: "foto.jpg"
        val ref = downloader.uploadStream(UUID.randomUUID().toString(), bytes.inputStream(), sanitizeFileName(name), mimeType ?: mimeOf(name))
        return sendAttachment(UUID.randomUUID().toString(), threadId, ref, caption, null)
    }

    /** Pesan suara: rekaman [file] (m4a) sepanjang [durationMs] ke [threadId]. */
    suspend fun createVoiceNote(file: File, threadId: String, durationMs: Long, caption: String?, replyTo: String?): MessageEntity {
        checkReady()
        checkSize(file.length())
        val input = withContext(Dispatchers.IO) { file.inputStream() }
        val ref = downloader.uploadStream(UUID.randomUUID().toString(), input, "suara.m4a", "audio/mp4").copy(durationMs = durationMs)
        return sendAttachment(UUID.randomUUID().toString(), threadId, ref, caption, replyTo)
    }

    /** Pesan dengan lampiran yang sudah diunggah [ref]; salinan terenkripsinya (lampiran/<id>) tetap di perangkat ini. */
    private suspend fun sendAttachment(id: String, threadId: String, ref: AttachmentRef, caption: String?, replyTo: String?): MessageEntity =
        send(
            MessageEntity(
                id = id,
                threadId = threadId,
                senderId = registrationId(),
                body = caption.orEmpty(),
                timestamp = System.currentTimeMillis(),
                status = "SENDING",
                attachmentId = ref.id,
                attachmentKey = ref.key,
                attachmentName = ref.name,
                attachmentMime = ref.mime,
                attachmentSize = ref.size,
                attachmentPath = File(attachmentDir, ref.id).path,
                attachmentStatus = "READY",
                attachmentDurationMs = ref.durationMs,
                replyToId = replyTo,
                waveform = ref.wave,
            ),
        )

    /**
     * Mengunduh salinan terenkripsi lampiran pesan [messageId] ke lampiran/<id>; salinan itu baru dipakai (READY) setelah
     * terbuka dengan kuncinya. Lampiran yang sudah dihapus server menjadi EXPIRED, yang rusak FAILED, gangguan jaringan tetap PENDING.
     */
    suspend fun downloadAttachment(messageId: String) {
        val message = messageDao.findById(messageId) ?: return
        val id = message.attachmentId ?: return
        if (message.attachmentStatus == "READY" && message.attachmentPath?.let { File(it).isFile } == true) return
        val target = File(attachmentDir, id)
        val status = withContext(Dispatchers.IO) {
            if (!ATTACHMENT_ID.matches(id)) return@withContext "EXPIRED"
            attachmentDir.mkdirs()
            val staged = File.createTempFile("unduh", null, attachmentDir)
            try {
                downloader.downloadClient.newCall(Request.Builder().url("${downloader.baseUrl}/$id").build()).execute().use { response ->
                    if (response.code == 404 || response.code == 410) return@withContext "EXPIRED"
                    if (!response.isSuccessful) return@withContext "PENDING"
                    response.body!!.byteStream().use { input -> staged.outputStream().use { input.copyTo(it) } }
                }
                try {
                    downloader.download(message.copy(attachmentPath = staged.path), OutputStream.nullOutputStream())
                } catch (e: IOException) {
                    return@withContext "FAILED"
                }
                if (staged.renameTo(target)) "READY" else "PENDING"
            } catch (e: IOException) {
                "PENDING"
            } finally {
                staged.delete()
            }
        }
        messageDao.updateAttachment(message.id, status, target.path.takeIf { status == "READY" })
        onMessagesChanged()
    }

    private fun mimeOf(name: String): String = URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"

    /** Baris pesan masuk [id] di [thread] dari [from]; lampiran menunggu diunduh (PENDING), koordinat di luar jangkauan dibuang. */
    private fun incomingRow(id: String, thread: String, from: String, payload: Payload, wuzz: Boolean): MessageEntity {
        val me = kvDao.getValue("account_id")
        val ref = payload.attachment
        val located = payload.lat != null && payload.lon != null && payload.lat in -90.0..90.0 && payload.lon in -180.0..180.0
        return MessageEntity(
            id = id,
            threadId = thread,
            senderId = from,
            body = payload.body ?: "",
            timestamp = payload.ts ?: System.currentTimeMillis(),
            status = "RECEIVED",
            attachmentId = ref?.id,
            attachmentKey = ref?.key,
            attachmentName = ref?.name?.let(::sanitizeFileName),
            attachmentMime = ref?.mime,
            attachmentSize = ref?.size,
            attachmentStatus = ref?.let { "PENDING" },
            attachmentDurationMs = ref?.durationMs,
            latitude = payload.lat.takeIf { located },
            longitude = payload.lon.takeIf { located },
            replyToId = payload.replyTo,
            mentionsMe = me != null && payload.mentions?.contains(me) == true,
            forwarded = payload.fwd == true,
            waveform = ref?.wave,
            wuzz = wuzz,
        )
    }

    // ── lokasi, Wuzz, mengetik ────────────────────────────────────────────

    /** Lokasi ([latitude], [longitude]) ke [threadId], dengan keterangan [caption]. */
    suspend fun sendLocation(threadId: String, latitude: Double, longitude: Double, caption: String?): MessageEntity {
        checkReady()
        require(latitude in -90.0..90.0 && longitude in -180.0..180.0) { "Lokasi tidak valid" }
        return send(
            MessageEntity(
                id = UUID.randomUUID().toString(),
                threadId = threadId,
                senderId = registrationId(),
                body = caption.orEmpty(),
                timestamp = System.currentTimeMillis(),
                status = "SENDING",
                latitude = latitude,
                longitude = longitude,
            ),
        )
    }

    /** Ajakan bertemu untuk orang di sekitar dengan [pin]: dia menjadi kontak dan menerima lokasi kita (akurasi [accuracy] meter). */
    suspend fun sendMeetingRequest(pin: String, latitude: Double, longitude: Double, accuracy: Float): MessageEntity {
        val contact = resolveRecipient(pin, null)
        return sendLocation(contact.accountId, latitude, longitude, "Ayo bertemu! Saya di sekitar sini (±${accuracy.roundToInt()} m).")
    }

    /** Wuzz ke kontak [threadId]: pesan yang menggetarkan ponsel penerima; hanya di obrolan pribadi. */
    suspend fun sendWuzz(threadId: String): MessageEntity {
        if (ChatUtils.extractGroupId(threadId) != null) throw IllegalArgumentException("Wuzz hanya untuk obrolan pribadi")
        return sendText(UUID.randomUUID().toString(), threadId, "Wuzz!", null, null, wuzz = true)
    }

    /** Tanda sedang mengetik di [threadId] (bila "Tanda sedang mengetik" menyala); "mulai" paling sering tiap 5 detik, "berhenti" hanya setelah "mulai". */
    suspend fun setTyping(threadId: String, typing: Boolean) {
        if (!downloader.app.getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE).getBoolean("typing_indicators", true)) return
        val now = System.currentTimeMillis()
        if (typing) {
            val last = typingSent[threadId]
            if (last != null && now - last < TYPING_RESEND_MS) return
            typingSent[threadId] = now
        } else if (typingSent.remove(threadId) == null) {
            return
        }
        TypingSender(now, typing, threadId, this).run()
    }

    /** Apakah rekan di [threadId] sedang mengetik. */
    fun isTyping(threadId: String): Boolean = (typingThreads.value[threadId] ?: 0L) > System.currentTimeMillis()

    // ── pesan terjadwal ───────────────────────────────────────────────────

    /** Menjadwalkan [body] (dengan lampiran [mediaPath] bila ada) ke [peerId] pada [at]; jadwal kosong atau yang sudah lewat ditolak. */
    suspend fun scheduleMessage(peerId: String, body: String, at: Long, mediaPath: String?, now: Long): ScheduledMessage {
        val media = mediaPath?.takeIf { it.isNotBlank() }
        if (body.isBlank() && media == null) throw ChatException("Pesan kosong tidak bisa dijadwalkan.")
        if (at <= now) throw ChatException("Waktu kirim sudah lewat.")
        val item = ScheduledMessage(UUID.randomUUID().toString(), peerId, body, at, media, now)
        scheduleLock.withLock { storeScheduled(scheduledMessages.value + item) }
        return item
    }

    /** Membatalkan pesan terjadwal [id]. */
    suspend fun removeItemByKey(id: String) {
        scheduleLock.withLock { storeScheduled(scheduledMessages.value.filter { it.id != id }) }
    }

    /**
     * Mengirim pesan terjadwal yang sudah waktunya ([now]). Pesan yang sudah tersimpan di obrolan (terkirim atau FAILED)
     * keluar dari jadwal; yang gagal sebelum itu karena jaringan dicoba lagi semenit kemudian.
     */
    suspend fun syncGroupReceipts(now: Long) {
        val (due, _) = ChatDates.partitionByTimestamp(scheduledMessages.value, now)
        for (item in due) {
            val failure = runCatching { deliverScheduled(item) }.exceptionOrNull()
            val retry = failure is IOException && messageDao.findById(item.id) == null
            scheduleLock.withLock {
                val rest = scheduledMessages.value.filter { it.id != item.id }
                storeScheduled(if (retry) rest + item.copy(at = System.currentTimeMillis() + 60_000L) else rest)
            }
        }
    }

    /** Soket tersambung lagi ([now]): pesan terjadwal yang jatuh tempo selama luring dikirim sekarang. */
    suspend fun onOnline(now: Long) = syncGroupReceipts(now)

    /** Mengirim [item] sebagai pesan biasa dengan id yang sama (pengiriman ulang tidak menggandakannya). */
    suspend fun deliverScheduled(item: ScheduledMessage): MessageEntity {
        val media = item.mediaPath?.let(::File)?.takeIf { it.isFile }
        return if (media != null) uploadFileAs(item.id, item.peerId, media, null, item.body, null) else sendText(item.id, item.peerId, item.body, null, null)
    }

    private suspend fun storeScheduled(list: List<ScheduledMessage>) {
        val sorted = list.sortedWith(SortComparator(1))
        withContext(Dispatchers.IO) { ScheduleClearCoroutine(sorted, this@ChatAccount, null, 1).invoke(null, null) }
        scheduledMessages.value = sorted
        onScheduleChanged(sorted.firstOrNull()?.at)
    }

    // ── integrasi (webhook) ───────────────────────────────────────────────

    /**
     * Integrasi baru [name]: pasangan kunci untuk alamat webhook di server, dengan rahasia HMAC bila [requireSignature].
     * Mengembalikan rahasia itu, atau alamat webhook bila tanpa rahasia. Status 409: sudah 20 integrasi.
     */
    suspend fun registerDevice(name: String, requireSignature: Boolean): String {
        val keyPair = ECKeyPair.generate()
        val secret = if (requireSignature) ByteArray(32).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) } else null
        val created = try {
            api.createWebhook(WebhookCreateRequest(encoder.encodeToString(keyPair.publicKey.serialize()), requireSignature))
        } catch (e: HttpException) {
            throw HttpStatusException(e.code(), e.message())
        }
        val integration = IntegrationEntity(
            created.id, name.trim().ifEmpty { "Webhook" }, encoder.encodeToString(keyPair.privateKey.serialize()), secret,
            ApiClientFactory.baseUrl.trimEnd('/') + "/" + created.path.trimStart('/'), System.currentTimeMillis(),
        )
        execute(
            "INSERT OR REPLACE INTO integrations (id, name, privateKey, secret, url, createdAt) VALUES (?, ?, ?, ?, ?, ?)",
            integration.id, integration.name, integration.privateKey, integration.secret, integration.url, integration.createdAt,
        )
        onMessagesChanged()
        return secret ?: integration.url
    }

    /** Integrasi di perangkat ini, urut menurut waktu dibuat. */
    suspend fun listIntegrations(): List<IntegrationEntity> = withContext(Dispatchers.IO) {
        db.query("SELECT id, name, privateKey, secret, url, createdAt FROM integrations ORDER BY createdAt", arrayOf()).use { c ->
            buildList { while (c.moveToNext()) add(IntegrationEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5))) }
        }
    }

    /** Mematikan webhook [webhookId] di server (yang sudah tidak ada dianggap selesai), lalu menghapus integrasi dan obrolannya di sini. */
    suspend fun deleteRemoteRecord(webhookId: String) {
        val response = api.deleteWebhook(webhookId)
        if (!response.isSuccessful && response.code() != 404) throw HttpException(response)
        execute("DELETE FROM integrations WHERE id = ?", webhookId)
        execute("DELETE FROM messages WHERE threadId = ?", MessageUtils.WIRE_PREFIX + webhookId)
        onMessagesChanged()
    }

    /**
     * Menyelaraskan integrasi dengan server: [removeId] (bila ada) dihapus dulu. Mengembalikan webhook di server yang tidak
     * punya integrasi di perangkat ini (alamat lama, mis. setelah pasang ulang tanpa cadangan); kirimannya dibuang.
     */
    suspend fun syncIntegration(removeId: String?): List<WebhookInfo> {
        if (removeId != null) deleteRemoteRecord(removeId)
        val local = listIntegrations().map { it.id }.toSet()
        return api.listWebhooks().webhooks.filter { it.id !in local }
    }

    /**
     * Kiriman webhook dari server, disimpan di obrolan `wh:<id>` integrasinya: JSON {source, kind, text, time} ("time" ISO 8601
     * atau detik Unix) atau teks biasa. Kiriman untuk integrasi yang tidak ada di sini, atau yang tanda tangan HMAC-SHA256-nya
     * tidak cocok dengan rahasia integrasi, dibuang.
     */
    suspend fun handleWebhook(request: WebhookRequest): Boolean {
        val integration = listIntegrations().firstOrNull { it.id == request.webhookId } ?: return false
        val delivery = request.delivery
        val id = "wh-" + (request.id ?: sha256Hex(request.webhookId + delivery.at + delivery.b))
        if (messageDao.findById(id) != null) return false
        val raw = runCatching { decoder.decode(delivery.b) }.getOrNull() ?: return false
        val secret = integration.secret
        if (secret != null && !webhookSignatureValid(secret, raw, delivery.sig)) return false
        val content = String(raw, Charsets.UTF_8)
        val json = if (delivery.ct?.contains("json", ignoreCase = true) == true || content.trimStart().startsWith("{")) {
            runCatching { KontakUtils.json.parseToJsonElement(content) as? JsonObject }.getOrNull()
        } else {
            null
        }
        fun field(name: String) = (json?.get(name) as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()?.takeIf { it.isNotEmpty() }
        val text = if (json != null) field("text") ?: return false else content.trim().takeIf { it.isNotEmpty() } ?: return false
        val kind = field("kind")
        val time = (json?.get("time") as? JsonPrimitive)?.let { parseWebhookTime(it.content) }
        messageDao.insert(
            MessageEntity(
                id = id,
                threadId = MessageUtils.WIRE_PREFIX + integration.id,
                senderId = field("source") ?: integration.name,
                body = if (kind != null) "[$kind] $text" else text,
                timestamp = time ?: delivery.at.takeIf { it > 0 } ?: System.currentTimeMillis(),
                status = "RECEIVED",
            ),
        )
        onMessagesChanged()
        return true
    }

    // ── profil ────────────────────────────────────────────────────────────

    /** Isi profil [name] (nama tampilan: `display_name`) menjadi [value]. */
    suspend fun login(name: String, value: String) = updateProfileField(name, value, null)

    /**
     * Isi profil [key] menjadi [value] (kosong: dihapus). Nama tampilan (`display_name`, 1–100 karakter) didaftarkan ke server
     * dulu; nilai yang diterima server dicatat di [announcedKey] (bawaan `<key>_announced`).
     */
    suspend fun updateProfileField(key: String, value: String?, announcedKey: String?) {
        val text = value?.trim()?.takeIf { it.isNotEmpty() }
        if (key == "display_name") {
            if (text == null || text.length > 100) throw ChatException("Nama harus 1 sampai 100 karakter.")
            val response = api.registration(RegistrationRequest(text))
            if (!response.isSuccessful) throw HttpException(response)
            kvDao.put(KvEntity(announcedKey ?: "${key}_announced", text))
        }
        if (text == null) kvDao.remove(key) else kvDao.put(KvEntity(key, text))
    }

    suspend fun uploadAvatar(bytes: ByteArray) = uploadPhoto(bytes)

    /**
     * Foto profil sendiri [bytes] (null: dihapus): disimpan di perangkat ini (`own_photo`) lalu dikirim terenkripsi ke kontak
     * yang sudah disetujui; server tidak menyimpannya.
     */
    suspend fun uploadPhoto(bytes: ByteArray?) {
        if (bytes != null && (bytes.isEmpty() || bytes.size > MAX_PHOTO_BYTES)) throw CompressionException("Foto terlalu besar.")
        val now = System.currentTimeMillis()
        kvDao.put(KvEntity("own_photo", "$now:" + (bytes?.let { encoder.encodeToString(it) } ?: "")))
        profileAvatar.value = bytes
        syncPendingPhotos(now)
    }

    /** Mengirim foto profil sendiri ke kontak yang disetujui dan belum menerima versi terakhirnya (`photo_sent:<id>`). */
    suspend fun syncPendingPhotos(now: Long) {
        val stamp = kvDao.getValue("own_photo")?.substringBefore(':')?.toLongOrNull()?.takeIf { it <= now } ?: return
        val photo = readOwnPhoto(kvDao)?.second
        for (contact in contactDao.getContacts().filter { it.state == "ACCEPTED" }) {
            val sent = kvDao.getValue("photo_sent:${contact.accountId}")?.toLongOrNull() ?: 0L
            if (sent >= stamp) continue
            runCatching { deliver(contact.accountId, Payload(k = "photo", photo = photo?.let { encoder.encodeToString(it) } ?: "", ts = stamp), urgent = false) }
                .onSuccess { updateLastRead(contact.accountId, stamp) }
        }
    }

    /** Foto profil [photo] (Base64, kosong: dihapus) dari kontak [from] yang disetujui, bila lebih baru dari yang tersimpan (`photo:<id>`). */
    private suspend fun storePeerPhoto(from: String, photo: String, stamp: Long) {
        if (contactDao.getContact(from)?.state != "ACCEPTED") return
        val stored = kvDao.getValue("photo:$from")?.substringBefore(':')?.toLongOrNull() ?: 0L
        if (stamp <= stored) return
        val bytes = if (photo.isEmpty()) null else runCatching { decoder.decode(photo) }.getOrNull()?.takeIf { it.size <= MAX_PHOTO_BYTES } ?: return
        kvDao.put(KvEntity("photo:$from", "$stamp:$photo"))
        profilePhotos.value = if (bytes == null) profilePhotos.value - from else profilePhotos.value + (from to bytes)
    }

    private fun readPeerPhotos(): Map<String, ByteArray> =
        db.query("SELECT key, value FROM kv WHERE key GLOB 'photo:*'", arrayOf()).use { c ->
            buildMap {
                while (c.moveToNext()) {
                    val data = c.getString(1).substringAfter(':', "")
                    if (data.isNotEmpty()) runCatching { decoder.decode(data) }.getOrNull()?.let { put(c.getString(0).removePrefix("photo:"), it) }
                }
            }
        }

    // ── push ──────────────────────────────────────────────────────────────

    /** Mendaftarkan token push terbaru ke server bila belum terkirim (KV `push_token_sent`, `push_enabled`). */
    suspend fun refreshPushToken() = PushTokenUpdater(1, this).run()

    // ── keluar ────────────────────────────────────────────────────────────

    /** Menghapus akun di server dengan kode pemulihan, lalu semua data akun di perangkat ini. */
    suspend fun deleteAccount() {
        val recoveryCode = kvDao.getValue("recovery_code") ?: throw IllegalStateException("belum terdaftar")
        val response = api.deleteAccount(DeleteAccountRequest(recoveryCode))
        if (!response.isSuccessful) throw HttpException(response)
        wipeLocalData()
    }

    /** Memutus soket dan melupakan token; data lokal dihapus pemanggil. */
    suspend fun logout() {
        socket.disconnect()
        authToken = null
        pin.value = null
        license.value = null
        accountStatus.value = null
        profilePhotos.value = emptyMap()
        profileAvatar.value = null
    }

    /** Sesi berakhir (token ditolak): semua data akun di perangkat ini dihapus. */
    suspend fun wipeLocalData() {
        logout()
        withContext(Dispatchers.IO) {
            // The app lock outlives the session: ZenverenApp.clearSession() re-engages it.
            val lock = listOf("lock_pin", "lock_duress", "lock_timeout").mapNotNull { key -> kv.getValue(key)?.let { KvEntity(key, it) } }
            db.clearAllTables()
            lock.forEach(kv::put)
            File(downloader.app.filesDir, "lampiran").deleteRecursively()
        }
        mutedThreads.value = emptyMap()
        identityWarnings.clear()
        scheduledMessages.value = emptyList()
        onMessagesChanged()
    }

    // ── teman sekitar ─────────────────────────────────────────────────────

    /** Id akun kontak yang sudah diterima yang terlihat di sekitar pada pencarian terakhir. */
    val eventFlow = MutableStateFlow<Set<String>>(emptySet())

    /** Mencatat posisi ini di server dan mengambil orang lain yang terlihat dalam [radiusKm] km darinya. */
    suspend fun loadNearbyItems(latitude: Double, longitude: Double, radiusKm: Int): List<app.zenveren.net.NearbyRemotePerson> {
        val people = api.nearby(app.zenveren.net.NearbyRequest(latitude, longitude, radiusKm)).people
        val pins = people.mapTo(HashSet()) { it.pin }
        eventFlow.value = contactDao.getContacts().filter { it.state == "ACCEPTED" && it.pin in pins }.mapTo(LinkedHashSet()) { it.accountId }
        return people
    }

    /** Menarik ponsel ini dari daftar sekitar di server. */
    suspend fun emitStartup() {
        val response = api.removeNearby()
        if (!response.isSuccessful) throw HttpException(response)
    }

    companion object {
        private val mutedSerializer = MapSerializer(String.serializer(), Long.serializer())
        private val OUTGOING_STATES = listOf("FAILED", "SENDING", "SENT", "DELIVERED", "READ")
        const val MAX_GROUP_MEMBERS = 250
        const val MAX_ATTACHMENT_BYTES = 100L * 1024 * 1024
        private const val TYPING_TIMEOUT_MS = 10_000L
        private const val TYPING_RESEND_MS = 5_000L
        private val ATTACHMENT_ID = Regex("[A-Za-z0-9_-]{1,128}")
        private val scheduledSerializer = ListSerializer(ScheduledMessage.serializer())
        const val MAX_PHOTO_BYTES = 512 * 1024

        /** Foto profil sendiri dari KV `own_photo` ("<waktu>:<Base64>"): waktu dan isinya (null bila sudah dihapus). */
        fun readOwnPhoto(kv: KvDao): Pair<Long, ByteArray?>? {
            val entry = kv.getValue("own_photo") ?: return null
            val stamp = entry.substringBefore(':').toLongOrNull() ?: return null
            val data = entry.substringAfter(':', "")
            return stamp to (if (data.isEmpty()) null else runCatching { Base64.getDecoder().decode(data) }.getOrNull())
        }

        /** HMAC-SHA256 (heksadesimal, boleh berawalan `sha256=`) isi [body] dengan [secret]. */
        fun webhookSignatureValid(secret: String, body: ByteArray, signature: String?): Boolean {
            val given = signature?.trim()?.removePrefix("sha256=")?.lowercase() ?: return false
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")) }
            val expected = mac.doFinal(body).joinToString("") { "%02x".format(it) }
            return MessageDigest.isEqual(expected.toByteArray(), given.toByteArray())
        }

        /** Waktu kiriman webhook: detik Unix atau ISO 8601; null bila tidak terbaca. */
        fun parseWebhookTime(text: String): Long? =
            text.trim().toLongOrNull()?.let { it * 1000 }
                ?: runCatching { OffsetDateTime.parse(text.trim()).toInstant().toEpochMilli() }.getOrNull()
                ?: runCatching { Instant.parse(text.trim()).toEpochMilli() }.getOrNull()

        fun readScheduled(kv: KvDao): List<ScheduledMessage> =
            kv.getValue("scheduled_messages")?.let { runCatching { KontakUtils.json.decodeFromString(scheduledSerializer, it) }.getOrNull() }
                ?: emptyList()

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
        suspend fun runSyncCycle(account: ChatAccount) = account.runSyncCycle()

        @JvmStatic
        suspend fun ensureSessionEstablished(account: ChatAccount, peerId: String) = account.ensureSessionEstablished(peerId)

        /**
         * Sesi dengan anggota [groupId] dari [bundle] (tanpa pre-key sekali pakai); kunci pengirimannya dicatat di [keys] dan di
         * keanggotaannya. Kunci identitas yang berbeda dari yang dikenal tidak dipakai: akunnya masuk [changed] dan kunci itu
         * ditahan di kontaknya sampai pengguna menerimanya.
         */
        @JvmStatic
        suspend fun handleMemberIdentityChange(account: ChatAccount, groupId: String, bundle: GroupBundle, changed: MutableSet<String>, keys: MutableMap<String, String>) {
            val decoder = account.decoder
            val peerId = bundle.accountId
            val identity = IdentityKey(decoder.decode(bundle.identityKey))
            val known = account.signal.getIdentity(account.sessions.toAddress(peerId))
            if (known != null && known != identity) {
                changed.add(peerId)
                account.contactDao.getContact(peerId)?.let { account.contactDao.upsert(it.copy(pendingIdentityBase64 = bundle.identityKey)) }
                return
            }
            val preKeys = PreKeyBundle(
                bundle.registrationId, 1, -1, null,
                bundle.signedPrekey.keyId, ECPublicKey(decoder.decode(bundle.signedPrekey.publicKey)), decoder.decode(bundle.signedPrekey.signature),
                identity,
                bundle.kyberPrekey.keyId, KEMPublicKey(decoder.decode(bundle.kyberPrekey.publicKey)), decoder.decode(bundle.kyberPrekey.signature),
            )
            if (!account.sessions.hasActiveSession(peerId)) account.sessions.processBundle(account.registrationId(), peerId, preKeys)
            keys[peerId] = bundle.deliveryKey
            account.db.groupDao().getMemberByKey(groupId, peerId)?.let { account.db.groupDao().upsertMember(it.copy(deliveryKey = bundle.deliveryKey)) }
        }

        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
