/*
 * Walks the "Akun" tab's later cards after a UI sign-up: licence refusals and expiry labels,
 * backup to a file and by email, the update download and install, the nearby search, browser
 * linking, webhooks, and the font licence text. Most tests call `openAccountTab` first. Pickers
 * and scanners are answered through `answer`, which feeds a result to the activity the last click
 * started. Server-side effects are checked through `StandIn.server`, the app's flows and its
 * database.
 */
package app.zenveren

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.zenveren.net.ApiClientFactory
import app.zenveren.net.LicenseResponse
import app.zenveren.net.WebhookCreateRequest
import zenveren.nearby.BluetoothStatus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.browser.WebBrowser
import kotlinx.serialization.json.jsonPrimitive

/** The account tab's further cards from the program's start: licence, backup, update, nearby, web, licences. */
class AccountMoreTest : AppUiTest() {

    /**
     * Re-read on each use from the current activity. Tests that use it inside lambdas copy it into
     * a local first.
     */
    private val app get() = ui.activity.application as ZenverenApp

    /**
     * Unlike the base class's `tap(matcher)`, this does not wait for the node. It scrolls to a
     * node that must already exist and clicks it.
     */
    private fun tap(text: String) = ui.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    /** Creates an account as StartTest does, then opens the "Akun" tab. */
    private fun openAccountTab() {
        signUp()
        // `signUp` has already waited for a non-null PIN, so the `!!` holds. The PIN text showing
        // means the home screen has drawn.
        waitFor(app.messenger.pin.value!!)
        ui.onNode(hasText("Akun") and hasClickAction()).performClick()
        waitFor("Lisensi sumber terbuka")
    }

