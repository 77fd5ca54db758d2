/*
 * Runs the chat screen's jobs against a second account, Sari, on her own database. `openChat`
 * signs up, befriends Sari and opens her chat, and it also sets the `lateinit` fields the tests
 * share, so every test calls it first. Sends are checked on Sari's side through `sentToSari`,
 * which polls until Sari's copy of the app's newest matching message exists. Pickers are answered
 * with `answer`, and menu items are reached through `menu`. Toasts posted on the main thread are
 * read only after idling the main looper.
 */
package app.zenveren

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.swipeRight
import app.chat.ChatAccount
import app.chat.LinkPreview
import app.chat.Payload
import app.database.MessageEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The chat screen's jobs from the program's start, with Sari as the second account. */
class ChatTest : AppUiTest() {
    /**
     * Set by `openChat`; reading any of these fields before that call throws.
     */
    private lateinit var app: ZenverenApp
    private lateinit var sari: Phone
    private lateinit var sariId: String

    /** Signs up, befriends Sari and opens the chat with her. */
    private fun openChat() {
        app = ui.activity.application as ZenverenApp
        // Granted before the screens start, so voice recording and location sharing do not stop at
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        signUp()
        val (phone, pin) = secondAccount("Sari", "sari-obrolan.db")
        sari = phone
        // `befriend` gives Sari's id as the app knows her. It serves as her thread id and contact
        // key throughout.
        sariId = runBlocking(Dispatchers.IO) { befriend(app.messenger, phone.account, pin, "Sari") }
        waitFor("Sari")
        // Sari's name may show in more than one node, so the first one is clicked.
        ui.onAllNodes(hasText("Sari")).onFirst().performClick()
        waitFor("Tulis pesan")
    }

    /** The newest of the app's messages to Sari that [match] accepts, as Sari's phone received it. */
    private fun sentToSari(match: (MessageEntity) -> Boolean): MessageEntity = until {
        // Takes the first emission of the app's messages in Sari's thread and picks the last one
        // that matches. It then looks up the same id in Sari's own database. The result is null
        // until her copy arrives, which keeps `until` polling.
        app.webLinks.threadMessages(sariId).first().lastOrNull(match)?.let { sari.account.messageDao.findById(it.id) }
    }

