package app.zenveren

import android.content.Context
import androidx.room.Room
import app.call.CallAudioManager
import app.call.CallManager
import app.call.GroupCallManager
import app.call.GroupCallManager2
import app.call.WebRtcCall
import app.chat.ChatAccount
import app.db.DatabaseHelper
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import app.zenveren.data.AppDatabase
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.AuthInterceptor
import app.zenveren.net.MessagingApi
import app.zenveren.net.SocketClient
import app.zenveren.net.ZenverenApi
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import okhttp3.OkHttpClient
import storage.Migrations
import stubs.server.StandInServer

/** The stand-in server in this JVM, with the app pointed at it as `-Dzenveren.server` does. */
object StandIn {
    lateinit var server: StandInServer
        private set

    fun start() {
        server = StandInServer().start().also { System.setProperty("zenveren.server", it.url) }
    }

    fun stop() {
        server.stop()
        System.clearProperty("zenveren.server")
    }
}

/** One phone: the messenger part of ZenverenApp.init(), on its own database file and socket. */
class Phone(context: Context, dbName: String) {
    val db: AppDatabase = openDatabase(context, dbName)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var messengerRef: ChatAccount? = null
    val client: OkHttpClient = ApiClientFactory.createClient()
        .pingInterval(25L, TimeUnit.SECONDS)
        .addInterceptor(AuthInterceptor { messengerRef?.authToken })
        .build()
    val account: ChatAccount

    init {
        val signalStore = SignalProtocolStoreImpl(db.signalDao(), db.kvDao())
        val zenverenApi = ApiClientFactory.retrofit(client).create(ZenverenApi::class.java)
        val signaling = SocketClient(client, ApiClientFactory.websocketUrl, { messengerRef?.authToken }, scope)
        val chatClient = ApiClientFactory.createClient().build()
        val chatApi = ApiClientFactory.retrofit(chatClient).create(MessagingApi::class.java)
        val attachments = DatabaseHelper(context, client, chatClient).apply { create() }
        account = ChatAccount(db, signalStore, SessionManager(signalStore), zenverenApi, chatApi, signaling, scope, attachments)
        messengerRef = account
    }

    fun close() {
        account.socket.disconnect()
        // Work still running on the account's scope ends before its database closes (or it fails in a later test).
        runBlocking { withTimeoutOrNull(5_000) { scope.coroutineContext.job.cancelAndJoin() } }
        scope.cancel()
        db.close()
    }
}

/** The call part of ZenverenApp.init() for [phone]; audio and media go through [app]'s services. */
class CallSide(app: ZenverenApp, phone: Phone) {
    private val audio = CallAudioManager(app)
    val voip = WebRtcCall(app, audio)
    val calls = CallManager(
        voip,
        { peerId -> phone.account.resolveContact(peerId) },
        phone.scope,
        Dispatchers.Default.limitedParallelism(1),
        { phone.account },
        { true },
    )
    val groupCalls = GroupCallManager2(
        GroupCallManager(app, voip, audio),
        { roomId -> phone.account.api.groupCallToken(roomId) },
        phone.scope,
        Dispatchers.Default.limitedParallelism(1),
        { phone.account },
    )

    init {
        phone.account.onCallSignal = { from, type, payload ->
            if (payload.a?.startsWith("g") == true) groupCalls.onSignal(from, type, payload) else calls.onSignal(from, type, payload)
        }
    }
}

/** The database as ZenverenApp.init() builds it (the key is fresh here; AppDatabaseTest covers its wrapping). */
fun openDatabase(context: Context, name: String): AppDatabase =
    Room.databaseBuilder(context, AppDatabase::class.java, name)
        .openHelperFactory(SupportOpenHelperFactory(ByteArray(32).also { SecureRandom().nextBytes(it) }))
        .addMigrations(
            Migrations.step1, Migrations.step2, Migrations.step3, Migrations.step4, Migrations.step5,
            Migrations.step6, Migrations.step7, Migrations.step8, Migrations.step9,
        )
        .build()

/** [from] adds [to] by PIN and writes first; [to] accepts the request. Returns [to]'s account id. */
suspend fun befriend(from: ChatAccount, to: ChatAccount, toPin: String, toName: String): String {
    val toId = from.resolveRecipient(toPin, toName).accountId
    val hello = from.sendMessage(toId, "Halo", null, null).id
    eventually { to.messageDao.findById(hello) }
    to.acceptInvite(from.localId())
    eventually { from.contactDao.getContact(toId)?.takeIf { it.state == "ACCEPTED" } }
    return toId
}

/** Waits up to 15 s for [read] to give a value. */
suspend fun <T : Any> eventually(read: suspend () -> T?): T = withTimeout(15_000) {
    var value = read()
    while (value == null) {
        delay(100)
        value = read()
    }
    value
}
