package app.zenveren

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import host.keystore.AndroidKeyStoreProvider
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The program's start under its host: ZenverenApp and MainActivity against the stand-in server, for the tests that
 * walk a job through the screens. Second accounts ([Phone]s) put in [phones] are closed after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppUiTest {
    companion object {
        @BeforeClass @JvmStatic
        fun host() {
            // Robolectric has no AndroidKeyStore; init() wraps the database key there.
            AndroidKeyStoreProvider.install()
            StandIn.start()
        }

        @AfterClass @JvmStatic
        fun stopHost() = StandIn.stop()
    }

    @get:Rule val ui = createAndroidComposeRule<MainActivity>()
    val phones = ArrayList<Phone>()

    @After
    fun closePhones() = phones.forEach(Phone::close)

    /** FileProvider keeps each authority's roots for the whole process; each test's app has its own data directory. */
    @Before
    fun forgetFileRoots() {
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(roots) { roots.clear() }
    }

    open fun waitFor(text: String) = ui.waitUntil(20_000) {
        ui.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks the node [matcher] finds once it shows (screens open a frame or two after the click that opens them). */
    fun tap(matcher: SemanticsMatcher) {
        ui.waitUntil(20_000) { ui.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        ui.onNode(matcher).performClick()
    }

    /** Polls [read] off the main thread while the screens go on running, until it gives a value. */
    fun <T : Any> until(read: suspend () -> T?): T {
        var value: T? = null
        ui.waitUntil(20_000) { value = runBlocking(Dispatchers.IO) { read() }; value != null }
        return value!!
    }

    /** Creates the account [name] on the welcome screen; returns the app once the account has its PIN. */
    fun signUp(name: String = "Ani"): ZenverenApp {
        waitFor("Buat akun baru")
        ui.onNode(hasText("Buat akun baru")).performClick()
        ui.onNode(hasText("Nama Anda")).performTextInput(name)
        ui.onNode(hasText("Buat akun baru")).performClick()
        val app = ui.activity.application as ZenverenApp
        ui.waitUntil(20_000) { app.messenger.pin.value != null }
        return app
    }

    /** A second account [name] on its own database, made off the main thread (Room refuses it); returns it with its PIN. */
    fun secondAccount(name: String, dbName: String): Pair<Phone, String> {
        val context = ui.activity.applicationContext
        return runBlocking(Dispatchers.IO) {
            val phone = Phone(context, dbName).also { phones.add(it) }
            phone to phone.account.storeCredentials(name).pin
        }
    }
}