    /** Answers the picker the screen just started, as the system would. */
    private fun answer(result: Intent) {
        // Answers the newest startActivityForResult, so the click that opened the picker must come
        // just before.
        val started = shadowOf(ui.activity).nextStartedActivityForResult
        shadowOf(ui.activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    private fun menu(item: String) {
        tap(hasContentDescription("Menu chat"))
        tap(hasText(item))
        // Waits for the menu's action to settle before the caller goes on.
        ui.waitForIdle()
    }

    @Test
    fun replyIsSentWithTheQuotedMessage() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        val hello = runBlocking(Dispatchers.IO) { sari.account.sendMessage(appId, "Apa kabar?", null, null) }
        waitFor("Apa kabar?")
        // A long press opens the message's action menu, with "Balas" among its items.
        ui.onNode(hasText("Apa kabar?")).performTouchInput { longClick() }
        tap(hasText("Balas"))
        waitFor("Membalas: Apa kabar?")
        ui.onNode(hasText("Tulis pesan")).performTextInput("Baik")
        ui.onNode(hasText("Kirim")).performClick()
        // Sari's copy of the reply must point back to the message she sent.
        assertEquals(hello.id, sentToSari { it.body == "Baik" }.replyToId)
        // Once the licence lapses, a typed message is refused with the reason instead of vanishing.
        val status = app.messenger.accountStatus.value
        app.messenger.accountStatus.value = ChatAccount.AccountStatus(false)
        ui.onNode(hasText("Tulis pesan")).performTextInput("Masih bisa?")
        ui.onNode(hasText("Kirim")).performClick()
        // Each poll idles the main looper first, so a toast posted there can show up in
        // ShadowToast.
        ui.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast()?.startsWith("Anda masih bisa membaca") == true }
        // Restores the earlier status so the search steps after this run on an active account.
        app.messenger.accountStatus.value = status

        // The chat is searched from its menu; the next match is scrolled to.
        menu("Cari pesan")
        ui.onNode(hasText("Cari pesan")).performTextInput("kabar")
        // Only "Apa kabar?" contains "kabar", so exactly one result is reported.
        waitFor("1 hasil")
        tap(hasContentDescription("Hasil berikutnya"))
        waitFor("Apa kabar?")
        // The field's clear icon empties the query.
        tap(hasContentDescription("Hapus pencarian"))
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("1 hasil")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aMessageIsDeletedFromThisPhoneFromItsMenu() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        runBlocking(Dispatchers.IO) { sari.account.sendMessage(appId, "Hapus aku", null, null) }
        waitFor("Hapus aku")
        ui.onNode(hasText("Hapus aku")).performTouchInput { longClick() }
        tap(hasText("Hapus") and androidx.compose.ui.test.hasClickAction())
        ui.waitUntil(10_000) { ui.onAllNodes(hasText("Hapus aku")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun swipingAMessageRightRepliesToIt() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        runBlocking(Dispatchers.IO) { sari.account.sendMessage(appId, "Geser aku", null, null) }
        waitFor("Geser aku")
        // Starts at the bubble's centre and drags 400 px right, far enough to trigger a reply.
        ui.onNode(hasText("Geser aku")).performTouchInput { swipeRight(startX = centerX, endX = centerX + 400f) }
        waitFor("Membalas: Geser aku")
        tap(hasContentDescription("Batalkan balasan"))
        ui.waitUntil(5_000) { ui.onAllNodes(hasText("Membalas: Geser aku")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aMessageIsForwardedToTheTickedChat() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        runBlocking(Dispatchers.IO) { sari.account.sendMessage(appId, "Teruskan aku", null, null) }
        waitFor("Teruskan aku")
        ui.onNode(hasText("Teruskan aku")).performTouchInput { longClick() }
        tap(hasText("Teruskan"))
        waitFor("Teruskan ke")
        // `onNode` needs exactly one match, so the only toggleable node on the forward sheet is
        // ticked, which is Sari's chat.
        tap(isToggleable())
        // The button's label counts the ticked chats: one.
        tap(hasText("Teruskan (1)"))
        assertEquals("Teruskan aku", sentToSari { it.forwarded }.body)
    }

    @Test
    fun photoThroughTheEditorFileAndVoiceNoteAreSent() {
        openChat()
        // A 40 × 30 PNG written to the cache is the picked photo.
        val photo = File(app.cacheDir, "pantai.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("Foto"))
        answer(Intent().setData(Uri.fromFile(photo)))
        // The editor's Rotate and Done controls must be used before the photo is sent.
        tap(hasText("Rotate"))
        tap(hasText("Done"))
        // The PNG goes out as "image/jpeg", so the edited photo is re-encoded before sending.
        assertEquals("image/jpeg", sentToSari { it.attachmentMime == "image/jpeg" }.attachmentMime)
        // The sent photo shows in its bubble as a picture.
        ui.waitUntil(20_000) { ui.onAllNodes(hasContentDescription("Foto")).fetchSemanticsNodes().isNotEmpty() }

        val notes = File(app.cacheDir, "catatan.txt").apply { writeText("daftar belanja") }
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("File"))
        answer(Intent().setData(Uri.fromFile(notes)))
        sentToSari { it.attachmentName == "catatan.txt" }

        // A sent video opens in the chat's player.
        val clip = File(app.cacheDir, "klip.mp4").apply { writeBytes(ByteArray(4096)) }
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("File"))
        answer(Intent().setData(Uri.fromFile(clip)))
        sentToSari { it.attachmentName == "klip.mp4" }
        tap(hasText("klip.mp4"))
        // The player's controls: play or pause, the position slider and the time.
        ui.waitUntil(20_000) { ui.onAllNodes(hasContentDescription("Jeda")).fetchSemanticsNodes().isNotEmpty() }
        // A clip with no playable content shows zero for both its position and its length.
        waitFor("0:00 / 0:00")
        tap(hasContentDescription("Tutup"))

        tap(hasContentDescription("Rekam pesan suara"))
        // The host has no microphone: the recording gets its bytes here.
        File(app.cacheDir, "rekam").listFiles()!!.single().writeBytes(ByteArray(2048) { it.toByte() })
        tap(hasContentDescription("Kirim suara"))
        assertEquals("audio/mp4", sentToSari { it.attachmentMime == "audio/mp4" }.attachmentMime)
    }

    @Test
    fun leavingTheChatWhileRecordingDiscardsTheRecording() {
        openChat()
        tap(hasContentDescription("Rekam pesan suara"))
        val recordings = File(app.cacheDir, "rekam")
        // Starting a recording leaves exactly one file in "rekam", which leaving the chat must
        // delete.
        assertEquals(1, recordings.listFiles()!!.size)
        tap(hasContentDescription("Kembali"))
        ui.waitUntil(10_000) { recordings.listFiles()!!.isEmpty() }
    }

    @Test
    fun receivedApkIsNotOpenedButShared() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        val apk = File(app.cacheDir, "hadiah.apk").apply { writeBytes(ByteArray(512)) }
        // Sari uploads the file with the Android package MIME type.
        val sent = runBlocking(Dispatchers.IO) { sari.account.uploadFile(appId, apk, null, null, "application/vnd.android.package-archive") }
        waitFor("hadiah.apk")
        // Tapping the attachment before it is downloaded starts the download; the next line waits
        // for status "READY".
        tap(hasText("📎 hadiah.apk"))
        until { app.messenger.messageDao.findById(sent.id)?.takeIf { it.attachmentStatus == "READY" } }
        // Once the screen has the downloaded copy, a tap refuses to open it.
        ui.waitUntil(10_000) {
            // Clicks again on each poll until the refusal toast shows, since the screen may see
            // the finished download a frame late.
            ui.onNode(hasText("📎 hadiah.apk")).performClick()
            ShadowToast.getTextOfLatestToast()?.startsWith("File aplikasi tidak bisa dibuka") == true
        }
        // Sharing it onwards is allowed: the chooser gets the opened copy.
        ui.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and hasAnyDescendant(hasText("📎 hadiah.apk")))
            .performSemanticsAction(SemanticsActions.OnLongClick)
        tap(hasText("Bagikan"))
        val activity = shadowOf(ui.activity)
        // `nextStartedActivity` consumes each intent it returns, so polling skips anything started
        // before the chooser.
        val chooser = until { activity.nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
    }

    @Test
    fun locationIsSentAfterConfirming() {
        // The fix is simulated before the chat opens, so it is already current when "Lokasi" is
        // used.
        val manager = ui.activity.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -6.2
            longitude = 106.8
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        openChat()
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("Lokasi"))
        waitFor("Kirim lokasi Anda sekarang?")
        tap(hasText("Kirim"))
        // Sari's copy must carry exactly the simulated coordinates.
        assertEquals(-6.2 to 106.8, sentToSari { it.latitude != null }.let { it.latitude to it.longitude })
    }

    @Test
    fun photoAndVideoAreTakenFromTheAttachMenu() {
        openChat()
        // The camera permission is granted only here, so "Kamera" and "Rekam video" do not stop at
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("Kamera"))
        // Each item starts the system capture intent for a result; only the intent's action is
        // checked.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(ui.activity).nextStartedActivityForResult.intent.action)
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("Rekam video"))
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(ui.activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun contactIsReportedAndBlockedFromItsInfo() {
        openChat()
        // "Nomor keamanan" opens the contact's info screen, where the report entry is.
        menu("Nomor keamanan")
        waitFor("Laporkan Sari")
        ui.onNode(hasText("Laporkan Sari")).performScrollTo().performClick()
        tap(hasText("Laporkan"))
        // The report job runs on the main thread: the looper is let run while waiting.
        ui.waitUntil(20_000) { ui.waitForIdle(); runBlocking(Dispatchers.IO) { app.messenger.contactDao.getContact(sariId)?.state } == "BLOCKED" }
        // Each report stores `accountId` as a JSON string. Its `toString()` keeps the quotes,
        // hence the quoted id.
        assertTrue(StandIn.server.state.reports.any { it["accountId"].toString() == "\"$sariId\"" })
        // Blocked with the report, the contact's info screen closes.
        waitFor("Tulis pesan")
    }

    @Test
    fun contactIsDeletedFromTheChatMenu() {
        openChat()
        menu("Hapus kontak")
        tap(hasText("Hapus"))
        // `takeIf` gives null while the contact still exists, so `until` waits for the delete.
        until { app.messenger.takeIf { it.contactDao.getContact(sariId) == null } }
    }

    @Test
    fun messageIsScheduledFromTheChat() {
        openChat()
        ui.onNode(hasText("Tulis pesan")).performTextInput("Selamat ulang tahun")
        tap(hasContentDescription("Jadwalkan pesan"))
        tap(hasText("Satu jam lagi"))
        waitFor("1 pesan terjadwal")
        // `single` requires exactly one scheduled message for Sari, whose time "Satu jam lagi"
        // puts in the future.
        val item = app.messenger.scheduledMessages.value.single { it.peerId == sariId }
        assertEquals("Selamat ulang tahun", item.body)
        assertTrue(item.at > System.currentTimeMillis())
        // Cancelled from the list of scheduled messages.
        menu("Pesan terjadwal")
        tap(hasText("Batal"))
        // Cancelling removes every scheduled item for Sari.
        until { app.messenger.scheduledMessages.value.takeIf { it.none { m -> m.peerId == sariId } } }
    }

    @Test
    fun scheduledMessageIsSentNow() {
        openChat()
        ui.onNode(hasText("Tulis pesan")).performTextInput("Kirim duluan")
        tap(hasContentDescription("Jadwalkan pesan"))
        tap(hasText("Satu jam lagi"))
        waitFor("1 pesan terjadwal")
        val item = app.messenger.scheduledMessages.value.single { it.peerId == sariId }
        menu("Pesan terjadwal")
        tap(hasText("Sekarang"))
        // Sending now stores a message under the scheduled item's id and removes the item from the
        // list.
        until { app.messenger.messageDao.findById(item.id) }
        assertTrue(app.messenger.scheduledMessages.value.none { it.id == item.id })
    }

    @Test
    fun leavingTheChatStopsTyping() {
        openChat()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        ui.onNode(hasText("Tulis pesan")).performTextInput("Sebentar")
        // Typing in the field makes Sari see the app as typing before the chat is left.
        until { sari.account.isTyping(appId).takeIf { it } }
        tap(hasContentDescription("Kembali"))
        // Well before the indicator's own 10 s expiry.
        ui.waitUntil(4_000) { !sari.account.isTyping(appId) }
    }

    @Test
    fun receivedLinkShowsItsPreview() {
        openChat()
        val preview = LinkPreview("https://contoh.id/resep", "Resep rendang", "Bumbu dan cara memasak")
        // Received from Sari as the messenger takes in her message's payload.
        runBlocking(Dispatchers.IO) { app.messenger.handleEnvelope(sariId, Payload("msg", id = "pratinjau-1", body = "Coba ini https://contoh.id/resep", lp = preview)) }
        waitFor("Resep rendang")
        // The preview shows its title and the link's host.
        waitFor("contoh.id")
    }

    @Test
    fun groupMemberIsMentionedFromTheComposer() {
        openChat()
        // The group is made through the messenger, so it appears in the chat list after going
        // back.
        runBlocking(Dispatchers.IO) { app.messenger.createGroup("Keluarga", listOf(sariId)) }
        tap(hasContentDescription("Kembali"))
        tap(hasText("Keluarga"))
        waitFor("Tulis pesan")
        ui.onNode(hasText("Tulis pesan")).performTextInput("Halo @Sa")
        // The suggestion row holds "@" and "Sari" as separate texts on one node.
        tap(hasText("@") and hasText("Sari"))
        // Picking the suggestion replaces "@Sa" with the full name and adds a trailing space.
        waitFor("Halo @Sari ")
    }

    @Test
    fun ownGroupMessageShowsItsReceipts() {
        openChat()
        runBlocking(Dispatchers.IO) {
            val groupId = app.messenger.createGroup("Keluarga", listOf(sariId))
            // Sari joins only after the group has reached her database. The app then waits until
            // its row for her is no longer pending, so she counts as a member.
            eventually { sari.db.groupDao().getGroup(groupId) }
            sari.account.joinGroup(groupId)
            eventually { app.database().groupDao().getMemberByKey(groupId, sariId)?.takeIf { !it.pending } }
        }
        tap(hasContentDescription("Kembali"))
        tap(hasText("Keluarga"))
        waitFor("Tulis pesan")
        ui.onNode(hasText("Tulis pesan")).performTextInput("Halo semua")
        ui.onNode(hasText("Kirim")).performClick()
        waitFor("Halo semua")
        ui.onNode(hasText("Halo semua")).performTouchInput { longClick() }
        tap(hasText("Status pesan"))
        // The receipt sheet lists each member as "name: ", which shows Sari's receipt.
        waitFor("Sari: ")
    }

    @Test
    fun groupIsRenamedAndAMemberMadeAdminFromGroupInfo() {
        openChat()
        val groupId = runBlocking(Dispatchers.IO) { app.messenger.createGroup("Keluarga", listOf(sariId)) }
        tap(hasContentDescription("Kembali"))
        tap(hasText("Keluarga"))
        menu("Info grup")
        // Only an admin's screen offers this, so the member rows open their admin menu from here on.
        waitFor("Tambah anggota")
        // The name is edited in the field that holds the current name and accepts text.
        ui.onNode(hasText("Keluarga") and hasSetTextAction()).performTextReplacement("Keluarga Besar")
        tap(hasText("Simpan"))
        until { app.database().groupDao().getGroup(groupId)?.takeIf { it.name == "Keluarga Besar" } }
        // Scrolls the info list until Sari's row exists, since it may lie below the visible part.
        ui.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sari"))
        tap(hasText("Sari"))
        tap(hasText("Jadikan admin"))
        until { app.database().groupDao().getMemberByKey(groupId, sariId)?.takeIf { it.admin } }

        // Demoted while the menu is open, the app is refused; the refusal is toasted on the main thread.
        tap(hasText("Sari"))
        runBlocking(Dispatchers.IO) {
            val dao = app.database().groupDao()
            dao.upsertMember(dao.getMemberByKey(groupId, app.messenger.localId())!!.copy(admin = false))
        }
        waitFor("Cabut admin")
        tap(hasText("Cabut admin"))
        ui.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Hanya admin yang bisa mengubah grup" }
    }

    @Test
    fun wuzzReachesSari() {
        openChat()
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("Wuzz!"))
        assertTrue(sentToSari { it.wuzz }.wuzz)
    }

