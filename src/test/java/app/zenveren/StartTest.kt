/*
 * Drives ZenverenApp and MainActivity through Compose semantics with the helpers of AppUiTest
 * (signUp, tap, until, secondAccount). A second account lives in a Phone with its own database, so
 * the tests can check what reached the other side by reading that database directly. Screens are
 * found by their text, and waiting is done by polling. Whenever a waitFor times out, the screen is
 * saved as "timeout" before the failure is raised, so a failing run leaves a picture of the screen
 * it was stuck on.
 */
package app.zenveren

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.signal.libsignal.protocol.fingerprint.NumericFingerprintGenerator

/**
 * The program's start under its host: ZenverenApp and MainActivity against the stand-in server. Each screen it
 * passes is kept as target/start/<name>.png and its semantics tree as <name>.txt. The second account is a [Phone].
 */
class StartTest : AppUiTest() {
    /**
     * Polls for up to 20 s until some node's text contains [text]. On timeout it saves the screen
     * and rethrows the same exception, so the test still fails with Compose's message. Every
     * timeout writes the same "timeout" files, so only the last one is kept.
     */
    override fun waitFor(text: String) = try {
        ui.waitUntil(20_000) { ui.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        keep("timeout")
        throw e
    }

    /**
     * Writes the unmerged semantics tree, then draws the activity's decor view at its current size
     * into an ARGB_8888 bitmap and saves it as PNG. The directory path is relative to the working
     * directory, and a repeated [name] overwrites the earlier files.
     */
    private fun keep(name: String) {
        val dir = File("target/start").apply { mkdirs() }
        File(dir, "$name.txt").writeText(ui.onRoot(useUnmergedTree = true).printToString())
        val view = ui.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(image))
        File(dir, "$name.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Creates the account "Ani" on the welcome screen and waits for home; [kept] keeps both screens. */
    private fun createAccount(kept: Boolean = false): ZenverenApp {
        waitFor("Buat akun baru")
        if (kept) keep("welcome")
        val app = signUp()
        // Home counts as reached once the new account's PIN is on screen; the `!!` fails the test
        // if no PIN was assigned.
        waitFor(app.messenger.pin.value!!)
        if (kept) keep("home")
        return app
    }

    /** The second account, "Sari", on its own database; returns it with its PIN. */
    private fun sari(): Pair<Phone, String> = secondAccount("Sari", "sari.db")

    /**
     * `first()` takes one current emission of Sari's chat summaries, so callers poll it with
     * until.
     */
    private suspend fun chats(phone: Phone) = phone.db.chatDao().observeChatSummaries().first()

    @Test
    fun createsAnAccountAndReachesHome() {
        createAccount(kept = true)
    }

    @Test
    fun displayNameGivenAtSignUpIsRegistered() {
        val app = createAccount()
        val (phone, _) = sari()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        // Sari asks the server for Ani's profile, which shows that the name reached the server and
        // is not only stored locally.
        assertEquals("Ani", runBlocking(Dispatchers.IO) { phone.account.api.profile(appId).displayName })
    }

    @Test
    fun recoveryWithAWrongCodeIsRefused() {
        val (_, pin) = sari()
        // The same label is tapped twice: first to open the recovery form, then to submit Sari's
        // real PIN with thirty ones as the code.
        tap(hasText("Saya sudah punya akun"))
        ui.onNode(hasText("PIN")).performTextInput(pin)
        ui.onNode(hasText("Kode pemulihan, 30 angka")).performTextInput("1".repeat(30))
        tap(hasText("Saya sudah punya akun"))
        waitFor("PIN atau kode pemulihan salah.")
    }

    @Test
    fun addsFriendByPinAndSendsTextFromChat() {
        val app = createAccount()
        val (phone, pin) = sari()
        ui.onNode(hasText("Tambah kontak")).performClick()
        ui.onNode(hasText("PIN teman")).performTextInput(pin)
        ui.onNode(hasText("Nama")).performTextInput("Sari")
        ui.onNode(hasText("Tambah")).performClick()
        waitFor("Tulis pesan")
        keep("chat")
        ui.onNode(hasText("Tulis pesan")).performTextInput("Halo Sari")
        ui.onNode(hasText("Kirim")).performClick()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        // Delivery is confirmed on Sari's own database: a chat row from Ani's account id whose
        // last body is the text just sent.
        until { chats(phone).firstOrNull { it.accountId == appId && it.lastBody == "Halo Sari" } }
        waitFor("Diterima")
    }

    @Test
    fun aFriendIsAddedByScanningTheQrCodeOfTheirPin() {
        createAccount()
        val (_, pin) = sari()
        ui.onNode(hasText("Tambah kontak")).performClick()
        tap(hasText("Pindai kode QR"))
        // Robolectric records the activity started for a result; answering it with RESULT_OK and a
        // SCAN_RESULT extra holding the PIN takes the place of a camera scan.
        val started = shadowOf(ui.activity).nextStartedActivityForResult
        shadowOf(ui.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", pin))
        // The scanned PIN fills the field; adding goes on as in addsFriendByPinAndSendsTextFromChat.
        waitFor(pin)
    }

    @Test
    fun requestFromFriendIsAcceptedOnHome() {
        val app = createAccount()
        val (phone, _) = secondAccount("Joko", "joko.db")
        // Joko writes first, so Ani receives a request. resolveRecipient returns Ani's account id,
        // which is later used to check Joko's contact row.
        val appId = runBlocking(Dispatchers.IO) {
            val id = phone.account.resolveRecipient(app.messenger.pin.value!!, "Ani").accountId
            phone.account.sendMessage(id, "Halo Ani", null, null)
            id
        }
        waitFor("Permintaan baru")
        // The request carries its sender's name: the row is named by it, not "Kontak <PIN>".
        waitFor("Joko")
        keep("home-request")
        ui.onNode(hasText("Setujui")).performClick()
        // Joko sends again only after his side sees Ani's contact as ACCEPTED, so the next message
        // arrives as an ordinary chat.
        until { phone.account.contactDao.getContact(appId)?.takeIf { it.state == "ACCEPTED" } }
        runBlocking(Dispatchers.IO) { phone.account.sendMessage(appId, "Sudah diterima", null, null) }
        waitFor("Sudah diterima")
    }

    @Test
    fun createsGroupWithFriendFromHome() {
        val app = createAccount()
        val (phone, pin) = sari()
        // Becoming friends first makes Sari an accepted contact who can be picked on the new-group
        // screen.
        runBlocking(Dispatchers.IO) { befriend(app.messenger, phone.account, pin, "Sari") }
        ui.onNode(hasText("Grup baru")).performClick()
        waitFor("Nama grup")
        ui.onNode(hasText("Nama grup")).performTextInput("Keluarga")
        tap(hasText("Sari"))
        keep("new-group")
        ui.onNode(hasText("Buat grup (1)")).performClick()
        waitFor("Tulis pesan")
        keep("group-chat")
        // Sari's database holds the group as INVITED, which means the invitation went out before
        // she joined.
        until { chats(phone).firstOrNull { it.displayName == "Keluarga" && it.state == "INVITED" } }
        tap(hasContentDescription("Menu chat"))
        tap(hasText("Info grup"))
        waitFor("Keluar dari grup")
        // Sari waits in the member list until she joins; on this small screen the list may need a scroll.
        ui.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Menunggu persetujuan", substring = true))
        keep("group-info")
        // The admin takes Sari out again from her row's menu.
        tap(hasText("Menunggu persetujuan", substring = true))
        tap(hasText("Keluarkan"))
        // The pending row disappearing shows that the removal was applied.
        ui.waitUntil(20_000) { ui.onAllNodes(hasText("Menunggu persetujuan", substring = true)).fetchSemanticsNodes().isEmpty() }
        // Leaving drops the group from this phone and closes the info screen.
        tap(hasText("Keluar dari grup"))
        tap(hasText("Keluar"))
        // Leaving is checked on Ani's database: no chat summary named "Keluarga" remains.
        until { app.db.chatDao().observeChatSummaries().first().takeIf { chats -> chats.none { it.displayName == "Keluarga" } } }
        ui.waitUntil(20_000) { ui.onAllNodes(hasText("Keluar dari grup")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun contactInfoShowsSafetyNumberAndMarksItVerified() {
        val app = createAccount()
        val (phone, pin) = sari()
        val sariId = runBlocking(Dispatchers.IO) { befriend(app.messenger, phone.account, pin, "Sari") }
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        // Sari's phone works out the same sixty digits from its side.
        val expected = runBlocking(Dispatchers.IO) {
            val signal = phone.account.signal
            // libsignal's numeric fingerprint with 5200 iterations and version 2, from Sari's
            // side: her id and public key first, then Ani's id and the identity Sari's store holds
            // for Ani.
            NumericFingerprintGenerator(5200).createFor(
                2, sariId.toByteArray(), signal.identityKeyPair.publicKey,
                appId.toByteArray(), signal.getIdentity(phone.account.sessions.toAddress(appId)),
            ).displayableFingerprint.displayText
        }
        tap(hasText("Sari"))
        tap(hasContentDescription("Menu chat"))
        tap(hasText("Nomor keamanan"))
        waitFor("Tandai terverifikasi")
        // The screen's description gives the sixty digits in groups of five separated by spaces,
        // twelve groups in all.
        ui.onNode(hasContentDescription("Nomor keamanan " + expected.chunked(5).joinToString(" "))).assertExists()
        keep("contact-info")
        // The button may lie below the visible part of the screen, so it is scrolled into view
        // before the click.
        ui.onNode(hasText("Tandai terverifikasi")).performScrollTo().performClick()
        waitFor("Hapus tanda terverifikasi")
        val sariKey = runBlocking(Dispatchers.IO) { phone.account.signal.identityKeyPair.publicKey.serialize() }
        // Marking as verified stores Sari's serialized public identity key, encoded with the
        // messenger's encoder, under "verified:<Sari's id>" in Ani's key-value store.
        assertEquals(app.messenger.encoder.encodeToString(sariKey), runBlocking(Dispatchers.IO) { app.messenger.kv.getValue("verified:$sariId") })
        ui.onNode(hasText("Blokir Sari")).assertExists()
    }
}
