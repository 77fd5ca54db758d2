/*
 * Application object that starts the app. It opens a Room database encrypted with SQLCipher. The
 * database key is kept wrapped by an Android Keystore master key. init() then builds, in order,
 * the API clients, socket, messenger, attachment store, voice player, web pairing, 1:1 and group
 * calls, and the network watcher. runStartup runs init() on an IO thread and sets ready only if
 * init() returns without throwing. The update check, background policy and install activation each
 * wait on ready before touching the lateinit fields, which hold nothing until init() assigns them.
 * Many accessors return the same few objects under different names.
 */
package app.zenveren

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.security.keystore.StrongBoxUnavailableException
import android.util.Base64
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.zenveren.data.AppDatabase
import app.db.DatabaseHelper as ValueFactory
import app.work.BackupManager
import app.zenveren.backup2.BackupStatus
import app.call.CallAudioManager
import app.call.CallManager
import app.call.GroupCallManager
import app.call.GroupCallManager2
import app.call.WebRtcCall
import chat.ChatAccount
import chat.WuzzEffects
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import connectivity.NetworkChangeCallback
import connectivity.NetworkWatcher
import core.AppForeground
import core.MessengerCallbacks
import app.signal.MasterKeyProvider
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import directory.DirectorySync
import emoji.EmojiCatalog
import history.EventBuilder
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import media.ImageCache
import nearby.NearbyPrefs
import zenveren.nearby.NearbyScanner
import nearby.RelayClient
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.AuthInterceptor
import app.zenveren.net.ZenverenApi
import app.zenveren.net.MessagingApi
import app.zenveren.net.ReleaseResponse
import app.zenveren.net.SocketClient
import notify.MessageNotifications
import app.notify.NotificationAssets
import app.zenveren.pairing.PairingManager
import push.PushMessaging
import session.SessionState
import storage.Migrations
import update.UpdateNotifications
import app.media.VoicePlayer
import app.zenveren.installer.UpdateInstaller
import app.actions.CallbackDispatcher
import app.actions.SwitchingLambda
import app.call.CallStatus
import app.call.CallUiState
import app.call.GroupCallState
import app.zenveren.ui.StateCombiner
import app.zenveren.ui.MessengerGetter
import app.zenveren.pairing.SessionItem
import app.zenveren.service.ZenverenService
import app.zenveren.ui.ZenverenServiceController
import app.zenveren.ui.ZenverenAppContinuation
import app.zenveren.ui.StartupTask
import app.zenveren.pairing.AppRoutine
import app.zenveren.net.ConnectionState
import app.zenveren.update.UpdateCheckWorker
import app.actions.ZenverenSuspendLambda
import app.lock.ActivationResult
import kotlinx.coroutines.flow.map

/**
 * The suppression covers the casts that turn StartupTask, CallbackDispatcher and similar objects
 * into function types throughout the class.
 */
@Suppress("UNCHECKED_CAST")
class ZenverenApp : Application(), Configuration.Provider {

    /**
     * Assigned once in init(). Like every lateinit field here, reading it before init() has set it
     * throws UninitializedPropertyAccessException, which is why callers wait on ready first.
     */
    lateinit var db: AppDatabase
        private set
    lateinit var messenger: ChatAccount
        private set
    lateinit var signaling: SocketClient
        private set
    lateinit var calls: CallManager
        private set
    lateinit var callHistory: EventBuilder
        private set
    lateinit var groupCalls: GroupCallManager2
        private set
    lateinit var attachments: ValueFactory
        private set
    lateinit var voicePlayer: VoicePlayer
        private set
    lateinit var audioSession: app.media.AudioSession
        private set
    lateinit var audioRouter: CallAudioManager
        private set
    lateinit var backups: BackupManager
        private set
    /**
     * Same type as webLinks, but built from the key-value DAO alone and loaded during init().
     * pairingManager() returns this one, not the web pairing.
     */
    lateinit var appLock: PairingManager
        private set
    lateinit var webLinks: PairingManager
        private set
    lateinit var voip: WebRtcCall
        private set

    /**
     * Group-call engine built over the same WebRtcCall and audio router as the 1:1 calls. Only
     * groupCalls is given it.
     */
    private lateinit var voipConfig: GroupCallManager

    private lateinit var directorySync: DirectorySync

    var backgroundJob: Job? = null

    /**
     * The SupervisorJob keeps one failed child from cancelling the others. The empty handler
     * swallows uncaught failures of any child that brings no handler of its own; the startup
     * launch in onCreate brings its own.
     */
    val appScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

