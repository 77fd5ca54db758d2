package app.zenveren.pairing

import app.zenveren.Phone
import app.zenveren.befriend
import app.zenveren.StandIn
import app.zenveren.eventually
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatAccount
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.LicenseResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.browser.WebBrowser

/** A browser paired by QR reads and writes through the phone, relayed by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebPairingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val opened = ArrayList<Phone>()
    private val browsers = ArrayList<WebBrowser>()
    private val webs = ArrayList<PairingManager>()

    @After
    fun closeAll() {
        webs.forEach { it.stop() }
        browsers.forEach { it.close() }
        opened.forEach(Phone::close)
    }

    @Test
    fun browserListsThreadsAndSendsThroughPhoneUntilLicenceLapses() = runBlocking(Dispatchers.IO) {
        val budi = account("budi-web.db")
        val sari = account("sari-web.db")
        budi.storeCredentials("Budi")
        val sariId = befriend(budi, sari, sari.storeCredentials("Sari").pin, "Sari")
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
        val phone = opened.first { it.account === account }
        return PairingManager(phone.scope, phone.client, ApiClientFactory.websocketUrl + "/web", account, account.db, File(context.cacheDir, "web-unggah"))
            .also { webs.add(it) }
    }

    /** The messenger part of ZenverenApp.init(), as in MessagingTest. */
    private fun account(dbName: String): ChatAccount = Phone(context, dbName).also { opened.add(it) }.account


    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull


    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
