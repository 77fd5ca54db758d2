package app.zenveren

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import host.keystore.AndroidKeyStoreProvider
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start under its host: ZenverenApp and MainActivity against the stand-in server. Each screen it
 * passes is kept as target/start/<name>.png and its semantics tree as <name>.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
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

    private fun waitFor(text: String) = ui.waitUntil(20_000) {
        ui.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun keep(name: String) {
        val dir = File("target/start").apply { mkdirs() }
        File(dir, "$name.txt").writeText(ui.onRoot(useUnmergedTree = true).printToString())
        val view = ui.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(image))
        File(dir, "$name.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun createsAnAccountAndReachesHome() {
        waitFor("Buat akun baru")
        keep("welcome")
        ui.onNode(hasText("Buat akun baru")).performClick()
        ui.onNode(hasText("Nama Anda")).performTextInput("Ani")
        ui.onNode(hasText("Buat akun baru")).performClick()
        val app = ui.activity.application as ZenverenApp
        ui.waitUntil(20_000) { app.messenger.pin.value != null }
        waitFor(app.messenger.pin.value!!)
        keep("home")
    }
}
