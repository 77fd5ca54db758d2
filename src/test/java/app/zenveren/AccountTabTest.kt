/*
 * Exercises the home screen's "Akun" tab after signing up "Ani": the display name, the recovery
 * code reveal, photo removal, and copying, sharing and saving the PIN. It also covers the
 * screenshot and typing switches, the app lock with its duress PIN and background timeout, and
 * account deletion. Each test starts from `openAccountTab`. Results are checked in
 * `StandIn.server`'s account map, the messenger's key–value store, preferences, the clipboard,
 * MediaStore and the window flags.
 */
package app.zenveren

import android.content.Context
import android.os.Looper
import android.provider.MediaStore
import android.view.WindowManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The "Akun" tab of the home screen, from the program's start against the stand-in server. */
class AccountTabTest : AppUiTest() {

    /** Creates the account "Ani" on the welcome screen, then opens the "Akun" tab. */
    private fun openAccountTab(): ZenverenApp {
        val app = signUp()
        waitFor("Tambah kontak")
        ui.onNode(hasText("Akun")).performClick()
        // The recovery code card shows only once the tab has loaded.
        waitFor("Kode pemulihan")
        return app
    }

    private fun serverAccount(app: ZenverenApp) =
        StandIn.server.state.accounts[runBlocking(Dispatchers.IO) { app.messenger.localId() }]

