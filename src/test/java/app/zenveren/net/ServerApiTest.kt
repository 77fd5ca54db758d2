package app.zenveren.net

import app.zenveren.StandIn
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The app's own clients against the stand-in server in this JVM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerApiTest {
    private var token: String? = null
    private val client = ApiClientFactory.createClient().addInterceptor(AuthInterceptor { token }).build()
    private val api = ApiClientFactory.retrofit(client).create(ZenverenApi::class.java)
    private val chatApi = ApiClientFactory.retrofit(ApiClientFactory.createClient().build()).create(MessagingApi::class.java)

    private suspend fun signUp(name: String): AccountResponse =
        api.register(RegisterRequest(recoveryHash = "00".repeat(32), name = name)).also { token = it.token }

    @Test
    fun registersAndLooksUpByPin() = runBlocking {
        val budi = signUp("Budi")
        signUp("Sari")
        val found = api.lookup(LookupRequest(budi.pin))
        assertEquals(budi.accountId, found.accountId)
        assertEquals(8, budi.pin.length)
    }

    @Test
    fun socketAuthenticatesAndReceivesPushedEnvelope() = runBlocking {
        val sari = signUp("Sari")
        val sariToken = sari.token
        val key = SignedKeyDto(1, Base64.getEncoder().encodeToString(ByteArray(33) { 5 }), "c2ln")
        api.uploadKeys(KeyUploadRequest(key.publicKey, 7, key, key, listOf(OneTimeKeyDto(2, key.publicKey))))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val socket = SocketClient(client, ApiClientFactory.websocketUrl, { sariToken }, scope)
        try {
            socket.reconnect()
            withTimeout(10_000) { socket.publicState.first { it == ConnectionState.ONLINE } }
            assertEquals("authenticated", socket.messageChannel.receive()["type"]!!.jsonPrimitive.content)
            signUp("Budi")
            val deliveryKey = api.fetchIdentity(sari.accountId).deliveryKey
            assertEquals(true, chatApi.fanOut(SealedRequest(sari.accountId, deliveryKey, "c2VhbGVk")).accepted)
            val pushed = withTimeout(10_000) { socket.messageChannel.receive() }
            assertEquals("envelope", pushed["type"]!!.jsonPrimitive.content)
            assertEquals("c2VhbGVk", pushed["envelope"]!!.jsonPrimitive.content)
        } finally {
            socket.disconnect()
            scope.cancel()
        }
    }

    @Test
    fun licenceCallsAreRefused() = runBlocking {
        signUp("Budi")
        for (call in listOf<suspend () -> Any>({ api.getLicense() }, { api.redeemPinVoucher(PinVoucherRequest("ABCD-1234")) })) {
            try {
                call()
                fail("licence call accepted")
            } catch (e: HttpException) {
                assertEquals(403, e.code())
            }
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