    val sessionState: SessionState by lazy { SessionState(this) }
    val imageCache by lazy { ImageCache(this) }
    val emojiCatalog by lazy { EmojiCatalog() }
    val nearbyPrefs by lazy { NearbyPrefs(this) }
    /**
     * The Lazy itself is exposed, so isInitialized() can be checked without building the flow.
     * nearbyEnabled delegates to it, and StartupTask case 10 supplies the value on first read.
     */
    val nearbyEnabledState = lazy(StartupTask(this, 10) as () -> MutableStateFlow<Boolean>)
    val nearbyEnabled: MutableStateFlow<Boolean> by nearbyEnabledState
    // Privacy switches kept beside nearby_enabled; MainActivity applies them to its window.
    val allowScreenshotsState = lazy(StartupTask(this, 7) as () -> MutableStateFlow<Boolean>)
    val allowScreenshots: MutableStateFlow<Boolean> by allowScreenshotsState
    val linkPreviewsState = lazy(StartupTask(this, 8) as () -> MutableStateFlow<Boolean>)
    val linkPreviewEnabled: MutableStateFlow<Boolean> by linkPreviewsState
    val typingIndicatorsState = lazy(StartupTask(this, 9) as () -> MutableStateFlow<Boolean>)
    val typingIndicatorEnabled: MutableStateFlow<Boolean> by typingIndicatorsState
    /**
     * Read once from the zenveren_ui preferences on first access, defaulting to false. Assigning
     * the flow later does not write the preference back.
     */
    val autoLock: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(getSharedPreferences("zenveren_ui", MODE_PRIVATE).getBoolean("auto_lock", false))
    }
    val allowLockscreenNotifs: MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(getSharedPreferences("zenveren_ui", MODE_PRIVATE).getBoolean("lockscreen_notifs", false))
    }
    /**
     * Built by StartupTask case 11 on first read. setNearbyEnabled(false) calls into it, so
     * turning nearby off creates the scanner if nothing had read it yet.
     */
    val discovery: NearbyScanner by lazy(StartupTask(this, 11) as () -> NearbyScanner)
    val nearbyLocatorState = lazy(StartupTask(this, 12) as () -> zenveren.nearby.NearbyLocator)
    val nearbyLocator: zenveren.nearby.NearbyLocator by nearbyLocatorState
    val relay: RelayClient by lazy { RelayClient(this) }

    /**
     * Set to true only by runStartup and never set back in this class. Every suspend entry point
     * that needs init() to have run waits on ready.first { it }.
     */
    val ready = MutableStateFlow(false)
    val readyState: StateFlow<Boolean> get() = ready
    /**
     * Written by setWatching. Read by the call manager's foreground lambda and by syncAfterPush.
     */
    val foreground = MutableStateFlow(false)
    val callPolicy = MutableStateFlow(false)
    /**
     * Holds the latest release with a code above 98, or null. checkForUpdate replaces it on each
     * fetch that returns a release and leaves it unchanged when the fetch returns null.
     */
    val update = MutableStateFlow<ReleaseResponse?>(null)
    /**
     * Counts syncs currently running in sync.
     */
    val pending = MutableStateFlow(0)

    /** Keeps the socket: set while the app is shown, cleared 30 s after it left or after a push ([AppRoutine] case 1). */
    val busy = MutableStateFlow(false)
    /**
     * The pending routine that will clear busy. setBusy cancels it first, so only the newest call
     * decides when busy is released.
     */
    private var idleJob: Job? = null

    /**
     * busy becomes true at once on every call. Only when shown is false is AppRoutine case 1
     * started to clear it later. Example: the user leaves the app, then returns before the routine
     * ends; the second call cancels the routine, so busy stays true.
     */
    fun setBusy(shown: Boolean) {
        idleJob?.cancel()
        busy.value = true
        if (!shown) idleJob = appScope.launch { AppRoutine(this@ZenverenApp, null, 1)(this) }
    }

    /**
     * Holds the elapsedRealtime reading taken when a check began, with 0 meaning no check counts.
     * It is set before the fetch and reset to 0 when the fetch returns null, so a failed fetch
     * does not hold back the next attempt. It is volatile because checks can start on different
     * threads.
     */
    @Volatile
    private var lastUpdateCheckCompletedAt: Long = 0L

    /** Status panggilan yang ditampilkan: panggilan grup bila ada, selain itu panggilan biasa. */
    @Suppress("UNCHECKED_CAST")
    fun statusFlow(): Flow<CallStatus> =
        combine(calls.state, groupCalls.callState, StateCombiner(3, null, 0) as suspend (CallUiState, GroupCallState) -> CallStatus)

    /**
     * Channels are created first, so any notification posted during startup already has its
     * channel. The startup launch passes any exception to the thread's default uncaught handler.
     * Without that, appScope's empty handler would swallow a failed init() and leave ready false
     * with nothing reported.
     */
    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
        appScope.launch(
            CoroutineExceptionHandler { _, e ->
                Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
            },
        ) { runStartup(this@ZenverenApp) }
        // Lifecycle.addObserver has to be called on the main thread, which onCreate runs on.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppForeground(this))
        // The check asks through the messenger, which init() builds.
        appScope.launch(Dispatchers.IO) { ready.first { it }; checkForUpdate(false); scheduleUpdateChecks() }
        // Like the update check above, this waits in its own coroutine until ready, so a startup
        // that fails leaves it suspended instead of running against unset fields.
        appScope.launch { ready.first { it }; followBackgroundPolicy() }
        // The ActivationResult that activateInstall returns is dropped here.
        appScope.launch(Dispatchers.IO) { ready.first { it }; activateInstall() }
    }

    // No manifest merging here: WorkManager is initialised on first use from this configuration. The app runs in one
    // process, named after the package; naming it lets WorkManager run work in-process where the host leaves it unnamed.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * Soket dan layanan latar depan mengikuti akun, layar, push, sesi web dan panggilan
     * ([ZenverenServiceController] mode 0); status koneksi (mode 1) dan pembaruan (mode 2) juga.
     */
    private suspend fun followBackgroundPolicy() = coroutineScope {
        launch { ZenverenAppContinuation(1, this@ZenverenApp).runScope(this) }
        launch { AppRoutine(this@ZenverenApp, null, 7)(this) }
        // This runs in the scope's own coroutine after the two launches, so all three run at the
        // same time. coroutineScope returns only when all three have ended, and a failure in one
        // cancels the other two.
        AppRoutine(this@ZenverenApp, null, 5)(this)
    }

    /** Pemeriksaan pembaruan harian di latar ([UpdateCheckWorker]); jadwal yang sudah ada dipertahankan. */
    private fun scheduleUpdateChecks() {
        // The unique name below is the key for KEEP. If that name changed, a schedule already
        // enqueued under the old name would go on running beside the new one.
        val request = PeriodicWorkRequestBuilder<UpdateCheckWorker>(1L, TimeUnit.DAYS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("zenveren-cek-pembaruan", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Runs on every start. Creating a channel whose id already exists only updates fields such as
     * its name. Sound, vibration and importance set here do not reach devices where the channel
     * already exists, which is why the ids below that are no longer used are deleted.
     */
    private fun createNotificationChannels() {
        val nm = getSystemService(NotificationManager::class.java)
        val silent = NotificationChannel("connection_no_badge", "Koneksi", NotificationManager.IMPORTANCE_MIN)
            .apply { setShowBadge(false) }
        val incoming = NotificationChannel("messages", "Pesan", NotificationManager.IMPORTANCE_HIGH)
        val mentions = NotificationChannel("mentions", "Anda disebut di grup", NotificationManager.IMPORTANCE_HIGH)
            .apply {
                enableVibration(true)
                // Mentions vibrate with the pattern from NotificationAssets and show no badge.
                // Plain messages keep the system's default vibration behaviour.
                vibrationPattern = NotificationAssets.vibratePattern
                setShowBadge(false)
            }
        val wuzz = NotificationChannel("wuzz_laser", "Wuzz", NotificationManager.IMPORTANCE_HIGH)
            .apply {
                // Wuzz notifications play the sound at NotificationAssets.logoUri with
                // instant-communication usage, and vibrate with the WuzzEffects pattern.
                setSound(
                    NotificationAssets.logoUri(this@ZenverenApp),
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                enableVibration(true)
                vibrationPattern = WuzzEffects.vibrationPattern
            }
        val incomingCalls = NotificationChannel("incoming_calls", "Panggilan", NotificationManager.IMPORTANCE_HIGH)
            .apply {
                // The incoming-call channel itself makes no sound and does not vibrate.
                setSound(null, null)
                enableVibration(false)
            }
        nm.createNotificationChannels(listOf(silent, incoming, mentions, wuzz, incomingCalls))
        // Deleting an id that was never created does nothing, so these deletes are safe to repeat
        // on every start.
        nm.deleteNotificationChannel("calls")
        nm.deleteNotificationChannel("wuzz")
        // runCatching keeps a throw from this delete from aborting onCreate. Android raises a
        // SecurityException, for example, when a foreground service still posts to the channel.
        runCatching {
            nm.deleteNotificationChannel("connection")
        }

        // Update notices get their own default-importance channel without a badge.
        // UpdateNotifications posts to it.
        nm.createNotificationChannel(
            NotificationChannel("updates", "Pembaruan aplikasi", NotificationManager.IMPORTANCE_DEFAULT)
                .apply { setShowBadge(false) },
        )
    }

    /** [init] di luar thread utama. */
    suspend fun initialize() = withContext(Dispatchers.IO) { init() }

    companion object {
        /** Awal aplikasi: [initialize]; [ready] hanya bila itu selesai tanpa galat. */
        @JvmStatic
        suspend fun runStartup(app: ZenverenApp) {
            // If initialize() throws, the next line is skipped. ready then stays false, every
            // waiter stays suspended, and the exception reaches the handler installed in onCreate.
            app.initialize()
            app.ready.value = true
        }
    }

    /**
     * Each step below takes objects built by earlier steps: the messenger needs signaling and
     * attachments, and the call managers need the messenger. Reordering the steps would read
     * lateinit fields before they are set. Must run off the main thread, as initialize() does.
     */
    fun init() {
        // 1. Basis data. Kuncinya disimpan terbungkus oleh kunci master di
        //    Android Keystore; bila belum ada, kunci acak baru dibuat.
        System.loadLibrary("sqlcipher")
        // This preference file holds only the wrapped database key, never the key in plain form.
        val keyPrefs =
            getSharedPreferences("zenveren_keystore", MODE_PRIVATE)
        val keystore =
            KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Reads the secret key under zenveren_master_key. A new key is made only when no entry
        // exists. On Android 9 or later, StrongBox is tried first if the device reports the
        // feature.
        val masterKey =
            (keystore.getEntry("zenveren_master_key", null)
                as? KeyStore.SecretKeyEntry)?.secretKey
                ?: run {
                    val strongBoxOk =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                            packageManager.hasSystemFeature(
                                PackageManager.FEATURE_STRONGBOX_KEYSTORE,
                            )
                    val generated =
                        if (strongBoxOk) {
                            // If StrongBox generation throws StrongBoxUnavailableException,
                            // generated is null and the elvis below makes an ordinary Keystore
                            // key. Any other exception propagates and fails startup.
                            try {
                                MasterKeyProvider.generateMasterKey(
                                    strongBox = true,
                                )
                            } catch (_: StrongBoxUnavailableException) {
                                null
                            }
                        } else {
                            null
                        }
                    generated
                        ?: MasterKeyProvider.generateMasterKey(
                            strongBox = false,
                        )
                }
        // The stored blob is a 12-byte GCM IV followed by the ciphertext and its 16-byte tag.
        // Example: a 32-byte key gives 12 + 32 + 16 = 60 bytes, which is 80 Base64 characters.
        val dbKey: ByteArray =
            keyPrefs.getString("wrapped_db_key", null)?.let {
                val blob = Base64.decode(it, Base64.NO_WRAP)
                // If the blob was wrapped under a different master key, the tag check in doFinal
                // throws AEADBadTagException. Startup then fails; no new key replaces the stored
                // one.
                Cipher.getInstance("AES/GCM/NoPadding").run {
                    init(
                        Cipher.DECRYPT_MODE,
                        masterKey,
                        GCMParameterSpec(128, blob, 0, 12),
                    )
                    // Decrypts everything after the 12-byte IV. The trailing 16 bytes are the tag
                    // that the 128-bit GCMParameterSpec expects.
                    doFinal(blob, 12, blob.size - 12)
                }
            } ?: ByteArray(32)
                .also { SecureRandom().nextBytes(it) }
                .also { freshKey ->
                    val cipher =
                        Cipher.getInstance("AES/GCM/NoPadding").apply {
                            // No IV is passed, so the provider picks a random one. Keystore
                            // AES-GCM keys normally demand this, and cipher.iv is read back
                            // afterwards.
                            init(Cipher.ENCRYPT_MODE, masterKey)
                        }
                    // Putting the IV first matches the 12-byte offset the decrypt path reads from.
                    val blob = cipher.iv + cipher.doFinal(freshKey)
                    // commit() writes synchronously. If the write fails, check throws before the
                    // database is created under a key that could not be read again on the next
                    // start.
                    check(
                        keyPrefs
                            .edit()
                            .putString(
                                "wrapped_db_key",
                                Base64.encodeToString(blob, Base64.NO_WRAP),
                            )
                            .commit(),
                    )
                }

        // SupportOpenHelperFactory needs the sqlcipher native library loaded at the top of init().
        // Room applies these migration steps in order from the stored schema version. If a version
        // has no path through them, Room throws when the file is first opened.
        db =
            Room.databaseBuilder(this, AppDatabase::class.java, "zenveren.db")
                .openHelperFactory(SupportOpenHelperFactory(dbKey))
                .addMigrations(
                    Migrations.step1,
                    Migrations.step2,
                    Migrations.step3,
                    Migrations.step4,
                    Migrations.step5,
                    Migrations.step6,
                    Migrations.step7,
                    Migrations.step8,
                    Migrations.step9,
                )
                .build()

        // 2. Backup.
        val appDb = db
        // The manager is configured through its fields after construction. statusFlow and
        // statusState both point at the same initial flow, and the lampiran folder is created if
        // it is missing.
        backups = BackupManager().apply {
            context = this@ZenverenApp
            db = appDb
            prefs = appDb.kvDao()
            attachmentsDir = File(filesDir, "lampiran").also { it.mkdirs() }
            mutex = Mutex()
            val statusFlow = MutableStateFlow(
                BackupStatus(false, null, false, null, false, 0L, false),
            )
            this.statusFlow = statusFlow
            statusState = statusFlow
        }

        // 3. Kunci akses aplikasi.
        appLock = PairingManager(db.kvDao())
        // load() runs synchronously on the init thread, before ready is set.
        appLock.load()

        // 4. Penyimpanan Signal, lalu API. Token diambil dari messenger, yang
        //    baru diisi setelah messenger dibuat.
        val signalStore = SignalProtocolStoreImpl(db.signalDao(), db.kvDao())
        // The auth getters read this reference on each request; it is set once the messenger exists.
        val messengerRef = Ref.ObjectRef<ChatAccount>()
        // The socket is given this same client. Its 25-second WebSocket pings and its auth
        // interceptor therefore cover both the REST calls through zenverenApi and the signalling
        // socket.
        val zenverenClient = ApiClientFactory.createClient()
            .pingInterval(25L, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor(MessengerGetter(messengerRef, 0)))
            .build()
        val zenverenApi = ApiClientFactory.retrofit(zenverenClient).create(ZenverenApi::class.java)
        signaling =
            SocketClient(
                zenverenClient,
                ApiClientFactory.websocketUrl,
                MessengerGetter(messengerRef, 1),
                appScope,
            )

        // This second client has no auth interceptor and no ping interval. The messaging API,
        // directory sync and the attachment store use it.
        val chatClient = ApiClientFactory.createClient().build()
        val chatApi = ApiClientFactory.retrofit(chatClient).create(MessagingApi::class.java)
        directorySync = DirectorySync(this, db.kvDao(), chatApi)

        // 5. Berkas lampiran.
        attachments = ValueFactory(this, zenverenClient, chatClient)
        attachments.create()

        // 6. Perekam dan pemutar suara; rekaman lama di cache dihapus.
        val recordingsDir = File(cacheDir, "rekam")
        // The recording focus asks for exclusive transient gain with voice-communication
        // attributes. Its change listener is empty, so focus changes do not reach it.
        val audioManager = getSystemService(AudioManager::class.java)
        val recordingFocus = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setOnAudioFocusChangeListener { }
            .build()
        audioSession = app.media.AudioSession(audioManager, recordingFocus)
        ArrayList<File>()
        MutableStateFlow(emptyList<File>())
        recordingsDir.deleteRecursively()
        voicePlayer = VoicePlayer(this, attachments, appScope)

        // 7. Messenger.
        messenger =
            ChatAccount(
                db = db,
                signal = signalStore,
                sessions = SessionManager(signalStore),
                zenverenApi = zenverenApi,
                chatApi = chatApi,
                socket = signaling,
                scope = appScope,
                downloader = attachments,
            )

        // 8. Halaman tautan web.
        webLinks =
            PairingManager(
                appScope,
                zenverenClient,
                ApiClientFactory.websocketUrl + "/web",
                messenger,
                db,
                File(cacheDir, "web-unggah"),
            )
        // Each of these three callbacks does its work in appScope, not on the thread the messenger
        // calls from.
        messenger.onMessagesChanged = { appScope.launch { syncChatNotifications() } }
        messenger.onSessionExpired = { appScope.launch { clearSession() } }
        messenger.onScheduleChanged = { SwitchingLambda(22, this, null).invoke(it) }

        // 9. Token push.
        messengerRef.element = messenger
        // The fetcher is a reference to this app's fetchPushToken, wrapped by CallbackDispatcher
        // case 1. It is set after messengerRef has been filled, so token requests can already find
        // the messenger.
        @Suppress("UNCHECKED_CAST")
        messenger.pushTokenFetcher = CallbackDispatcher(1, this, ZenverenApp::class.java, "fetchPushToken", "fetchPushToken(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 6) as suspend () -> String?
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // When Play services report anything other than SUCCESS, pushMessaging is not assigned
            // here.
            messenger.pushMessaging = PushMessaging(this)
        }

        // 10. Panggilan.
        callHistory = EventBuilder(db.kvDao(), appScope)
        audioRouter = CallAudioManager(this)
        voip = WebRtcCall(this, audioRouter)
        // limitedParallelism(1) runs the call manager's work one task at a time. The messenger and
        // foreground lambdas are read when the manager calls them, not captured now.
        calls =
            CallManager(
                voip,
                { peerId -> messenger.resolveContact(peerId) },
                appScope,
                Dispatchers.Default.limitedParallelism(1),
                { messenger },
                { foreground.value },
            )
        voipConfig = GroupCallManager(this, voip, audioRouter)
        // Group calls get their own single-task dispatcher. They fetch a fresh token from
        // zenverenApi for each room they join.
        groupCalls =
            GroupCallManager2(
                voipConfig,
                { roomId -> zenverenApi.groupCallToken(roomId) },
                appScope,
                Dispatchers.Default.limitedParallelism(1),
                { messenger },
            )
        // The 1:1 and group managers write to the same call-history instance.
        calls.history = callHistory
        // A 1:1 call that comes during a group call is answered busy.
        calls.callPolicy = StartupTask(this, 3) as () -> Boolean
        // The call-history assignment sits between the two policy lines; both policies are
        // StartupTask lambdas, case 3 for 1:1 calls and case 4 for group calls.
        groupCalls.history = callHistory
        // A group-call invitation that comes during a 1:1 call is ignored.
        groupCalls.callPolicy = StartupTask(this, 4) as () -> Boolean

        // Call signals go to the group session (ginvite, groster, gjoin, goffer, ganswer, gice, gleave)
        // or to the 1:1 call.
        messenger.onCallSignal = { from, type, payload ->
            if (payload.a?.startsWith("g") == true) groupCalls.onSignal(from, type, payload) else calls.onSignal(from, type, payload)
        }

        // 11. Pemantauan jaringan.
        val networkWatcher =
            NetworkWatcher(
                this,
                {
                    // On the first callback, both clients close their idle pooled connections, so
                    // later requests open new ones. StartupTask case 5 then runs. The second
                    // callback only disconnects the socket.
                    zenverenClient.connectionPool.evictAll()
                    chatClient.connectionPool.evictAll()
                    StartupTask(this, 5).invoke()
                },
                { signaling.disconnect() },
            )
        // Tracks the system default network. The watcher is reached only through the registered
        // callback; this class keeps no field for it.
        networkWatcher.connectivityManager.registerDefaultNetworkCallback(NetworkChangeCallback(networkWatcher))
        messenger.callbacks = MessengerCallbacks(this)
        // Every socket connect launches a separate ZenverenAppContinuation case 0 coroutine in
        // appScope.
        signaling.onConnected = { appScope.launch { ZenverenAppContinuation(0, this@ZenverenApp).runScope(this) } }
    }

    /**
     * Setelah pesan push ([ZenverenSuspendLambda] kind 22; isinya tak dipakai: pesannya sendiri datang terenkripsi
     * lewat soket): soket dibangunkan dan disinkronkan.
     */
    suspend fun syncAfterPush() {
        // Only in the background does setBusy(false) run. It sets busy at once and schedules its
        // release, so the socket stays up long enough to fetch the messages.
        if (!foreground.value) setBusy(false)
        signaling.reconnect()
        // Running case 3 inside coroutineScope makes syncAfterPush return only after that routine
        // has finished.
        coroutineScope { ZenverenAppContinuation(3, this@ZenverenApp).runScope(this) }
    }

    /** Aktivasi pemasangan ([ZenverenSuspendLambda] kind 21): APK dari situs, terikat pada perangkat ini. */
    suspend fun activateInstall(): ActivationResult =
        coroutineScope { (ZenverenSuspendLambda(directorySync, null, 21) as suspend CoroutineScope.() -> Any?)(this) } as ActivationResult

    /** Token push baru: didaftarkan ke server. */
    suspend fun registerPush() {
        // Waits for startup, so a token that arrives early is registered only after the messenger
        // exists.
        ready.first { it }
        messenger.refreshPushToken()
    }

    /** Setelah boot atau pembaruan app: sesi web yang tersimpan disambungkan lagi. */
    suspend fun resumeWeb() {
        ready.first { it }
        // Runs AppRoutine case 2 directly in the caller's coroutine, after startup is done.
        AppRoutine(this, null, 2).run()
    }

    /**
     * Selama [service] hidup: notifikasinya menunjukkan browser yang tersambung dan, saat ada
     * panggilan ([ZenverenSuspendLambda] kind 23), memakai tipe mikrofon.
     */
    suspend fun keepConnected(service: ZenverenService) = coroutineScope {
        // Case 23 runs beside the collection below. Both stop when the caller's coroutine is
        // cancelled.
        launch { (ZenverenSuspendLambda(service, null, 23) as suspend CoroutineScope.() -> Any?)(this) }
        ready.first { it }
        // The notification is rebuilt only when the number of online browsers changes. Example:
        // sessions [online, offline, online] give 2; a later change that still counts 2 posts
        // nothing.
        webLinks.sessionsStateFlow.map { web -> (web as List<SessionItem>).count { it.browserOnline } }
            .distinctUntilChanged()
            .collect { browsers ->
                service.connectionCount = browsers
                service.showNotification(service.microphoneActive)
            }
    }

    /** Pemasang pembaruan app: layar Pengaturan, notifikasi kemajuan dan [app.zenveren.update.UpdateResultReceiver] memakai yang satu ini. */
    val installer: UpdateInstaller by lazy(StartupTask(this, 0) as () -> UpdateInstaller)

    /**
     * installer is built by StartupTask case 0 on first use. This method and intentProvider return
     * that same instance.
     */
    fun updateInstaller(): UpdateInstaller = installer

    /** The intent [app.zenveren.ui3.LaunchIntentAction] opens: the installer's unknown-sources settings. */
    fun intentProvider(): UpdateInstaller = installer

    /**
     * chatAccount, repository, chats, chatRepository and the repository property all return the
     * one messenger. Each throws if called before init().
     */
    fun chatAccount(): ChatAccount = messenger

    /** The browser-linking client of the web pairing ([PairingManager] keeps it in its `mutex` field). */
    fun webLinkClient(): app.chat.RelayClient = (webLinks.mutex as Lazy<*>).value as app.chat.RelayClient

    /**
     * Same messenger as chatAccount().
     */
    fun repository(): ChatAccount = messenger
    fun chats(): ChatAccount = messenger

    val repository: ChatAccount get() = messenger

    /** Whether a screen of the app is being watched (in the foreground). */
    fun setWatching(watching: Boolean) {
        foreground.value = watching
    }

    fun chatRepository(): ChatAccount = messenger

    /**
     * socket, connection and networkMonitor all return the same signaling client.
     */
    fun socket(): SocketClient = signaling

    fun connection(): SocketClient = signaling

    /** The socket's state; the sync after a connect waits for ONLINE ([ZenverenAppContinuation] case 0). */
    val initState: StateFlow<ConnectionState> get() = signaling.publicState

    /** Web pairing: the browser sessions. */
    fun pairing(): PairingManager = webLinks

    /** The licence record: null until it is read. */
    val loadRequests: StateFlow<Any?> get() = messenger.license

    /**
     * callManager and peers return the same 1:1 call manager.
     */
    fun callManager(): CallManager = calls

    fun peers(): CallManager = calls

    /**
     * groupCallManager and groups return the same group-call manager.
     */
    fun groupCallManager(): GroupCallManager2 = groupCalls

    /** The group calls, under the name ActionLambda's group-call start uses. */
    fun groups(): GroupCallManager2 = groupCalls

    fun networkMonitor(): SocketClient = signaling

    /**
     * Only valid after init() has run.
     */
    fun backupManager(): BackupManager = backups

    /**
     * Returns the app-lock manager, not the web pairing that pairing() returns.
     */
    fun pairingManager(): PairingManager = appLock

    /**
     * Built on first use. Its callback clears the session through clearSession.
     */
    val lockService by lazy { app.zenveren.ui3.LockService(this, appScope) { clearSession() } }

    /**
     * Same database the lateinit db holds; throws before init().
     */
    fun database(): AppDatabase = db

    /** True once init() has finished; the lock and the backup worker wait for it. */
    val lockEnabled: StateFlow<Boolean> get() = ready

    /**
     * Menyelaraskan notifikasi pesan yang tampil dengan jumlah pesan belum
     * dibaca tiap obrolan; notifikasi obrolan yang sudah terbaca dibatalkan.
     */
    suspend fun syncChatNotifications() {
        // Takes one snapshot of the chat summaries. Each chat's notification id is its accountId
        // hash code. Example: a chat shows number 3 and still has 3 unread, so nothing is
        // reposted; at 4 unread it is shown again with 4; at 0 unread, and not PENDING_IN, its id
        // is not kept and it is cancelled below.
        val chats = db.chatDao().observeChatSummaries().first()
        // With notifications disabled, the method returns before anything is shown or cancelled.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) return
        val nm = getSystemService(NotificationManager::class.java)
        val shown = nm.activeNotifications
            .filter {
                it.notification.channelId == "messages" || it.notification.channelId == "wuzz_laser"
            }
            .associate { it.id to it.notification.number }
        val keep = LinkedHashSet<Int>()
        for (chat in chats) {
            val unread = chat.unread
            val notificationId = chat.accountId.hashCode()
            if (chat.state == "PENDING_IN") {
                keep.add(notificationId)
            }
            if (unread > 0) {
                // A muted chat is skipped before its id is kept, so its visible notification is
                // cancelled below unless the chat is PENDING_IN.
                if (messenger.isMuted(chat.accountId)) continue
                keep.add(notificationId)
                val shownCount = shown[notificationId]
                if (shownCount == null || shownCount != unread.coerceAtLeast(1)) {
                    MessageNotifications.show(this, chat.accountId, chat.displayName, chat.unread, false)
                }
            }
        }
        // Only the messages and wuzz_laser notifications gathered above can be cancelled here.
        // Mentions are left alone.
        shown.keys.filter { it !in keep }.forEach { nm.cancel(it) }
    }

    /**
     * The messenger logs out while the tables still hold its data; the tables are cleared last.
     * cancelAllWork also removes the daily update check, which the next onCreate enqueues again
     * because KEEP then finds no existing work.
     */
    suspend fun logout() {
        messenger.logout()
        webLinks.stop()
        WorkManager.getInstance(this).cancelAllWork()
        withContext(Dispatchers.IO) { db.clearAllTables() }
    }

    // Menunggu inisialisasi selesai; sinkronisasi yang berjalan dihitung di pending.
    suspend fun sync(urgent: Boolean) {
        // Example: two overlapping calls raise pending to 2, and it returns to 0 once both end.
        // The finally block lowers the count even when the 15-second timeout throws
        // TimeoutCancellationException to the caller.
        ready.first { it }
        pending.update { it + 1 }
        try {
            withTimeout(15000L) { messenger.sync(urgent) }
        } finally {
            pending.update { it - 1 }
        }
    }

    /**
     * Web sessions stop first. A failure while wiping the messenger's data is swallowed, so call
     * history and notifications are still cleared.
     */
    suspend fun clearSession() {
        webLinks.stop()
        runCatching { messenger.wipeLocalData() }
        callHistory.removeWhere { true }
        val nm = getSystemService(NotificationManager::class.java)
        // Cancels by tag and id across messages, mentions and wuzz_laser. This reaches tagged
        // notifications that syncChatNotifications does not cancel.
        nm.activeNotifications
            .filter { setOf("messages", "mentions", "wuzz_laser").contains(it.notification.channelId) }
            .forEach { nm.cancel(it.tag, it.id) }
        // The app lock is re-engaged after the session data is wiped (while it is on).
        StartupTask(this, 18).invoke()
    }

    /**
     * Paling sering sekali per 30 menit kecuali [force]; notifikasi untuk versi
     * yang sama diulang paling cepat setelah 3 hari.
     */
    suspend fun checkForUpdate(force: Boolean) {
        // elapsedRealtime does not move with wall-clock changes. Example: after a check at t, a
        // non-forced call at t + 20 min returns early, and one at t + 31 min runs.
        val now = SystemClock.elapsedRealtime()
        if (!force && lastUpdateCheckCompletedAt != 0L && now - lastUpdateCheckCompletedAt < 1800000L) {
            return
        }
        // Set before the fetch, so calls made while it is still running also return early.
        lastUpdateCheckCompletedAt = now
        val latest = messenger.fetchLatestRelease()
        if (latest == null) {
            lastUpdateCheckCompletedAt = 0L
            return
        }
        // A release whose code is 98 or lower is treated as no update: update becomes null and
        // nothing is notified.
        val release = latest.takeIf { it.code > 98 }
        update.value = release
        if (release != null) {
            val sizeMb = release.sizeMb
            val prefs = getSharedPreferences("zenveren_update", MODE_PRIVATE)
            val nowMillis = System.currentTimeMillis()
            val versionCode = release.code
            val notifiedCode = prefs.getInt("notified_code", 0)
            val notifiedAt = prefs.getLong("notified_at", 0L)
            // Uses wall-clock time saved across restarts. Example: code 120 was notified two days
            // ago, so nothing is posted; code 121 is notified at once.
            if (versionCode != notifiedCode || nowMillis - notifiedAt >= 259200000L) {
                // At most four notes, one bullet per line. With no notes, only the short text is
                // shown.
                val notes = release.notes.take(4).joinToString("\n") { "\u2022 $it" }
                val builder = UpdateNotifications.builder(this)
                builder.setContentTitle("Wuzchat " + release.name + " tersedia")
                builder.setContentText("Ketuk untuk memperbarui \u00b7 " + sizeMb + " MB")
                if (notes.isNotEmpty()) {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText("Ketuk untuk memperbarui \u00b7 " + sizeMb + " MB\n" + notes),
                    )
                }
                builder.setContentIntent(UpdateNotifications.installIntent(this))
                builder.setAutoCancel(true)
                UpdateNotifications.show(this, 30, builder)
                // The version and time are saved only after the notification is posted.
                prefs.edit().putInt("notified_code", versionCode).putLong("notified_at", nowMillis).apply()
            }
        }
    }

    /**
     * The preference is saved before the flow changes. Enabling only sets both values. Disabling
     * also stops scanning and the relay, building either lazy object if it did not exist yet.
     */
    fun setNearbyEnabled(enabled: Boolean) {
        getSharedPreferences("zenveren_ui", MODE_PRIVATE).edit().putBoolean("nearby_enabled", enabled).apply()
        nearbyEnabled.value = enabled
        if (!enabled) {
            discovery.stopScanning()
            relay.stop()
        }
    }
}
