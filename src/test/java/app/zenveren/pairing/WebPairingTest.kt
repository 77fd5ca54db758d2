package app.zenveren.pairing

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatAccount
import app.db.DatabaseHelper
import app.signal.SessionManager
import app.signal.SignalProtocolStoreImpl
import app.zenveren.data.AppDatabase
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.AuthInterceptor
import app.zenveren.net.LicenseResponse
import app.zenveren.net.MessagingApi
import app.zenveren.net.SocketClient
import app.zenveren.net.ZenverenApi
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.Migrations
import stubs.browser.WebBrowser
import stubs.server.StandInServer

/** A browser paired by QR reads and writes through the phone (J25), relayed by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebPairingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val opened = ArrayList<Triple<ChatAccount, CoroutineScope, OkHttpClient>>()
    private val browsers = ArrayList<WebBrowser>()
    private val webs = ArrayList<PairingManager>()

    @After
    fun closeAll() {
        webs.forEach { it.stop() }
        browsers.forEach { it.close() }
        opened.forEach { (account, scope) -> account.socket.disconnect(); scope.cancel(); account.db.close() }
    }

    @Test
    fun browserListsThreadsAndSendsThroughPhoneUntilLicenceLapses() = runBlocking(Dispatchers.IO) {
        val budi = account("budi-web.db")
        val sari = account("sari-web.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        eventually { sari.messageDao.findById(budi.sendMessage(sariId, "Halo", null, null).id) }
        sari.acceptInvite(budi.localId())
        eventually { budi.contactDao.getContact(sariId)?.takeIf { it.state == "ACCEPTED" } }
        val web = webLinks(budi)

        val browser = pair(web)
        assertEquals(listOf(budi.pin.value, "true"), listOf("pin", "canSend").map { browser.hello().text(it) })
        assertEquals(listOf(sariId), browser.threads().map { it.text("thread") })
        assertEquals("true", browser.sendText(sariId, "Dari peramban").text("ok"))
        browser.send(JsonObject(mapOf("op" to JsonPrimitive("open"), "thread" to JsonPrimitive(sariId))))
        val sent = eventually {
            browser.next { it.text("ev") == "thread" }["items"]!!.jsonArray.map { it.jsonObject }
                .firstOrNull { it.text("body") == "Dari peramban" && it.text("own") == "true" }
        }
        assertEquals("Dari peramban", eventually { sari.messageDao.findById(sent.text("id")!!) }.body)

        // The licence lapses (as refreshLicense records it): the browser may read but not send.
        budi.license.value = LicenseResponse(registered = true, kind = "demo", expiresAt = 1L, active = false)
        budi.accountStatus.value = ChatAccount.AccountStatus(false)
        assertEquals("read_only", browser.sendText(sariId, "Masih bisa?").text("error"))
        assertEquals("false", pair(web).hello().text("canSend"))
    }

    private suspend fun pair(web: PairingManager): WebBrowser {
        val browser = WebBrowser(ApiClientFactory.websocketUrl + "/web").also { browsers.add(it) }
        browser.open()
        val result = CoroutineScope(Dispatchers.IO).async { web.startPairing(WebPairing(browser.room, browser.webPublic, browser.secret)) }
        browser.hello()
        assertEquals(PairingResult.Success, withTimeout(20_000) { result.await() })
        return browser
    }

    /** The web side of ZenverenApp.init() for [account]. */
    private fun webLinks(account: ChatAccount): PairingManager {
        val (_, scope, client) = opened.first { it.first === account }
        return PairingManager(scope, client, ApiClientFactory.websocketUrl + "/web", account, account.db, File(context.cacheDir, "web-unggah"))
            .also { webs.add(it) }
    }

    /** The messenger part of ZenverenApp.init(), as in MessagingTest. */
    private fun account(dbName: String): ChatAccount {
        val db = openDatabase(dbName)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val signalStore = SignalProtocolStoreImpl(db.signalDao(), db.kvDao())
        var messengerRef: ChatAccount? = null
        val zenverenClient = ApiClientFactory.createClient()
            .pingInterval(25L, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor { messengerRef?.authToken })
            .build()
        val zenverenApi = ApiClientFactory.retrofit(zenverenClient).create(ZenverenApi::class.java)
        val signaling = SocketClient(zenverenClient, ApiClientFactory.websocketUrl, { messengerRef?.authToken }, scope)
        val chatClient = ApiClientFactory.createClient().build()
        val chatApi = ApiClientFactory.retrofit(chatClient).create(MessagingApi::class.java)
        val attachments = DatabaseHelper(context, zenverenClient, chatClient).apply { create() }
        val messenger = ChatAccount(db, signalStore, SessionManager(signalStore), zenverenApi, chatApi, signaling, scope, attachments)
        messengerRef = messenger
        opened.add(Triple(messenger, scope, zenverenClient))
        return messenger
    }

    private fun openDatabase(name: String): AppDatabase {
        val dbKey = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return Room.databaseBuilder(context, AppDatabase::class.java, name)
            .openHelperFactory(SupportOpenHelperFactory(dbKey))
            .addMigrations(
                Migrations.step1, Migrations.step2, Migrations.step3, Migrations.step4, Migrations.step5,
                Migrations.step6, Migrations.step7, Migrations.step8, Migrations.step9,
            )
            .build()
    }

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    private suspend fun <T : Any> eventually(read: suspend () -> T?): T = withTimeout(15_000) {
        var value = read()
        while (value == null) {
            delay(100)
            value = read()
        }
        value
    }

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StandInServer().start()
            System.setProperty("zenveren.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("zenveren.server")
        }
    }
}