    @Test
    fun savesDisplayNameAndRevealsRecoveryCode() {
        val app = openAccountTab()
        // Waits until one node carries both the field label and the sign-up name, meaning the
        // field has been filled before it is replaced.
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("Nama tampilan") and hasText("Ani")).fetchSemanticsNodes().isNotEmpty() }
        ui.onNode(hasText("Nama tampilan")).performTextReplacement("Ani Rahma")
        ui.onNode(hasText("Simpan nama")).performClick()
        waitFor("Nama disimpan.")
        assertEquals("Ani Rahma", serverAccount(app)?.name)
        // The new name must be saved both on the server and in the local store under
        // "display_name".
        assertEquals("Ani Rahma", runBlocking(Dispatchers.IO) { app.messenger.kv.getValue("display_name") })
        val code = runBlocking(Dispatchers.IO) { app.messenger.kv.getValue("recovery_code") }!!
        // Shows the code in groups of five separated by spaces. A 10-character code such as
        // "ABCDEFGHIJ" shows as "ABCDE FGHIJ".
        val grouped = code.chunked(5).joinToString(" ")
        // The code is hidden until "Tampilkan kode" is tapped.
        assertTrue(ui.onAllNodes(hasText(grouped)).fetchSemanticsNodes().isEmpty())
        ui.onNode(hasText("Tampilkan kode")).performScrollTo().performClick()
        waitFor(grouped)
        ui.onNode(hasText("Sembunyikan")).performScrollTo().performClick()
        ui.waitUntil(5_000) { ui.onAllNodes(hasText(grouped)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun removesTheOwnProfilePhoto() {
        val app = openAccountTab()
        // Uploads three bytes straight through the messenger. The card then changes from "Pilih
        // foto" to "Ganti foto" with no picker involved.
        runBlocking(Dispatchers.IO) { app.messenger.uploadAvatar(byteArrayOf(1, 2, 3)) }
        waitFor("Ganti foto")
        ui.onNode(hasText("Hapus foto")).performScrollTo().performClick()
        ui.waitUntil(10_000) { app.messenger.profileAvatar.value == null }
        waitFor("Pilih foto")
    }

    @Test
    fun copiesTheOwnPin() {
        val app = openAccountTab()
        ui.onNode(hasText("Salin PIN")).performScrollTo().performClick()
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip
        // The clipboard's first item must be exactly the current PIN.
        assertEquals(app.messenger.pin.value, clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun sharesTheOwnPin() {
        val app = openAccountTab()
        ui.onNode(hasText("Bagikan PIN")).performScrollTo().performClick()
        val chooser = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text must end with the
        // PIN.
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.endsWith("PIN saya: " + app.messenger.pin.value))
    }

    @Test
    fun savesThePinCardToTheGallery() {
        val app = openAccountTab()
        ui.onNode(hasContentDescription("Simpan ke ponsel")).performScrollTo().performClick()
        // The toast comes through Dispatchers.Main, which runs when the main looper idles.
        ui.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Tersimpan di Galeri." }
        val resolver = shadowOf(ui.activity.contentResolver)
        val insert = resolver.insertStatements.single()
        // Exactly one MediaStore insert is made, named after the PIN.
        assertEquals("wuzchat-pin-${app.messenger.pin.value}.png", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // The single update sets IS_PENDING to 0, which publishes the image after its bytes were
        // written.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))
    }

    @Test
    fun allowsScreenshotsAndTurnsOffTypingIndicators() {
        val app = openAccountTab()
        val prefs = app.getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE)
        // Infix `and` binds tighter than `!=`, so this reads as `(flags and FLAG_SECURE) != 0`.
        val secure = { ui.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0 }
        assertTrue(secure())
        // The switch is found as the toggleable node whose parent also holds the label text.
        ui.onNode(isToggleable() and hasParent(hasAnyChild(hasText("Tangkapan layar")))).performScrollTo().performClick()
        ui.waitUntil(5_000) { app.allowScreenshots.value }
        assertEquals(true, prefs.getBoolean("allow_screenshots", false))
        // The window flag follows the saved setting, and FLAG_SECURE is dropped once screenshots
        // are allowed.
        ui.waitUntil(5_000) { !secure() }
        waitFor("Diizinkan")
        ui.onNode(isToggleable() and hasParent(hasAnyChild(hasText("Tanda sedang mengetik")))).performScrollTo().performClick()
        // The preference defaults to true when missing, so this passes only once false has been
        // written.
        ui.waitUntil(5_000) { !prefs.getBoolean("typing_indicators", true) }
        ui.waitUntil(5_000) { !app.typingIndicatorEnabled.value }
    }

    @Test
    fun turnsOnAppLockWithPin() {
        val app = openAccountTab()
        // Turning the lock on opens the PIN dialog first; `enabled` becomes true only after both
        // entries match and are saved.
        ui.onNode(isToggleable() and hasAnyAncestor(hasText("Kunci dengan PIN"))).performScrollTo().performClick()
        waitFor("Buat PIN Kunci")
        ui.onNode(hasText("PIN")).performTextInput("2580")
        ui.onNode(hasText("Ulangi PIN")).performTextInput("2580")
        ui.onNode(hasText("Simpan")).performClick()
        ui.waitUntil(20_000) { app.appLock.enabled.value }
        // The duress PIN: the switch asks for one, and turned off clears it.
        ui.onNode(isToggleable() and hasAnyAncestor(hasText("PIN darurat"))).performScrollTo().performClick()
        waitFor("Buat PIN darurat")
        ui.onNode(hasText("PIN")).performTextInput("1357")
        ui.onNode(hasText("Ulangi PIN")).performTextInput("1357")
        ui.onNode(hasText("Simpan")).performClick()
        ui.waitUntil(20_000) { app.lockService.duressEnabled.value }
        ui.onNode(isToggleable() and hasAnyAncestor(hasText("PIN darurat"))).performScrollTo().performClick()
        ui.waitUntil(20_000) { !app.lockService.duressEnabled.value }
        ui.onNode(isToggleable() and hasAnyAncestor(hasText("Kunci saat aplikasi di latar belakang"))).performScrollTo().performClick()
        ui.waitUntil(20_000) { app.lockService.lockOnBackground.value }
        ui.onNode(hasText("5 menit") and hasClickAction()).performScrollTo().performClick()
        // "5 menit" is 5 × 60 × 1000 = 300,000 ms.
        ui.waitUntil(20_000) { app.lockService.timeoutMs.value == 300_000L }
        // The lock PIN is stored under "lock_pin"; this checks only that a value exists.
        assertTrue(runBlocking(Dispatchers.IO) { app.messenger.kv.getValue("lock_pin") } != null)
    }

    @Test
    fun deletesTheAccountAndReturnsToWelcome() {
        val app = openAccountTab()
        // Read before deletion, so the server lookup below can check the same account after the
        // wipe.
        val accountId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        ui.onNode(hasText("Hapus akun saya")).performScrollTo().performClick()
        waitFor("Ini tidak bisa dibatalkan")
        ui.onNode(hasText("Hapus selamanya")).performClick()
        waitFor("Buat akun baru")
        // The PIN is cleared and the server account is gone by the time the welcome screen shows.
        assertNull(app.messenger.pin.value)
        assertNull(StandIn.server.state.accounts[accountId])
        // The wipe finishes after the welcome screen shows.
        ui.waitUntil(20_000) { runBlocking(Dispatchers.IO) { app.messenger.kv.getValue("recovery_code") } == null }
    }
}