    @Test
    fun chatIsMutedClearedReportedAndBlocked() {
        openChat()
        ui.onNode(hasText("Tulis pesan")).performTextInput("Halo")
        ui.onNode(hasText("Kirim")).performClick()
        // Waits for Sari to receive the message, so the chat has content before it is cleared.
        sentToSari { it.body == "Halo" }

        menu("Bisukan")
        tap(hasText("1 minggu"))
        tap(hasText("Bisukan"))
        // `isMuted` is polled through `takeIf`, which gives null until the mute is stored.
        until { app.messenger.takeIf { it.isMuted(sariId) } }
        // A muted chat is unmuted from the same menu item, at once.
        menu("Bisukan")
        until { app.messenger.takeIf { !it.isMuted(sariId) } }

        // The sent file's kept copy goes; its message stays.
        tap(hasContentDescription("Lampirkan"))
        tap(hasText("File"))
        answer(Intent().setData(Uri.fromFile(File(app.cacheDir, "catatan.txt").apply { writeText("daftar belanja") })))
        // Waits for Sari to receive the file, then for the app's own row of the same message, and
        // reads the local copy's path from it.
        val kept = File(sentToSari { it.attachmentName == "catatan.txt" }.let { sent -> until { app.messenger.messageDao.findById(sent.id) } }.attachmentPath!!)
        assertTrue(kept.exists())
        // The menu item counts the kept files: one.
        menu("Hapus semua file (1)")
        tap(hasText("Hapus"))
        ui.waitUntil(20_000) { !kept.exists() }
        menu("Hapus seluruh chat")
        tap(hasText("Hapus"))
        // Clearing the chat empties the app's thread for Sari.
        until { app.webLinks.threadMessages(sariId).first().takeIf { it.isEmpty() } }

        // Reported without blocking, then blocked from the menu.
        menu("Laporkan")
        tap(hasText("Penipuan"))
        // "Blokir Sari juga" starts ticked; on this small screen it sits at the dialog's clipped edge.
        ui.onNode(isToggleable() and isOn() and hasAnySibling(hasText("Blokir Sari juga"))).performSemanticsAction(SemanticsActions.OnClick)
        tap(hasText("Laporkan"))
        // The newest report must name Sari.
        until { StandIn.server.state.reports.lastOrNull()?.takeIf { it["accountId"].toString() == "\"$sariId\"" } }
        assertEquals("ACCEPTED", runBlocking(Dispatchers.IO) { app.messenger.contactDao.getContact(sariId)?.state })
        menu("Blokir")
        tap(hasText("Blokir"))
        until { app.messenger.contactDao.getContact(sariId)?.takeIf { it.state == "BLOCKED" } }
        // The account tab unblocks her.
        tap(hasContentDescription("Kembali"))
        tap(hasText("Akun"))
        waitFor("Buka blokir")
        ui.onNode(hasText("Buka blokir")).performScrollTo().performClick()
        // Unblocking from the account tab puts her back to "ACCEPTED".
        until { app.messenger.contactDao.getContact(sariId)?.takeIf { it.state == "ACCEPTED" } }
    }
}