    /** Answers the picker or scanner the screen just started, as the system would. */
    private fun answer(result: Intent) {
        // Takes the newest startActivityForResult intent, so a click that started a picker or
        // scanner must come just before this call.
        val started = shadowOf(ui.activity).nextStartedActivityForResult
        shadowOf(ui.activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    @Test
    fun licenceRefusalsAreShownAndTheDemoStays() {
        openAccountTab()
        waitFor("Server menolak permintaan status lisensi (kode 403)")
        waitFor("Status belum bisa dimuat")
        ui.onNode(hasText("Aktifkan") and hasClickAction()).performScrollTo().assertIsNotEnabled()
        // The key field formats what is typed. For example, "klk1234abcd5678efgh" shows as
        // "KLK-1234-ABCD-5678-EFGH": it is uppercased, the first three letters are split off, and
        // the rest is grouped in fours.
        ui.onNode(hasSetTextAction() and hasText("KLK-XXXX-XXXX-XXXX-XXXX")).performScrollTo().performTextInput("klk1234abcd5678efgh")
        waitFor("KLK-1234-ABCD-5678-EFGH")
        tap("Aktifkan")
        waitFor("Permintaan ditolak server. Coba lagi nanti.")
        tap("Minta PIN baru")
        waitFor("PIN baru hanya untuk akun berlisensi yang masih aktif.")
        // Neither the refused activation nor the refused PIN request leaves a licence in the
        // state.
        assertEquals(null, app.messenger.license.value)
    }

    @Test
    fun licenceStatusFollowsItsKindAndExpiry() {
        openAccountTab()
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 86_400_000L
        // A licence ends within 14 days, a demo within 7: ten days left is "ending" only for a licence.
        app.messenger.license.value = LicenseResponse(false, null, "licensed", System.currentTimeMillis() + 10 * day, false, true)
        waitFor("Segera berakhir")
        // The "PIN khusus" entry shows for the "licensed" kind. After the switch to "demo" below,
        // both it and the ending label must disappear.
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("PIN khusus")).fetchSemanticsNodes().isNotEmpty() }
        app.messenger.license.value = LicenseResponse(false, null, "demo", System.currentTimeMillis() + 10 * day, false, true)
        waitFor("Demo aktif sampai")
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("Segera berakhir")).fetchSemanticsNodes().isEmpty() }
        assertTrue(ui.onAllNodes(hasText("PIN khusus")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun backupToAChosenFileThenRestoreFromIt() {
        openAccountTab()
        val file = File(app.cacheDir, "pilihan.kkb")
        tap("Aktifkan cadangan otomatis")
        answer(Intent().setData(Uri.fromFile(file)))
        waitFor("Cadangan dibuat. Berikutnya otomatis setiap hari.")
        // A non-empty file shows the backup bytes reached the chosen document, not just the
        // success text.
        assertTrue(file.length() > 0)
        waitFor("Terakhir dicadangkan")
        tap("Cadangkan sekarang")
        // `hasText` matches whole texts by default, so this waits for the manual backup's own
        // short message and not the longer one shown above.
        ui.waitUntil(20_000) { ui.onAllNodes(hasText("Cadangan dibuat.")).fetchSemanticsNodes().isNotEmpty() }
        tap("Pulihkan dari file")
        answer(Intent().setData(Uri.fromFile(file)))
        // A fresh account has no contacts, so restoring its own backup reports 0.
        waitFor("Dipulihkan: 0 kontak")
    }

    @Test
    fun backupIsSentByEmail() {
        openAccountTab()
        tap("Kirim cadangan lewat email (tanpa foto dan file)")
        waitFor("Kirim ke email Anda sendiri. Jangan sertakan kode pemulihan.")
        val sent = shadowOf(ui.activity).nextStartedActivity
        // The mail intent carries "mailto:" in its selector, which limits resolution to mail apps.
        // The backup travels as EXTRA_STREAM.
        assertEquals(Uri.parse("mailto:"), sent.selector?.data)
        assertTrue(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("zenveren-cadangan.kkb"))
    }

    @Test
    fun updateIsFoundAskedForAndInstalled() {
        openAccountTab()
        // Robolectric keeps this permission across tests; this one starts without it.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // Random(3) gives the same 300 × 1024 = 307,200 bytes on every run. The card below shows
        // this size as "1 MB".
        StandIn.server.publishRelease("1.0.25", 99, listOf("Perbaikan kecil"), Random(3).nextBytes(300 * 1024))
        tap("Periksa pembaruan")
        waitFor("Versi 1.0.25 · 1 MB")
        tap("Perbarui sekarang")
        // Without the install permission, the first "Perbarui sekarang" stops at the permission
        // text. The permission is granted only after that, and the second attempt goes through.
        waitFor("memasang pembaruan")
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        tap("Buka pengaturan")
        tap("Perbarui sekarang")
        // The APK is handed to Android: the committed session sends its install result. (Robolectric's result carries
        // no status, which the receiver reads as a failure, so the screen's "Memasang" line may not last.)
        ui.waitUntil(20_000) { shadowOf(app).broadcastIntents.any { it.action == "app.zenveren.update.HASIL_PASANG" } }
    }

    @Test
    fun nearbySwitchIsKept() {
        openAccountTab()
        tap("Temukan teman di sekitar")
        // The switch updates the app's flow and is persisted under "nearby_enabled" in the
        // "zenveren_ui" preferences (mode 0 is MODE_PRIVATE).
        ui.waitUntil(5_000) { app.nearbyEnabled.value }
        assertTrue(app.getSharedPreferences("zenveren_ui", 0).getBoolean("nearby_enabled", false))
    }

    @Test
    fun nearbyListsASecondAccountWithinTheRadius() {
        openAccountTab()
        val app = app
        // Location and Bluetooth permissions, an enabled adapter and an enabled GPS provider are
        // all set, so the search is not stopped by a missing prerequisite.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Sari stands about 1.1 km south and has searched from there.
        val (sari, _) = secondAccount("Sari", "sari-sekitar-ui.db")
        // Sari's search from -6.2100 puts her 0.01° of latitude from the app's fix at -6.2000 on
        // the same longitude. At about 111 km per degree that is about 1.1 km, inside the "under 2
        // km" band checked below.
        runBlocking(Dispatchers.IO) { sari.account.loadNearbyItems(-6.2100, 106.8166, 5) }
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -6.2000
            longitude = 106.8166
            accuracy = 20f
            // Both timestamps are filled from the current clocks, so the simulated fix carries
            // current times.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // The first tap turns the switch on; "Temukan teman" then opens the search screen.
        tap("Temukan teman di sekitar")
        tap("Temukan teman")
        // The first commit's nearby screen lists her with the server's radius and offers to add her.
        waitFor("± di bawah 2 km")
        waitFor("Undang")
        // The Bluetooth search runs beside it, scanning and advertising the own PIN.
        ui.waitUntil(5_000) { app.discovery.stateFlow.value == BluetoothStatus.RUNNING }
    }

    @Test
    fun aForeignQrIsNotLinked() {
        openAccountTab()
        tap("Tautkan browser")
        // A plain https URL stands as the scanner's SCAN_RESULT. It must be rejected without
        // adding a browser session.
        answer(Intent().putExtra("SCAN_RESULT", "https://contoh.example/bukan-kode"))
        waitFor("Itu bukan kode QR")
        assertTrue(app.webLinks.sessionsStateFlow.value.let { it as List<*> }.isEmpty())
    }

    @Test
    fun theAccountOpensInTheBrowser() {
        openAccountTab()
        tap("Buka akun di web")
        // Opening the account on the web starts the browser only after work off the UI, so this
        // polls for the started activity.
        ui.waitUntil(20_000) { shadowOf(ui.activity).peekNextStartedActivity() != null }
        val opened = shadowOf(ui.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.data.toString().startsWith(StandIn.server.url + "/web-link/"))
    }

    @Test
    fun webhookIsCreatedAndItsPostLandsInItsChat() {
        openAccountTab()
        tap("Integrasi baru")
        ui.onNode(hasSetTextAction() and hasText("Nama integrasi")).performTextInput("contoh.example")
        ui.onNode(hasText("Simpan") and hasClickAction()).performClick()
        waitFor("Simpan baik-baik")
        val app = app
        // `single()` also checks that saving made exactly one integration.
        val hook = runBlocking(Dispatchers.IO) { app.chatRepository().listIntegrations().single() }
        val post = Request.Builder().url(hook.url).post("""{"kind":"info","text":"Halo dari contoh.com"}""".toRequestBody("application/json".toMediaType())).build()
        // The webhook URL accepts the post with 202. The message then appears in the app's
        // database in the thread whose id is the hook's id.
        OkHttpClient().newCall(post).execute().use { assertEquals(202, it.code) }
        ui.waitUntil(20_000) {
            runBlocking(Dispatchers.IO) {
                app.database().query("SELECT body FROM messages WHERE threadId = ?", arrayOf(hook.id)).use { it.count > 0 }
            }
        }
        // A paired browser titles the integration's thread by its name.
        val browser = WebBrowser(ApiClientFactory.websocketUrl + "/web")
        try {
            // The browser must be connected before the QR is made from it.
            runBlocking(Dispatchers.IO) { browser.open() }
            // Closes the dialog still open from saving the integration before the link card is
            // used.
            ui.onNode(hasText("Tutup")).performClick()
            tap("Tautkan browser")
            answer(Intent().putExtra("SCAN_RESULT", browser.qrText("wuzchat")))
            tap(hasText("Sambungkan") and hasClickAction())
            val thread = runBlocking(Dispatchers.IO) {
                browser.hello()
                // Looks through the browser's thread list for the thread whose id is the hook's
                // id.
                browser.threads().first { it["thread"]?.jsonPrimitive?.content == hook.id }
            }
            assertEquals("contoh.example", thread["title"]?.jsonPrimitive?.content)
        } finally {
            // Closes the browser's connection whether or not the checks above passed.
            browser.close()
        }
        // The home lists it among the chats under the integration's name, and it opens to the post.
        ui.onNode(hasText("Obrolan") and hasClickAction()).performClick()
        // The chat list shows the post as "[kind] text", taken from the JSON fields sent above.
        waitFor("[info] Halo dari contoh.com")
        tap("contoh.example")
        waitFor("Tulis pesan")
        waitFor("contoh.example")
        // Exactly one node with the post text must exist on the open chat, so the post is shown
        // once.
        assertEquals(1, ui.onAllNodes(hasText("[info] Halo dari contoh.com")).fetchSemanticsNodes().size)
    }

    @Test
    fun webhooksLeftOnTheServerAreRemoved() {
        // Signs up only. The tab is opened after the leftover webhook exists, so the tab's count
        // includes it.
        val app = signUp()
        // Right after sign-up the start may refresh the session token; a call made with the old one is refused.
        until { runCatching { app.messenger.api.createWebhook(WebhookCreateRequest("kunci-lama", false)) }.getOrNull() }
        ui.onNode(hasText("Akun") and hasClickAction()).performClick()
        waitFor("1 alamat webhook lama")
        tap("Matikan alamat lama")
        until { app.messenger.api.listWebhooks().webhooks.takeIf { it.isEmpty() } }
        // Matches by substring, so any text about leftover webhook addresses must be gone.
        ui.waitUntil(20_000) { ui.onAllNodes(hasText("alamat webhook lama", substring = true)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun fontLicenceTextOpens() {
        openAccountTab()
        waitFor("Font Montserrat")
        tap("Teks lisensi font")
        waitFor("SIL Open Font License, Version 1.1")
        tap(hasText("Tutup") and hasClickAction())
        // Closing the licence dialog must remove every text containing the licence's name, not
        // just its heading.
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("SIL Open Font License", substring = true)).fetchSemanticsNodes().isEmpty() }
    }
}
