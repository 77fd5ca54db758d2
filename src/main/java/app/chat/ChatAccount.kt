package app.chat

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.room.util.performSuspending
import app.database.ContactEntity
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.database.GroupReceiptEntity
import app.database.GroupDao_Impl
import app.database.KvDao
import app.database.KvEntity
import app.database.MessageEntity
import app.database.UnreadRef
import app.database.DatabaseAction
import app.database.DatabaseAction2
import app.database.DispatchFunction
import app.db.DatabaseHelper
import app.db.queries.QueryAction
import app.work.ChannelFactory
import app.kit.ObjectWrapper
import app.signal.DeviceCredentials
import app.zenveren.ZenverenApp
import data.GroupLimitException
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import app.zenveren.data.AppDatabase
import app.zenveren.installer.syncProfile
import app.database.IntegrationEntity
import app.zenveren.net.AccountResponse
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.DeleteAccountRequest
import okhttp3.Request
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
import java.nio.ByteBuffer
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.signal.libsignal.metadata.ProtocolException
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
    @JvmField
    val kv: KvDao = db.kvDao()
    val kvDao: KvDao get() = kv
    @JvmField
    val groupStore: KvDao = kv
    val messageDao get() = db.messageDao()
    val contactDao get() = db.contactDao()
    val sessionStore: SessionManager get() = sessions
    val identityStore = IdentityTrust()
    @JvmField
    val decoder: Base64.Decoder = Base64.getDecoder()
    val base64Decoder: Base64.Decoder get() = decoder
    val encoder: Base64.Encoder = Base64.getEncoder()

    /** The socket this account's messages and call signals travel on. */
    @JvmField
    val connection: SocketClient = socket

    /** The attachment store (encrypted copies under [DatabaseHelper.file], opened ones in its cache). */
    @JvmField
    val settings: DatabaseHelper = downloader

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

    /** [profilePhotos] as the peer photo store ([PrefetchJob]) and the group photo store ([GphotoFetchJob]) write it. */
    @JvmField
    val loadingState = profilePhotos

    @JvmField
    val presenceState = profilePhotos
    val peerPhotos get() = profilePhotos

    /** Foto grup ada di [profilePhotos] dengan kunci [GroupPhotoKey.of]. */
    val groupPhotos get() = profilePhotos

    /** Foto profil sendiri (KV `own_photo`), null bila tidak ada. */
    val profileAvatar = MutableStateFlow(readOwnPhoto(kvDao)?.second)
    val mutedThreads = MutableStateFlow(readMutedThreads(kvDao))
    val isSyncingFlow = MutableStateFlow(kvDao.getValue("push_enabled")?.toBoolean())
    val identityWarnings: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    /** Obrolan tempat rekan sedang mengetik, dengan batas waktu tandanya (ms). */
    val typingThreads = MutableStateFlow<Map<String, Long>>(emptyMap())
    private val typingSent = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** The chat open on screen, or null. */
    @JvmField var activeChat: String? = null
    var activePeerId: String?
        get() = activeChat
        set(value) { activeChat = value }

    fun setChatOpen(chatId: String, open: Boolean) {
        if (open) activeChat = chatId else if (activeChat == chatId) activeChat = null
    }

    /** Permintaan ulang kunci pengirim yang baru dikirim: grup → akun → batas waktu jeda (ms). */
    val cooldownState = MutableStateFlow<Map<String, Map<String, Long>>>(emptyMap())

    /** Pesan terjadwal (KV `scheduled_messages`), urut menurut waktu kirim. */
    val scheduledMessages = MutableStateFlow(readScheduled(kvDao))

    /** Dipanggil dengan waktu kirim terjadwal berikutnya (null bila tidak ada), agar aplikasi menjadwalkan kerja "kirim-terjadwal". */
    var onScheduleChanged: (Long?) -> Unit = {}

    private val syncLock = Mutex()
    private val sendLock = Mutex()
    private val maintenanceLock = Mutex()
    private val statusLock = Mutex()
    private val scheduleLock = Mutex()
    private val photoLock = Mutex()
    private val random = SecureRandom()
    private val startedAt = System.currentTimeMillis()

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

    /** Membisukan obrolan [chatId] sampai [until]. */
    suspend fun updateDeadline(chatId: String, until: Long) = app.actions.storeMutedThreads(this, chatId, until)

    /** Obrolan [chatId] dibisukan sampai [until]; null membunyikannya lagi. */
    suspend fun refreshTarget(chatId: String, until: Long?) = app.actions.storeMutedThreads(this, chatId, until)

    // ── pendaftaran dan pemulihan ─────────────────────────────────────────

    /** Membuat akun baru lalu menyimpan PIN dan kode pemulihannya di cadangan perangkat (Block Store), bila ada. */
    suspend fun storeCredentials(name: String?): AccountCredentials =
        fetchAccount(name).also { runCatching { saveDeviceCredentials() } }

    /** Akun baru dari server: PIN dari server, kode pemulihan 30 angka yang hanya disimpan di sini. */
    suspend fun fetchAccount(name: String?): AccountCredentials = withContext(Dispatchers.IO) {
        val recoveryCode = (1..30).joinToString("") { random.nextInt(10).toString() }
        val response = api.register(RegisterRequest(sha256Hex(recoveryCode), name?.trim()?.takeIf { it.isNotEmpty() }))
        publishStatus(response, recoveryCode, name)
        AccountCredentials(response.accountId, response.pin, recoveryCode)
    }

    /** Masuk kembali di ponsel baru dengan PIN dan kode pemulihan. */
    suspend fun requestRecoveryAuth(pin: String, recoveryCode: String): AccountCredentials = withContext(Dispatchers.IO) {
        val response = api.recover(RecoverRequest(pin, recoveryCode))
        publishStatus(response, recoveryCode, null)
        AccountCredentials(response.accountId, response.pin, recoveryCode)
    }

    /** PIN dan kode pemulihan akun ini disimpan di Block Store perangkat, sehingga akun pulih sendiri setelah aplikasi dipasang ulang. */
    suspend fun saveDeviceCredentials() {
        val store = ObjectWrapper(downloader.app as? ZenverenApp ?: return)
        val (pin, recoveryCode) = setting(12) as Pair<*, *>
        store.storeDeviceCredentials(DeviceCredentials(pin as String? ?: return, recoveryCode as String? ?: return))
    }

    /**
     * Tanpa akun di perangkat ini: akun yang PIN dan kode pemulihannya tersimpan di Block Store dipulihkan (yang ditolak server
     * dihapus dari sana). Mengembalikan apakah akun dipulihkan.
     */
    suspend fun restoreCredentials(): Boolean {
        if (authToken != null) return false
        val store = ObjectWrapper(downloader.app as? ZenverenApp ?: return false)
        val credentials = runCatching { store.readDeviceCredentials() }.getOrNull() ?: return false
        return try {
            requestRecoveryAuth(credentials.pin, credentials.recoveryCode)
            true
        } catch (e: HttpException) {
            if (e.code() in 400..499) runCatching { store.deleteDeviceCredentials() }
            false
        }
    }

    /** Menyimpan akun [response] dengan [recoveryCode] (dan nama [name]) di perangkat ini, lalu [authenticateRecovery]. */
    suspend fun publishStatus(response: AccountResponse, recoveryCode: String, name: String?) {
        kvDao.put(KvEntity("account_id", response.accountId))
        PeerSessionLambda(this, response.pin, 0)(scope)
        kvDao.put(KvEntity("recovery_code", recoveryCode))
        if (name != null) PeerSessionLambda(this, name, 2)(scope)
        validateToken(response.token)
        authenticateRecovery()
        pin.value = response.pin
    }

    /** Identitas baru untuk perangkat ini; kuncinya diunggah (pesan ke identitas lama tidak lagi diterima server), lalu tersambung. */
    suspend fun authenticateRecovery() {
        val identity = IdentityKeyPair.generate()
        kvDao.put(KvEntity("identity_key_pair", encoder.encodeToString(identity.serialize())))
        kvDao.put(KvEntity("registration_id", KeyHelper.generateRegistrationId(false).toString()))
        refreshPreKeys(keyCount = 100, refreshSigned = true)
        socket.reconnect()
    }

    /** Token sesi baru [token]: disimpan dan dipakai API serta soket. */
    suspend fun validateToken(token: String) {
        authToken = token
        PeerSessionLambda(this, token, 9)(scope)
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
        val last = setting(5) as Long
        if (now - last < 86_400_000L) return
        keyRotationCheck(this)
        setting(4)
    }

    /** One read or write of this account's settings ([SettingsReadTask] kind [kind]), off the main thread. */
    internal suspend fun setting(kind: Int): Any? = withContext(Dispatchers.IO) { SettingsReadTask(this@ChatAccount, null, kind).invoke(this, null) }

    /** Token baru dari server; token yang ditolak (401) mengakhiri sesi. */
    suspend fun refreshToken() {
        if (authToken == null) return
        try {
            validateToken(api.refreshAccount().token)
            socket.reconnect()
        } catch (e: HttpException) {
            if (e.code() == 401) onSessionExpired() else throw e
        }
    }

    /** Sertifikat pengirim dari server, disimpan selama masih berlaku lebih dari satu jam. */
    suspend fun senderCertificate(): SenderCertificate = SenderCertificateCoroutine(3, this)() as SenderCertificate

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

    /** Sesi dengan [peerId] dibangun ulang dari bundel kuncinya yang sekarang (kunci pengirimannya diambil lagi). */
    suspend fun refreshKeys(peerId: String) {
        withContext(Dispatchers.IO) { sendLock.withLock { PeerSessionLambda(this@ChatAccount, peerId, 12)(scope) } }
        contactDao.getContact(peerId)?.let { contactDao.upsert(it.copy(deliveryKey = null)) }
        getOrCreateContact(peerId)
        ensureSessionEstablished(peerId)
    }

    /** Kunci pengiriman [peerId] yang diperlukan server; diambil dan disimpan bila belum dikenal. */
    suspend fun fetchLatestKey(peerId: String): String = getCachedKey(peerId) ?: getOrCreateContact(peerId).deliveryKey!!

    /** Kunci pengiriman [peerId] yang tersimpan: di kontaknya, atau di keanggotaan grupnya; null bila belum ada. */
    suspend fun getCachedKey(peerId: String): String? =
        contactDao.getContact(peerId)?.deliveryKey ?: performSuspending(db, true, false, QueryAction(peerId, 17)) as String?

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
                ?: ContactEntity(found.accountId, KontakUtils.sanitizeName(name, found.pin ?: pin), found.pin ?: pin, "PENDING_OUT"),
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

    /** Menulis pesan teks ke [thread] (dengan pratinjau tautan pertamanya) lalu mengirimnya; status SENDING → SENT, atau FAILED. */
    suspend fun sendMessage(thread: String, body: String, replyTo: String?, mentions: List<String>?): MessageEntity = withContext(Dispatchers.IO) {
        checkReady()
        val preview = useAddressDns(body)?.let { KontakUtils.json.encodeToString(LinkPreview.serializer(), it) }
        send(buildMessage(thread).copy(body = body, replyToId = replyTo, linkPreview = preview), mentions)
    }

    /** Pesan teks [body] ber-id [id] ke [thread] (Wuzz bila [wuzz]); kiriman ulang dengan id yang sama tidak menggandakannya. */
    suspend fun postMessage(id: String, thread: String, wuzz: Boolean, body: String): MessageEntity = withContext(Dispatchers.IO) {
        checkReady()
        send(buildMessage(thread).copy(id = id, body = body, wuzz = wuzz))
    }

    /** Pesan keluar baru yang masih kosong dari akun sendiri ke [thread], berstatus SENDING. */
    suspend fun buildMessage(thread: String): MessageEntity =
        MessageEntity(UUID.randomUUID().toString(), thread, registrationId(), "", System.currentTimeMillis(), "SENDING")

    /** Menyimpan pesan keluar [message] lalu mengirimnya ke obrolannya; status SENDING → SENT, atau FAILED. */
    private suspend fun send(message: MessageEntity, mentions: List<String>? = null): MessageEntity {
        messageDao.insert(message)
        onMessagesChanged()
        transmit(message, mentions)
        return message
    }

    private suspend fun transmit(message: MessageEntity, mentions: List<String>?) {
        try {
            dispatchMessage(message.threadId, message, mentions)
            raiseStatus("SENT", message.threadId, listOf(message.id))
        } catch (e: Exception) {
            raiseStatus("FAILED", message.threadId, listOf(message.id))
            throw e
        } finally {
            onMessagesChanged()
        }
    }

    /**
     * Pesan keluar [message] ke obrolan [thread]: ke semua anggota grup `g:<id>`, atau ke satu akun (yang belum menyetujui
     * permintaan kita, PENDING_OUT, menerima juga nama tampilan kita).
     */
    suspend fun dispatchMessage(thread: String, message: MessageEntity, mentions: List<String>?) {
        val payload = payloadOf(message, mentions)
        val groupId = ChatUtils.extractGroupId(thread)
        if (groupId != null) {
            distributeToRecipients(groupId, payload, false, false)
        } else {
            val requested = contactDao.getContact(thread)?.state == "PENDING_OUT"
            deliver(thread, if (requested) payload.copy(name = kvDao.getValue("display_name")) else payload)
        }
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
            lp = message.linkPreview?.let { runCatching { KontakUtils.json.decodeFromString(LinkPreview.serializer(), it) }.getOrNull() },
        )
    }

    /** Mengirim ulang pesan [messageId] yang belum terkirim. */
    suspend fun sendMessage(messageId: String) {
        checkReady()
        refreshMessage(messageDao.findById(messageId) ?: return)
    }

    /** Mengirim ulang pesan keluar [message] bila masih FAILED atau SENDING. */
    suspend fun refreshMessage(message: MessageEntity) {
        if (message.status != "FAILED" && message.status != "SENDING") return
        transmit(message, null)
    }

    /**
     * Pesan keluar yang masih SENDING sejak sebelum [since] (kiriman terputus, mis. aplikasi ditutup) dikirim ulang.
     * Mengembalikan jumlah yang terkirim dan yang gagal.
     */
    suspend fun processUpdatesSince(since: Long): Pair<Int, Int> {
        val me = localId()
        @Suppress("UNCHECKED_CAST")
        val pending = (performSuspending(db, true, false, DispatchFunction(6)) as List<MessageEntity>)
            .filter { it.senderId == me && it.timestamp < since }.map { PendingUpdate(it.id, it.threadId) }
        var sent = 0
        var failed = 0
        for (update in pending) {
            val message = messageDao.findById(update.messageId)?.takeIf { it.threadId == update.threadId } ?: continue
            if (runCatching { refreshMessage(message) }.isSuccess) sent++ else failed++
        }
        return sent to failed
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
                syncMessages(peerId, request.envelope, request.recipientIdentity, urgent, ephemeral)
            }
        }

    /**
     * Menyerahkan amplop tersegel [envelope] untuk [peerId] (dengan kunci identitas [identity] yang kita kenal) ke server.
     * Server menolak (409) bila identitas itu bukan lagi milik [peerId]: kunci barunya ditahan di kontaknya.
     */
    suspend fun syncMessages(peerId: String, envelope: String, identity: String?, urgent: Boolean, ephemeral: Boolean): Boolean =
        try {
            chatApi.fanOut(SealedRequest(peerId, fetchLatestKey(peerId), envelope, identity, urgent, ephemeral)).accepted
        } catch (e: HttpException) {
            if (e.code() == 409) flagChangedIdentity(peerId)
            throw e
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
        val sent = socket.trySend(buildJsonObject { put("type", type); put("to", to); put("envelope", fetchToken(to, payload)) })
        if (!sent) throw IllegalStateException("Tidak tersambung ke server")
    }

    /** [payload] tersegel untuk [to] (Base64), tanpa kunci pengiriman: untuk sinyal yang diteruskan soket. */
    suspend fun fetchToken(to: String, payload: Payload): String = withContext(Dispatchers.IO) {
        sendLock.withLock {
            ensureSessionEstablished(to)
            encoder.encodeToString(sessions.encryptSealed(registrationId(), to, senderCertificate(), serializeToBytes(payload)))
        }
    }

    /** Menandai pesan masuk [thread] terbaca (notifikasinya dicabut); pengirimnya (di grup: tiap pengirim) menerima tanda baca. */
    suspend fun markRead(thread: String) {
        @Suppress("UNCHECKED_CAST")
        val unread = performSuspending(db, true, false, QueryAction(thread, 28)) as List<UnreadRef>
        messageDao.markThreadRead(thread)
        callbacks?.cancelNotifications(thread)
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
                handleEnvelope(Envelope(content = content), message["id"]?.jsonPrimitive?.contentOrNull)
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
                val opened = runCatching { requestUserData(Envelope(content = content)) }.getOrNull() ?: return
                if (contactDao.getContact(opened.senderUuid)?.state == "BLOCKED") return
                onCallSignal?.invoke(opened.senderUuid, type, opened.payload)
            }
        }
    }

    /** Amplop [envelope] dari antrean server (id [serverId]): diterapkan, lalu di-ack agar server menghapusnya. */
    internal suspend fun handleEnvelope(envelope: Envelope, serverId: String?) {
        dispatchEnvelope(envelope)
        if (serverId != null) socket.trySend(buildJsonObject { put("type", "ack"); put("id", serverId) })
    }

    /**
     * Membuka [envelope] lalu menerapkan isinya, satu amplop sekali jalan. Amplop yang tak bisa dibuka dibuang (tidak bisa
     * dicoba lagi); bila itu pesan grup yang kunci pengirimnya belum kita punya, pengirimnya diminta mengirim ulang kunci itu.
     */
    suspend fun dispatchEnvelope(envelope: Envelope) {
        syncLock.withLock {
            val opened = try {
                withContext(Dispatchers.IO) { decryptSealedMessage(envelope) }
            } catch (e: ProtocolException) {
                val group = e.groupId.orElse(null)?.takeIf { it.size == 16 }?.let { ByteBuffer.wrap(it).run { UUID(long, long).toString() } }
                val sender = e.sender
                if (group != null && sender != null) scope.launch { runCatching { requestGroupKey(group, sender) } }
                return
            } catch (e: Exception) {
                return
            }
            processMessage(opened)
        }
    }

    /** Membuka [envelope] (mis. sinyal panggilan) tanpa menerapkannya, bergiliran dengan amplop lain. */
    suspend fun requestUserData(envelope: Envelope): DecryptedMessage =
        syncLock.withLock { withContext(Dispatchers.IO) { decryptSealedMessage(envelope) } }

    /** Menerapkan isi pesan masuk dari [DecryptedMessage.senderUuid]. */
    suspend fun processMessage(message: DecryptedMessage) {
        val from = message.senderUuid
        val payload = message.payload
        if (contactDao.getContact(from)?.state == "BLOCKED") return
        if (payload.photo != null) storePeerPhoto(from, payload, payload.ts ?: System.currentTimeMillis())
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
                if (payload.typing == true) scope.launch { awaitDelay() }
            }
            "receipt" -> handleReceipt(from, payload.state ?: return, payload)
            "request" -> handleRequestState(from, payload.state ?: return, payload)
            "group" -> onGroupUpdate(from, payload)
            "gjoin" -> addGroupMember(from, payload.groupId ?: return, payload)
            "gleave" -> onMemberLeft(payload.groupId ?: return, from, true)
            "gphoto" -> if (isChatActive(payload.groupId ?: return, from, payload.k)) loadGroupTimestamps(payload.groupId, payload)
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
        if (hasItem(id)) return
        val contact = runCatching { getOrCreateContact(from) }.getOrNull()
        if (contact?.state == "PENDING_IN") acceptInvitation(from, payload, contact)
        mergeRemoteMessage(id, from, from, payload) ?: return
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
        // A READ receipt stays READ.
        if (performSuspending(db, true, false, DatabaseAction(0, message.id, from)) as String? != "READ") {
            val receipt = GroupReceiptEntity(message.id, from, state, now)
            performSuspending(db, false, true) { connection -> (db.groupDao() as GroupDao_Impl).receiptAdapter.upsert(connection, receipt) }
        }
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
    suspend fun listActiveMembers(groupId: String): List<String> = filterRecipients(db.groupDao().getMembers(groupId)).map { it.accountId }

    /** Penerima kiriman grup di antara [members]: yang sudah bergabung, tanpa akun sendiri. */
    suspend fun filterRecipients(members: List<GroupMemberEntity>): List<GroupMemberEntity> {
        val me = localId()
        return members.filter { !it.pending && it.accountId != me }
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
            performSuspending(db, false, true, QueryAction(peerId, 18))
            onMessagesChanged()
            scope.launch { runCatching { resendLastMessage(peerId) } }
        }
    }

    // ── kontak ────────────────────────────────────────────────────────────

    /**
     * Setelah kunci identitas baru [peerId] diterima: pesan terakhir ke dia yang ditolak server karena kunci lama (FAILED)
     * dikirim lagi lewat sesi yang baru. Mengembalikan id pesan itu, atau null.
     */
    suspend fun retryPendingOut(peerId: String) = resendLastMessage(peerId)

    suspend fun resendLastMessage(peerId: String): String? {
        val me = localId()
        val last = withContext(Dispatchers.IO) {
            db.query("SELECT id FROM messages WHERE threadId = ? AND senderId = ? ORDER BY timestamp DESC LIMIT 1", arrayOf(peerId, me))
                .use { if (it.moveToFirst()) it.getString(0) else null }
        } ?: return null
        val message = messageDao.findById(last)?.takeIf { it.status == "FAILED" } ?: return null
        refreshMessage(message)
        return message.id
    }

    /** Keadaan kontak [peerId] menjadi [state] (ACCEPTED, BLOCKED ...); kontak yang belum ada dibuat. */
    suspend fun updateRecipientState(peerId: String, state: String) {
        val contact = contactDao.getContact(peerId) ?: ContactEntity(peerId, "Kontak", null)
        contactDao.upsert(contact.copy(state = state))
        onMessagesChanged()
    }

    suspend fun acceptRequest(peerId: String) = acceptInvite(peerId)

    /** PIN acak baru dari server, disimpan dan dipakai; status HTTP penolakan sebagai [HttpStatusException]. */
    suspend fun requestNewPin(): String {
        val issued = try {
            api.issuePin().pin
        } catch (e: HttpException) {
            throw HttpStatusException(e.code(), e.message())
        }
        withContext(Dispatchers.IO) { PeerSessionLambda(this@ChatAccount, issued, 10)(scope) }
        pin.value = issued
        return issued
    }

    /** Menyetujui permintaan kontak dari [peerId]; pengirimnya diberi tahu lewat pesan tersegel. */
    suspend fun acceptInvite(peerId: String) {
        getOrCreateContact(peerId)
        updateRecipientState(peerId, "ACCEPTED")
        deliver(peerId, Payload(k = "request", state = "ACCEPTED", name = kvDao.getValue("display_name"), ts = System.currentTimeMillis()), urgent = false)
    }

    /** Menolak permintaan kontak dari [peerId]: kontak dan pesannya dihapus tanpa memberi tahu pengirim. */
    suspend fun declineInvite(peerId: String) {
        PeerSessionLambda(this, peerId, 3)(scope)
        PeerSessionLambda(this, peerId, 8)(scope)
        performSuspending(db, false, true, DatabaseAction2(peerId, 4))
        onMessagesChanged()
    }

    /** Memblokir [peerId]: pesan dan undangannya tidak lagi disimpan. */
    suspend fun blockMember(peerId: String) = updateRecipientState(peerId, "BLOCKED")

    /**
     * Membuka blokir [peerId]: dia kembali menjadi kontak. Di grup [groupId] (bila ada) dia menerima lagi kunci pengirim kita,
     * yang tidak bisa dia buka selama pesannya dibuang.
     */
    suspend fun syncGroupState(peerId: String, groupId: String? = null) {
        if (contactDao.getContact(peerId)?.state != "BLOCKED") return
        updateRecipientState(peerId, "ACCEPTED")
        val member = groupId?.let { db.groupDao().getMemberByKey(it, peerId) } ?: return
        db.groupDao().upsertMember(member.copy(keySentDistribution = null))
        runCatching { sendSenderKeyDistribution(groupId, null) }
    }

    /** Nama [peerId] untuk layar panggilan: nama kontak atau obrolannya, selain itu nama profilnya di server. */
    suspend fun resolveContact(peerId: String): String? = db.chatDao().displayName(peerId) ?: api.profile(peerId).displayName

    /** Menghapus kontak [peerId] beserta obrolannya, dan sesi Signal-nya bila dia bukan anggota grup mana pun. */
    suspend fun revokeSession(peerId: String) {
        PeerSessionLambda(this, peerId, 5)(scope)
        PeerSessionLambda(this, peerId, 8)(scope)
        performSuspending(db, false, true, DatabaseAction2(peerId, 4))
        // A fellow group member keeps the session, or group messages to and from them stop.
        if (performSuspending(db, true, false, QueryAction(peerId, 7)) as Int == 0) PeerSessionLambda(this, peerId, 4)(scope)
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

    /** Melaporkan [peerId] ke server; dengan [includeLogs] pesan terakhir obrolannya ikut terkirim, dengan [alsoBlock] lalu diblokir. */
    /** Reports [peerId] with the picked [reasons]; false when the report could not be sent. */
    suspend fun storeList(peerId: String, reasons: List<*>): Boolean = try {
        sendReport(peerId, reasons.joinToString(", "), "", false, false)
        true
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

    suspend fun sendReport(peerId: String, reason: String, note: String, includeLogs: Boolean, alsoBlock: Boolean) {
        val messages = if (!includeLogs) emptyList() else withContext(Dispatchers.IO) {
            db.query("SELECT senderId, body, timestamp FROM messages WHERE threadId = ? ORDER BY timestamp DESC LIMIT 20", arrayOf(peerId)).use { c ->
                buildList { while (c.moveToNext()) add(ReportMessage(c.getString(0) == peerId, c.getString(1), c.getLong(2))) }
            }.reversed()
        }
        val response = api.report(ReportRequest(peerId, reason, note, messages))
        if (!response.isSuccessful) throw HttpException(response)
        if (alsoBlock) blockMember(peerId)
    }

    // ── grup ──────────────────────────────────────────────────────────────

    /** Membuat grup [name] dengan akun sendiri sebagai admin; [members] diundang. Mengembalikan id grup. */
    suspend fun createGroup(name: String, members: List<String>): String = withContext(Dispatchers.IO) {
        checkReady()
        if (members.distinct().size + 1 > MAX_GROUP_MEMBERS) throw GroupLimitException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
        requestGroupToken(members, name)
    }

    /**
     * Grup baru [name] dengan [members] yang diundang: susunannya harus sah seperti yang diterima anggota (nama, id akun);
     * selain itu [SettingsAction]. Disimpan di sini lalu dikirim ke semua anggota. Mengembalikan id grup.
     */
    suspend fun requestGroupToken(members: List<String>, name: String): String {
        val groupId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val dao = db.groupDao()
        val me = resolveLocalUser()
        val others = members.distinct().filter { it != me.accountId }
        if (!PublicAddressDns.isValidPackage(GroupWire(groupId, name.trim(), 1, listOf(me.accountId) + others))) throw SettingsAction("Nama grup atau anggotanya tidak valid.")
        val group = GroupEntity(groupId, name.trim(), "ACTIVE", 1, null, UUID.randomUUID().toString(), 0, false)
        dao.upsertGroup(group)
        dao.upsertMember(GroupMemberEntity(groupId, me.accountId, me.displayName, me.pin, true, false, now))
        for (id in others) {
            val contact = getOrCreateContact(id)
            dao.upsertMember(GroupMemberEntity(groupId, id, contact.displayName, contact.pin, false, true, now))
        }
        onMessagesChanged()
        broadcastGroup(group)
        return groupId
    }

    /** Akun sendiri sebagai kontak: id, nama tampilan, PIN. */
    suspend fun resolveLocalUser(): ContactEntity =
        ContactEntity(localId(), kvDao.getValue("display_name") ?: "", pin.value, "ACCEPTED")

    /** Admin mengundang [accountId] ke [groupId]; semua anggota menerima susunan grup yang baru. */
    suspend fun inviteMember(groupId: String, accountId: String, name: String?, pin: String?) {
        checkReady()
        val group = requireAdmin(groupId)
        if (db.groupDao().getMembers(groupId).size >= MAX_GROUP_MEMBERS) throw GroupLimitException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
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
        if (known.size + fresh.size > MAX_GROUP_MEMBERS) throw GroupLimitException("Grup maksimal $MAX_GROUP_MEMBERS anggota.")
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
        performSuspending(db, false, true, DatabaseAction(1, groupId, accountId))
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
        val self = resolveLocalUser()
        val me = db.groupDao().getMemberByKey(groupId, self.accountId) ?: throw IllegalStateException("Anda bukan anggota grup ini")
        val name = self.displayName.takeIf { it.isNotEmpty() }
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
        uploadGroupPhoto(groupId, bytes?.let { encoder.encodeToString(it) } ?: "")
    }

    /** Foto [groupId] dalam Base64 ([photo], kosong: dihapus) disimpan di perangkat ini lalu dikirim ke semua anggota. */
    suspend fun uploadGroupPhoto(groupId: String, photo: String) {
        val payload = Payload(k = "gphoto", groupId = groupId, body = photo, ts = System.currentTimeMillis())
        loadGroupTimestamps(groupId, payload)
        for (id in listOtherMembers(groupId).map { it.accountId }) runCatching { deliver(id, payload, urgent = false) }
    }

    /**
     * Foto grup dari [payload] (`body` Base64, kosong: dihapus) bila lebih baru (`ts`) dari yang tersimpan; KV `gphoto:<id>`,
     * di [profilePhotos] dengan kunci `g:<id>` (kunci foto grup di layar grup).
     */
    suspend fun loadGroupTimestamps(groupId: String, payload: Payload) {
        val photo = payload.body ?: return
        val stamp = payload.ts ?: return
        photoLock.withLock { withContext(Dispatchers.IO) { GphotoFetchJob(groupId, this@ChatAccount, stamp, photo, null).invoke(this, null) } }
    }

    /** [from] menerima undangan [groupId]: dia menjadi anggota aktif. */
    suspend fun addGroupMember(from: String, groupId: String, payload: Payload) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state != "ACTIVE") return
        val member = db.groupDao().getMemberByKey(groupId, from) ?: return
        db.groupDao().upsertMember(member.copy(pending = false, joinedAt = payload.ts ?: System.currentTimeMillis(), keySentDistribution = null))
        payload.name?.let { refreshMembers(groupId, from, it, notify = false, silent = true) }
        onMessagesChanged()
    }

    /** Keluar dari [groupId]: anggota lain diberi tahu, data grup di perangkat ini dihapus. */
    suspend fun leaveGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state == "ACTIVE") {
            val payload = Payload(k = "gleave", groupId = groupId, ts = System.currentTimeMillis())
            for (id in listOtherMembers(groupId).map { it.accountId }) runCatching { deliver(id, payload, urgent = false) }
        }
        updateGroup(groupId)
    }

    /** Membubarkan [groupId] bila kita admin (semua anggota diberi tahu), selain itu keluar; lalu data grup dihapus. */
    suspend fun removeGroup(groupId: String) {
        val group = db.groupDao().getGroup(groupId) ?: return
        if (group.state == "ACTIVE" && db.groupDao().getMemberByKey(groupId, localId())?.admin == true) {
            broadcastGroup(group.copy(version = group.version + 1), deleted = true)
            updateGroup(groupId)
        } else {
            leaveGroup(groupId)
        }
    }

    /** [accountId] keluar dari [groupId]; kunci pengirim diganti. */
    suspend fun onMemberLeft(groupId: String, accountId: String, notify: Boolean) {
        val group = db.groupDao().getGroup(groupId) ?: return
        db.groupDao().getMemberByKey(groupId, accountId) ?: return
        performSuspending(db, false, true, DatabaseAction(1, groupId, accountId))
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
            updateGroup(wire.id)
            return
        }
        if (!PublicAddressDns.isValidPackage(wire)) return
        val known = db.groupDao().getMembers(wire.id).associateBy { it.accountId }
        val pending = payload.peers.orEmpty().toSet()
        val members = ArrayList(wire.members.map { id -> updateMemberState(wire.id, id, me, MemberUpdate(payload.names?.get(id), id in admins, id in pending)) })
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

    /**
     * Keanggotaan [accountId] di [groupId] menurut susunan grup yang diterima ([update]); yang sudah ada menyimpan PIN, waktu
     * bergabung dan kuncinya. Keadaan undangan sendiri ([me]) hanya berubah saat kita menerimanya.
     */
    suspend fun updateMemberState(groupId: String, accountId: String, me: String, update: MemberUpdate): GroupMemberEntity {
        val old = db.groupDao().getMemberByKey(groupId, accountId)
        val joinedAt: Long? = old?.joinedAt
        return GroupMemberEntity(
            groupId, accountId, update.name ?: old?.name ?: "", old?.pin, update.admin,
            if (accountId == me) old?.pending ?: true else update.pending, joinedAt ?: System.currentTimeMillis(), old?.keySentDistribution, old?.deliveryKey,
        )
    }

    /** Admin mengirim ulang susunan grup [groupId] kepada anggota yang belum menjawab undangannya. */
    suspend fun refreshInvites(groupId: String) {
        val group = requireAdmin(groupId)
        val members = db.groupDao().getMembers(groupId)
        val payload = groupPayload(group, members, deleted = false)
        for (member in members.filter { it.pending }) runCatching { deliver(member.accountId, payload, urgent = false) }
    }

    /**
     * Nama [accountId] di grup [groupId] menjadi [name]; [notify]: daftar obrolan diperbarui. Admin yang tidak [silent] mengirim
     * susunan grup baru dengan nama itu ke anggota lain.
     */
    suspend fun refreshMembers(groupId: String, accountId: String, name: String, notify: Boolean, silent: Boolean) {
        val member = db.groupDao().getMemberByKey(groupId, accountId) ?: return
        if (name.isBlank() || member.name == name) return
        db.groupDao().upsertMember(member.copy(name = name))
        if (notify) onMessagesChanged()
        if (!silent && db.groupDao().getMemberByKey(groupId, localId())?.admin == true) {
            val group = db.groupDao().getGroup(groupId)?.takeIf { it.state == "ACTIVE" } ?: return
            val updated = group.copy(version = group.version + 1)
            db.groupDao().upsertGroup(updated)
            broadcastGroup(updated)
        }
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
        @Suppress("UNCHECKED_CAST")
        val stored = (performSuspending(db, true, false, QueryAction(messageId, 12)) as List<GroupReceiptEntity>).associateBy { it.accountId }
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
    suspend fun updateLastRead(accountId: String, timestamp: Long) = photoSendTask(this, 0, accountId, timestamp)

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
        pushPages(groupId, filterRecipients(db.groupDao().getMembers(groupId)))
        sendSenderKeyDistribution(groupId, null)
        val group = db.groupDao().getGroup(groupId)!!
        val members = filterRecipients(db.groupDao().getMembers(groupId))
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

    /** Untuk setiap grup aktif: sesi dengan anggota yang belum punya sesi dibangun ([pushPages]), lalu [updateGroups]. */
    suspend fun loadPublicKeys() {
        val groups = activeGroups()
        for (groupId in groups) {
            runCatching { pushPages(groupId, filterRecipients(db.groupDao().getMembers(groupId))) }
        }
        updateGroups(groups)
    }

    /** Kunci pengirim grup-grup [groupIds] dibagikan ke anggota yang belum menerimanya (mis. yang bergabung selama kita luring). */
    suspend fun updateGroups(groupIds: List<String>) {
        for (groupId in groupIds) runCatching { sendSenderKeyDistribution(groupId, null) }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun activeGroups(): List<String> =
        (performSuspending(db, true, false, DispatchFunction(0)) as List<GroupEntity>).filter { it.state == "ACTIVE" }.map { it.id }

    /** Jumlah permintaan kontak dan undangan grup yang menunggu jawaban kita. */
    suspend fun loadInvite(): Pair<Int, Int> = withContext(Dispatchers.IO) {
        val requests = db.query("SELECT COUNT(*) FROM contacts WHERE state = 'PENDING_IN'", arrayOf()).use { if (it.moveToFirst()) it.getInt(0) else 0 }
        val invites = db.query("SELECT COUNT(*) FROM chat_groups WHERE state = 'INVITED'", arrayOf()).use { if (it.moveToFirst()) it.getInt(0) else 0 }
        requests to invites
    }

    /** Keterangan obrolan [threadId] di bawah namanya: jumlah anggota grup, atau PIN kontak. */
    suspend fun loadThreadDetail(threadId: String): String {
        val groupId = ChatUtils.extractGroupId(threadId)
        if (groupId != null) {
            val count: Long = db.groupDao().getMembers(groupId).count { !it.pending }.toLong()
            return "$count anggota"
        }
        val pin = contactDao.getContact(threadId)?.pin
        return if (pin != null) "PIN $pin" else ""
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
        val message = PeerSessionLambda(this, distributionId, 6)(scope) as SenderKeyDistributionMessage
        val payload = Payload(k = "skd", groupId = groupId, skd = encoder.encodeToString(message.serialize()), ts = System.currentTimeMillis())
        for (member in targets) {
            deliver(member.accountId, payload, urgent = false)
            db.groupDao().upsertMember(member.copy(keySentDistribution = distributionId))
        }
        db.groupDao().upsertGroup(group.copy(distributedAt = System.currentTimeMillis()))
    }

    /** Meminta [accountId] mengirim ulang kunci pengirimnya untuk [groupId] (pesannya tak bisa dibuka). */
    suspend fun requestGroupKey(groupId: String, accountId: String) {
        val now = System.currentTimeMillis()
        if ((cooldownState.value[groupId]?.get(accountId) ?: 0L) > now) return
        cooldownState.update { it + (groupId to (it[groupId].orEmpty() + (accountId to now + KEY_REQUEST_COOLDOWN_MS))) }
        scope.launch { SenderCertificateCoroutine(2, this@ChatAccount)() }
        deliver(accountId, Payload(k = "gkey", groupId = groupId, ts = now), urgent = false)
    }

    /** Tanda mengetik yang sudah lewat batasnya dihapus dari [typingThreads] begitu batas yang paling awal tiba. */
    suspend fun awaitDelay() {
        val first = typingThreads.value.values.minOrNull() ?: return
        delay((first - System.currentTimeMillis()).coerceAtLeast(0L))
        val now = System.currentTimeMillis()
        typingThreads.update { threads -> threads.filterValues { it > now } }
    }

    /** Pesan grup masuk: disimpan di obrolan `g:<id>` bila [from] anggota grup itu; pengirim menerima tanda terima. */
    private suspend fun receiveGroupMessage(from: String, payload: Payload) {
        val groupId = payload.groupId ?: return
        val id = payload.id ?: return
        if (hasItem(id) || !isChatActive(groupId, from, payload.k)) return
        val row = mergeRemoteMessage(id, "g:$groupId", from, payload.copy(wuzz = null)) ?: return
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
        val payload = groupPayload(group, members, deleted)
        val me = localId()
        for (id in members.map { it.accountId }.filter { it != me } + extra) {
            runCatching { deliver(id, payload, urgent = false) }
        }
    }

    private fun groupPayload(group: GroupEntity, members: List<GroupMemberEntity>, deleted: Boolean) = Payload(
        k = "group",
        groupId = group.id,
        group = GroupWire(group.id, group.name, group.version, members.map { it.accountId }, deleted.takeIf { it }),
        names = members.associate { it.accountId to it.name },
        peers = members.filter { it.pending }.map { it.accountId },
        ids = members.filter { it.admin }.map { it.accountId },
        ts = System.currentTimeMillis(),
    )

    /** Grup [groupId] yang kita kelola; selain admin ditolak. */
    private suspend fun requireAdmin(groupId: String): GroupEntity {
        val group = requireActiveSession(groupId)
        if (db.groupDao().getMemberByKey(groupId, localId())?.admin != true) throw IllegalStateException("Hanya admin yang bisa mengubah grup")
        return group
    }

    /** Menghapus grup [groupId], anggotanya, tanda terimanya dan obrolannya dari perangkat ini. */
    suspend fun updateGroup(groupId: String) {
        performSuspending(db, false, true, QueryAction("g:$groupId", 14))
        performSuspending(db, false, true, DatabaseAction2("g:$groupId", 4))
        db.groupDao().clearGroup(groupId)
        performSuspending(db, false, true, QueryAction(groupId, 9))
        PeerSessionLambda(this, groupId, 7)(scope)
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

    /** Dijalankan setiap kali soket tersambung: lisensi, kiriman yang terputus; selain yang mendesak (push) juga [runSyncCycle]. */
    suspend fun sync(urgent: Boolean) {
        if (authToken == null) return
        maintenanceLock.withLock {
            runCatching { refreshLicense() }
            runCatching { processUpdatesSince(startedAt) }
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
        response.pin?.let { PeerSessionLambda(this, it, 10)(scope); pin.value = it }
        runCatching { refreshLicense() }
        return response
    }

    /** Alamat sekali pakai untuk membuka akun ini di web. */
    suspend fun fetchStatus(): String = api.webLink().url

    // ── lampiran ──────────────────────────────────────────────────────────

    private val attachmentDir: File get() = File(downloader.app.filesDir, "lampiran")
    private val imageFetcher by lazy { ImageFetcher() }

    /** Lampiran di atas 100 MB ditolak sebelum diunggah. */
    private fun checkSize(size: Long?) {
        if (size != null && size > MAX_ATTACHMENT_BYTES) throw CompressionException("File terlalu besar. Batasnya 100 MB.")
    }

    /** Video atau file dari pemilih ([uri]) sebagai lampiran [fileName] ke [threadId]. */
    suspend fun uploadAttachment(threadId: String, uri: Uri, fileName: String): MessageEntity {
        checkReady()
        val resolver = downloader.app.contentResolver
        val size = withContext(Dispatchers.IO) {
            resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            }
        }
        checkSize(size)
        val ref = downloader.importAttachment(uri, sanitizeFileName(fileName), AttachmentType.FILE.value, resolver.getType(uri) ?: mimeOf(fileName)).ref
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

    /** Foto dari [uri] ke [threadId] sebagai [fileName]; [compress] menyimpannya ulang sebagai JPEG dulu. */
    suspend fun sendPhotoMessage(threadId: String, uri: Uri, compress: Boolean, fileName: String): MessageEntity {
        val resolver = downloader.app.contentResolver
        val raw = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } } ?: throw IOException("file tidak bisa dibuka")
        val bitmap = if (compress) android.graphics.BitmapFactory.decodeByteArray(raw, 0, raw.size) else null
        val jpeg = bitmap?.let { java.io.ByteArrayOutputStream().also { out -> it.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out) }.toByteArray() }
        return uploadMedia(threadId, jpeg ?: raw, fileName, if (jpeg != null) "image/jpeg" else resolver.getType(uri), null)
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
        val ref = AudioUploader.saveAudio(downloader, UUID.randomUUID().toString(), file).copy(durationMs = durationMs)
        return sendAttachment(UUID.randomUUID().toString(), threadId, ref, caption, replyTo)
    }

    /** Pesan dengan lampiran yang sudah diunggah [ref]; salinan terenkripsinya (lampiran/<id>) tetap di perangkat ini. */
    private suspend fun sendAttachment(id: String, threadId: String, ref: AttachmentRef, caption: String?, replyTo: String?): MessageEntity =
        send(
            buildMessage(threadId).copy(
                id = id,
                body = caption.orEmpty(),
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
    suspend fun downloadAttachment(messageId: String): AttachmentInfo? {
        val message = messageDao.findById(messageId) ?: return null
        val id = message.attachmentId ?: return null
        if (message.attachmentStatus == "READY" && message.attachmentPath?.let { File(it).isFile } == true) return AttachmentInfo(id, "READY", message.attachmentPath)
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
        val info = AttachmentInfo(id, status, target.path.takeIf { status == "READY" })
        messageDao.updateAttachment(message.id, info.status, info.path)
        onMessagesChanged()
        return info
    }

    /** Isi terbuka lampiran pesan [messageId] (dari salinan di perangkat ini, atau dari server); null bila tidak ada. */
    suspend fun loadBlob(messageId: String): ByteArray? {
        val message = messageDao.findById(messageId) ?: return null
        return withContext(Dispatchers.IO) {
            val out = java.io.ByteArrayOutputStream()
            if (downloader.download(message, out)) out.toByteArray() else null
        }
    }

    /** Salinan lampiran obrolan [threadId] di perangkat ini dihapus; lampirannya kembali menunggu diunduh (PENDING). */
    suspend fun expireMessages(threadId: String) {
        val messages = messageDao.findAttachmentsByThreadId(threadId)
        withContext(Dispatchers.IO) { ScheduleClearCoroutine(messages, this@ChatAccount, null, 0).invoke(null, null) }
        execute("UPDATE messages SET attachmentPath = NULL, attachmentStatus = 'PENDING' WHERE threadId = ? AND attachmentId IS NOT NULL", threadId)
        onMessagesChanged()
    }

    /**
     * Pratinjau tautan https pertama di [text] untuk pesan keluar (judul, keterangan, gambar kecil), diambil lewat DNS yang
     * menolak alamat non-publik ([PublicAddressDns]); null bila tidak ada, gagal, atau pengaturan `link_previews` mati.
     */
    suspend fun useAddressDns(text: String): LinkPreview? {
        if (!downloader.app.getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE).getBoolean("link_previews", true)) return null
        val url = UrlExtractor.extractUrls(text).firstOrNull()?.url?.takeIf { it.startsWith("https://") } ?: return null
        val fetcher = imageFetcher
        val preview = withContext(Dispatchers.IO) { app.actions.fetchLinkPreview(fetcher, url) } ?: return null
        return LinkPreviewParser.limitPreview(preview, text)
    }

    private fun mimeOf(name: String): String = URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"

    /** Apakah pesan [id] sudah tersimpan. */
    suspend fun hasItem(id: String): Boolean = messageDao.findById(id) != null

    /**
     * Menyimpan pesan masuk [id] di [thread] dari [from] bila belum ada (null bila sudah); lampiran menunggu diunduh (PENDING),
     * koordinat di luar jangkauan dan pratinjau tautan yang tidak cocok dengan isinya dibuang.
     */
    suspend fun mergeRemoteMessage(id: String, thread: String, from: String, payload: Payload): MessageEntity? {
        if (hasItem(id)) return null
        val preview = LinkPreviewParser.parsePreview(payload.lp, payload.body ?: "")
        val row = incomingRow(id, thread, from, payload, wuzz = payload.wuzz == true)
            .copy(linkPreview = preview?.let { KontakUtils.json.encodeToString(LinkPreview.serializer(), it) })
        messageDao.insert(row)
        if (thread == from && row.latitude != null && row.longitude != null) {
            contactLocations.value += from to android.location.Location("kontak").apply { latitude = row.latitude; longitude = row.longitude }
        }
        return row
    }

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

    /** Lokasi ([latitude], [longitude]) ke [threadId], sebagai balasan atas pesan [replyTo] bila ada. */
    suspend fun sendLocation(threadId: String, latitude: Double, longitude: Double, replyTo: String?): MessageEntity =
        sendLocation(buildMessage(threadId).copy(replyToId = replyTo), latitude, longitude)

    private suspend fun sendLocation(message: MessageEntity, latitude: Double, longitude: Double): MessageEntity {
        checkReady()
        require(latitude in -90.0..90.0 && longitude in -180.0..180.0) { "Lokasi tidak valid" }
        return send(message.copy(latitude = latitude, longitude = longitude))
    }

    /** Ajakan bertemu untuk orang di sekitar dengan [pin]: dia menjadi kontak dan menerima lokasi kita (akurasi [accuracy] meter). */
    suspend fun sendMeetingRequest(pin: String, latitude: Double, longitude: Double, accuracy: Float): MessageEntity {
        val contact = resolveRecipient(pin, null)
        return sendLocation(buildMessage(contact.accountId).copy(body = "Ayo bertemu! Saya di sekitar sini (±${accuracy.roundToInt()} m)."), latitude, longitude)
    }

    /** Wuzz ke kontak [threadId]: pesan yang menggetarkan ponsel penerima; hanya di obrolan pribadi. */
    suspend fun sendReminder(threadId: String): MessageEntity {
        if (ChatUtils.extractGroupId(threadId) != null) throw IllegalArgumentException("Wuzz hanya untuk obrolan pribadi")
        return postMessage(UUID.randomUUID().toString(), threadId, true, "Wuzz!")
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

    /** "Kirim sekarang": pesan terjadwal [id] keluar dari jadwal dan dikirim saat ini juga. */
    suspend fun discardScheduled(id: String) {
        val item = scheduledMessages.value.firstOrNull { it.id == id } ?: return
        removeItemByKey(id)
        withContext(Dispatchers.IO) { runCatching { deliverScheduled(item) } }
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
        return if (media != null) uploadFileAs(item.id, item.peerId, media, null, item.body, null) else postMessage(item.id, item.peerId, false, item.body)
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
        performSuspending(db, false, true) { db.attachmentStore().integrationAdapter.upsert(it, integration) }
        onMessagesChanged()
        return secret ?: integration.url
    }

    /** Integrasi di perangkat ini, urut menurut waktu dibuat. */
    @Suppress("UNCHECKED_CAST")
    suspend fun listIntegrations(): List<IntegrationEntity> = performSuspending(db, true, false, DispatchFunction(2)) as List<IntegrationEntity>

    /** Mematikan webhook [webhookId] di server (yang sudah tidak ada dianggap selesai), lalu menghapus integrasi dan obrolannya di sini. */
    suspend fun deleteRemoteRecord(webhookId: String) {
        val response = api.deleteWebhook(webhookId)
        if (!response.isSuccessful && response.code() != 404) throw HttpException(response)
        performSuspending(db, false, true, QueryAction(webhookId, 20))
        performSuspending(db, false, true, DatabaseAction2(webhookId, 4))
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
     * Kiriman webhook dari server, disimpan di obrolan integrasinya (id integrasi): JSON {source, kind, text, time} ("time" ISO 8601
     * atau detik Unix) atau teks biasa. Kiriman untuk integrasi yang tidak ada di sini, atau yang tanda tangan HMAC-SHA256-nya
     * tidak cocok dengan rahasia integrasi, dibuang.
     */
    suspend fun handleWebhook(request: WebhookRequest): Boolean {
        val integration = performSuspending(db, true, false, QueryAction(request.webhookId, 21)) as IntegrationEntity? ?: return false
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
                threadId = integration.id,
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
        if (key == "display_name" && text != null) scope.launch { syncProfile() }
    }

    /** Nama tampilan yang belum diterima server (gagal karena luring) didaftarkan lagi. */
    suspend fun updateCurrentThread() {
        val name = setting(7) as String? ?: return
        if (setting(0) == name) return
        updateProfileField("display_name", name, null)
    }

    /** Nama tampilan sendiri yang tersimpan. */
    suspend fun fetchPendingUploads(): String? = setting(8) as String?

    /** Nama tampilan baru [name] dikirim ke anggota grup-grup aktif, yang menyimpannya sebagai nama kita di grup itu. */
    suspend fun syncGroupProfile(name: String) {
        val me = localId()
        val groups = activeGroups()
        for (groupId in groups) {
            val self = db.groupDao().getMemberByKey(groupId, me) ?: continue
            if (self.name == name) continue
            db.groupDao().upsertMember(self.copy(name = name))
            val payload = Payload(k = "gjoin", groupId = groupId, name = name, ts = self.joinedAt)
            for (member in listOtherMembers(groupId).filter { !it.pending }) runCatching { deliver(member.accountId, payload, urgent = false) }
        }
    }

    suspend fun uploadAvatar(bytes: ByteArray) = uploadPhoto(bytes)

    /**
     * Foto profil sendiri [bytes] (null: dihapus): disimpan di perangkat ini (`own_photo`) lalu dikirim terenkripsi ke kontak
     * yang sudah disetujui; server tidak menyimpannya.
     */
    suspend fun uploadPhoto(bytes: ByteArray?) = withContext(Dispatchers.IO) {
        if (bytes != null && (bytes.isEmpty() || bytes.size > MAX_PHOTO_BYTES)) throw CompressionException("Foto terlalu besar.")
        val now = System.currentTimeMillis()
        // A removed photo keeps its time, so that contacts learn of the removal too.
        if (bytes != null) photoSendTask(this@ChatAccount, 2, bytes, now) else kvDao.put(KvEntity("own_photo", "$now:"))
        profileAvatar.value = bytes
        syncPendingPhotos(now)
    }

    /** Mengirim foto profil sendiri ke kontak yang disetujui dan belum menerima versi terakhirnya (`photo_sent:<id>`). */
    suspend fun syncPendingPhotos(now: Long) {
        val stamp = (setting(3) as String?)?.substringBefore(':')?.toLongOrNull()?.takeIf { it <= now } ?: return
        val photo = readOwnPhoto(kvDao)?.second
        val unsynced = getUnsyncedItems()
        val recipients = contactDao.getContacts().filter { it.accountId in unsynced }
        sendAttachments(recipients, Payload(k = "photo", photo = photo?.let { encoder.encodeToString(it) } ?: "", ts = stamp), photo, stamp)
    }

    /** Kontak yang disetujui dan belum menerima versi terakhir foto profil sendiri (`photo_sent:<id>`). */
    suspend fun getUnsyncedItems(): Set<String> {
        val stamp = readOwnPhoto(kvDao)?.first ?: return emptySet()
        @Suppress("UNCHECKED_CAST")
        return contactDao.getContacts()
            .filter { it.state == "ACCEPTED" && ((PeerSessionLambda(this, it.accountId, 15)(scope) as Pair<Long?, Long?>).first ?: 0L) < stamp }
            .mapTo(LinkedHashSet()) { it.accountId }
    }

    /** Foto profil [photo] (Base64, kosong: dihapus) dari kontak [from] yang disetujui, bila lebih baru dari yang tersimpan (`photo:<id>`). */
    private suspend fun storePeerPhoto(from: String, payload: Payload, stamp: Long) {
        if (contactDao.getContact(from)?.state != "ACCEPTED") return
        withContext(Dispatchers.IO) { PrefetchJob(this@ChatAccount, "photo:$from", stamp, payload, from, null).invoke(this, null) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readPeerPhotos(): Map<String, ByteArray> = buildMap {
        for (entry in ChannelFactory.transaction(db, true, false, QueryAction("photo:", 23)) as List<KvEntity>) {
            val data = entry.value.substringAfter(':', "")
            if (data.isNotEmpty()) runCatching { decoder.decode(data) }.getOrNull()?.let { put(entry.key.removePrefix("photo:"), it) }
        }
        for (entry in ChannelFactory.transaction(db, true, false, QueryAction("gphoto:", 23)) as List<KvEntity>) {
            val data = entry.value.substringAfter(':', "")
            if (data.isNotEmpty()) runCatching { decoder.decode(data) }.getOrNull()?.let { put(GroupPhotoKey.of(entry.key.removePrefix("gphoto:")), it) }
        }
    }

    // ── push ──────────────────────────────────────────────────────────────

    /** Mendaftarkan token push terbaru ke server bila belum terkirim (KV `push_token_sent`, `push_enabled`). */
    suspend fun refreshPushToken() = PushTokenUpdater(1, this).run()

    // ── keluar ────────────────────────────────────────────────────────────

    /** Menghapus akun di server dengan kode pemulihan, lalu semua data akun di perangkat ini. */
    suspend fun deleteAccount() {
        val recoveryCode = setting(2) as String? ?: throw IllegalStateException("belum terdaftar")
        val response = api.deleteAccount(DeleteAccountRequest(recoveryCode))
        if (!response.isSuccessful) throw HttpException(response)
        wipeLocalData()
    }

    /** Memutus soket dan melupakan token; data lokal dihapus pemanggil. */
    suspend fun logout() {
        setting(1)
        setting(10)
    }

    /** Melupakan token, PIN, lisensi dan foto akun ini di memori. */
    fun clearSession() {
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
        (downloader.app as? ZenverenApp)?.let { app -> runCatching { ObjectWrapper(app).deleteDeviceCredentials() } }
        withContext(Dispatchers.IO) {
            // The app lock outlives the session: ZenverenApp.clearSession() re-engages it.
            val lock = listOf("lock_pin", "lock_duress", "lock_timeout").mapNotNull { key -> kv.getValue(key)?.let { KvEntity(key, it) } }
            SenderCertificateCoroutine(4, this@ChatAccount)()
            db.clearAllTables()
            lock.forEach(kv::put)
        }
        mutedThreads.value = emptyMap()
        identityWarnings.clear()
        scheduledMessages.value = emptyList()
        onMessagesChanged()
    }

    // ── teman sekitar ─────────────────────────────────────────────────────

    /** Id akun kontak yang sudah diterima yang terlihat di sekitar pada pencarian terakhir. */
    val eventFlow = MutableStateFlow<Set<String>>(emptySet())

    /** Lokasi terakhir yang dikirim tiap kontak (id akun) di obrolan pribadinya: tempat bertemu di layar teman sekitar. */
    val contactLocations = MutableStateFlow<Map<String, android.location.Location>>(emptyMap())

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

    // ── pesan satu per satu ───────────────────────────────────────────────

    /** Menghapus pesan [id] dari ponsel ini, bersama salinan lampirannya. */
    suspend fun removeRecord(id: String) {
        val message = messageDao.findById(id) ?: return
        messageDao.deleteById(id)
        message.attachmentPath?.let { withContext(Dispatchers.IO) { File(it).delete() } }
        onMessagesChanged()
    }

    /** Jaringan kembali saat soket belum tersambung: percobaan berikutnya mulai lagi dari jeda terpendek. */
    fun resetScope() {
        socket.backoff.currentDelay = socket.backoff.initialDelay
    }

    companion object {
        private val OUTGOING_STATES = listOf("FAILED", "SENDING", "SENT", "DELIVERED", "READ")
        const val MAX_GROUP_MEMBERS = 250
        const val MAX_ATTACHMENT_BYTES = 100L * 1024 * 1024
        private const val TYPING_TIMEOUT_MS = 10_000L
        private const val TYPING_RESEND_MS = 5_000L
        private const val KEY_REQUEST_COOLDOWN_MS = 5_000L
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
            kv.getValue("muted_threads")?.let { runCatching { KontakUtils.json.decodeFromString(AccountSerializers.mutedThreads, it) }.getOrNull() }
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
            performSuspending(account.db, false, true, DatabaseAction(2, bundle.deliveryKey, peerId))
        }

        fun sha256Hex(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
