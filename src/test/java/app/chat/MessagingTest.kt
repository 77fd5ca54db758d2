/*
 * Runs ChatAccount instances end to end against one StandIn server, which the companion starts
 * before the first test and stops after the last. Each test opens accounts through account(). It
 * registers them with storeCredentials and links one to another with resolveRecipient on the
 * other's pin, or with befriend. It then acts on one side and polls the other with eventually
 * until the expected row or state appears. Work runs under runBlocking on Dispatchers.IO, and
 * callbacks are awaited through CompletableDeferred with a timeout.
 */
package app.chat

import app.zenveren.Phone
import app.zenveren.befriend
import app.zenveren.StandIn
import app.zenveren.eventually
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.signal.libsignal.protocol.IdentityKey
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import http.HttpStatusException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** Two accounts wired as ZenverenApp.init() wires its messenger, talking through the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessagingTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every Phone opened by account() in the current test; closeAll() closes them in the order
     * they were opened.
     */
    private val opened = ArrayList<Phone>()

    /**
     * Runs after each test, whether it passed or failed, so no account from one test is still open
     * in the next.
     */
    @After
    fun closeAll() = opened.forEach(Phone::close)

    @Test
    fun textIsDeliveredAndReadAndCallSignalArrives() = runBlocking(Dispatchers.IO) {
        // Each account gets a distinct database file name, so the two sides keep separate local
        // stores while sharing the server.
        val budi = account("budi.db")
        val sari = account("sari.db")
        budi.storeCredentials("Budi")
        val sariCredentials = sari.storeCredentials("Sari")

        // Looking Sari up by her pin yields a contact whose accountId must equal the id her own
        // account reports; every later call addresses her by that id.
        val contact = budi.resolveRecipient(sariCredentials.pin, "Sari")
        assertEquals(sari.localId(), contact.accountId)
        // The returned message id is also the key the receiving side stores the message under,
        // which the lookups below rely on.
        val sent = budi.sendMessage(contact.accountId, "Halo Sari", null, null)

        // eventually keeps evaluating the block until it yields a non-null value and returns that
        // value, here the stored row once Sari has received the message.
        val received = eventually { sari.messageDao.findById(sent.id) }
        assertEquals("Halo Sari", received.body)
        assertEquals("RECEIVED", received.status)
        // In a one-to-one chat the receiver files the message under the sender's account id as its
        // thread id.
        assertEquals(budi.localId(), received.threadId)
        // takeIf turns any status other than DELIVERED into null, so the poll waits for the
        // delivery receipt and not merely for a stored row.
        eventually { budi.messageDao.findById(sent.id)?.status?.takeIf { it == "DELIVERED" } }
        sari.markRead(received.threadId)
        // Marking the thread read on the receiving side must travel back and move the sender's
        // copy from DELIVERED to READ.
        eventually { budi.messageDao.findById(sent.id)?.status?.takeIf { it == "READ" } }

        // Completed from the onCallSignal callback, carrying sender id, signal type and payload.
        val signal = CompletableDeferred<Triple<String, String, Payload>>()
        sari.onCallSignal = { from, type, payload -> signal.complete(Triple(from, type, payload)) }
        budi.sendSignal(sari.localId(), "webrtc_offer", Payload(k = "call", a = "offer", callId = "kontak:1", sdp = "v=0"))
        // withTimeout fails the test after 10 s instead of letting await hang if the signal never
        // arrives.
        val (from, type, payload) = withTimeout(10_000) { signal.await() }
        assertEquals(Triple(budi.localId(), "webrtc_offer", "v=0"), Triple(from, type, payload.sdp))
    }

    @Test
    fun recoveredPhoneTakesOverAfterKeyIsAccepted() = runBlocking(Dispatchers.IO) {
        val budi = account("budi2.db")
        val oldPhone = account("sari-lama.db")
        budi.storeCredentials("Budi")
        // credentials keeps both the pin and the recovery code, which the new phone needs below.
        val credentials = oldPhone.storeCredentials("Sari")
        val sariId = budi.resolveRecipient(credentials.pin, "Sari").accountId
        val first = budi.sendMessage(sariId, "Halo", null, null)
        // The first message must have reached the old phone before recovery replaces its identity.
        eventually { oldPhone.messageDao.findById(first.id) }
        val signedOut = CompletableDeferred<Unit>()
        // Set before recovery starts, so the old phone's sign-out cannot happen before anyone
        // listens for it.
        oldPhone.onSessionExpired = { signedOut.complete(Unit) }

        val newPhone = account("sari-baru.db")
        // Recovering with pin and recovery code gives the new phone the same account id, checked
        // next, not a new account.
        newPhone.requestRecoveryAuth(credentials.pin, credentials.recoveryCode)
        assertEquals(sariId, newPhone.localId())
        // The old phone must be told its session ended; the test fails after 15 s if it never is.
        withTimeout(15_000) { signedOut.await() }

        // The old key is refused by the server; the new one waits on the contact until Budi accepts it.
        val refused = runCatching { budi.sendMessage(sariId, "Masih di sana?", null, null) }.exceptionOrNull()
        // The refusal reaches the caller as a retrofit HttpException with status 409.
        assertEquals(409, (refused as HttpException).code())
        // After the refusal the contact row holds the new identity key as base64 in
        // pendingIdentityBase64; either !! fails the test if the row or the key is missing.
        val pending = budi.contactDao.getContact(sariId)!!.pendingIdentityBase64!!
        // Trusting the decoded key is what lets the next send reach the new phone.
        budi.identityStore.trustIdentity(sariId, IdentityKey(budi.decoder.decode(pending)))
        val again = budi.sendMessage(sariId, "Selamat datang kembali", null, null)
        assertEquals("Selamat datang kembali", eventually { newPhone.messageDao.findById(again.id) }.body)
    }

    @Test
    fun groupTextReachesMemberInGroupThread(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-grup.db")
        val sari = account("sari-grup.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId

        // createGroup returns the group id; the invited account learns of the group over the
        // network and stores it with state INVITED.
        val groupId = budi.createGroup("Keluarga", listOf(sariId))
        val invited = eventually { sari.db.groupDao().getGroup(groupId) }
        assertEquals("Keluarga" to "INVITED", invited.name to invited.state)
        sari.joinGroup(groupId)
        // Budi's member row for Sari stays pending until her join comes back; the poll waits for
        // pending to turn false.
        eventually { budi.db.groupDao().getMemberByKey(groupId, sariId)?.takeIf { !it.pending } }

        // Group chats are addressed by "g:" plus the group id, the same thread id the receiver
        // files the message under.
        val sent = budi.sendMessage("g:$groupId", "Halo semua", null, null)
        val received = eventually { sari.messageDao.findById(sent.id) }
        assertEquals(Triple("g:$groupId", budi.localId(), "Halo semua"), Triple(received.threadId, received.senderId, received.body))
        eventually { budi.messageDao.findById(sent.id)?.status?.takeIf { it == "DELIVERED" } }
        sari.markRead("g:$groupId")
        // listParticipants gives the per-member receipt states of one message; with a single
        // member it must hold exactly one entry, and that entry must reach READ.
        assertEquals("READ", eventually { budi.listParticipants(sent.id).singleOrNull()?.state?.takeIf { it == "READ" } })
        // The message's own status also reaches READ.
        assertEquals("READ", eventually { budi.messageDao.findById(sent.id)?.status?.takeIf { it == "READ" } })

        // A new display name reaches the members as Budi's name in the group.
        budi.login("display_name", "Budi Santoso")
        // The poll waits until Sari's member row for Budi carries the new name.
        assertEquals("Budi Santoso", eventually { sari.db.groupDao().getMemberByKey(groupId, budi.localId())?.name?.takeIf { it == "Budi Santoso" } })
    }

    @Test
    fun memberWithoutTheSenderKeyAsksForItAgain(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-kunci-grup.db")
        val sari = account("sari-kunci-grup.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        val groupId = budi.createGroup("Keluarga", listOf(sariId))
        eventually { sari.db.groupDao().getGroup(groupId) }
        sari.joinGroup(groupId)
        eventually { budi.db.groupDao().getMemberByKey(groupId, sariId)?.takeIf { !it.pending } }

        // Budi's new sender key counts as sent to Sari, but never reached her: she can't open his next message.
        val groups = budi.db.groupDao()
        val fresh = java.util.UUID.randomUUID().toString()
        PeerSessionLambda(budi, fresh, 6)(budi.scope)
        // copy keeps every other column of the stored group and member rows and changes only their
        // distribution ids to fresh.
        groups.upsertGroup(groups.getGroup(groupId)!!.copy(distributionId = fresh))
        groups.upsertMember(groups.getMemberByKey(groupId, sariId)!!.copy(keySentDistribution = fresh))
        val lost = budi.sendMessage("g:$groupId", "Hilang", null, null)
        // Waits until Sari records a cooldown entry for Budi under this group, her reaction to the
        // message she could not open.
        eventually { sari.cooldownState.value[groupId]?.get(budi.localId()) }
        // Each attempt sends a new "Lagi" message and gives it 3 s to arrive; withTimeoutOrNull
        // yields null on timeout, so the outer eventually sends another until one is stored.
        val next = eventually {
            val sent = budi.sendMessage("g:$groupId", "Lagi", null, null)
            withTimeoutOrNull(3_000) { eventually { sari.messageDao.findById(sent.id) } }
        }
        // The later text arrives, while the lost message is never stored.
        assertEquals("Lagi" to null, next.body to sari.messageDao.findById(lost.id))
    }

    @Test
    fun blockedContactsMessagesAreNotStored(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-blok.db")
        val sari = account("sari-blok.db")
        val citra = account("citra-blok.db")
        budi.storeCredentials("Budi")
        val sariPin = sari.storeCredentials("Sari").pin
        citra.storeCredentials("Citra")
        val budiId = budi.localId()
        val sariId = budi.resolveRecipient(sariPin, "Sari").accountId
        // The first message from a sender not yet accepted arrives as a request: Sari stores it
        // and marks Budi's contact PENDING_IN.
        val request = budi.sendMessage(sariId, "Halo, ini Budi", null, null)
        eventually { sari.messageDao.findById(request.id) }
        assertEquals("PENDING_IN", sari.contactDao.getContact(budiId)!!.state)

        sari.acceptInvite(budiId)
        // The acceptance is reported back and turns Budi's contact for Sari ACCEPTED.
        eventually { budi.contactDao.getContact(sariId)?.takeIf { it.state == "ACCEPTED" } }
        sari.blockMember(budiId)
        val blocked = budi.sendMessage(sariId, "Kenapa?", null, null)
        // Sari's queue is delivered in order: once Citra's later message is stored, Budi's has been handled.
        val later = citra.sendMessage(citra.resolveRecipient(sariPin, "Sari").accountId, "Halo dari Citra", null, null)
        eventually { sari.messageDao.findById(later.id) }
        // The message sent after blocking is dropped, not stored, and the contact stays BLOCKED.
        assertEquals(null, sari.messageDao.findById(blocked.id))
        assertEquals("BLOCKED", sari.contactDao.getContact(budiId)!!.state)
        // No delivery receipt comes back for it, so the sender's copy stays at SENT.
        assertEquals("SENT", budi.messageDao.findById(blocked.id)!!.status)
    }

    @Test
    fun fileReachesContactAndOpensWithItsKey(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-file.db")
        val sari = account("sari-file.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        // 200,000 bytes of a repeating pattern, each index times 31 truncated to a byte; index 9
        // gives 279, stored as 23.
        val bytes = ByteArray(200_000) { (it * 31).toByte() }
        val file = java.io.File(context.cacheDir, "laporan.pdf").apply { writeBytes(bytes) }

        val sent = budi.uploadFile(sariId, file, null, "Ini laporannya", "application/pdf")
        val received = eventually { sari.messageDao.findById(sent.id) }
        // The attachment arrives as metadata only, with status PENDING until it is fetched.
        assertEquals(listOf("laporan.pdf", "application/pdf", "PENDING"), listOf(received.attachmentName, received.attachmentMime, received.attachmentStatus))
        // downloadAttachment has set the status to READY by the time it returns, so no polling is
        // needed.
        sari.downloadAttachment(received.id)
        val stored = sari.messageDao.findById(received.id)!!
        assertEquals("READY", stored.attachmentStatus)
        // downloader.download writes the opened file into the stream, which must match the
        // original bytes exactly.
        val opened = java.io.ByteArrayOutputStream().also { sari.downloader.download(stored, it) }.toByteArray()
        assertArrayEquals(bytes, opened)
    }

    @Test
    fun scheduledMessageIsSentOnlyWhenDue(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-jadwal.db")
        val sari = account("sari-jadwal.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        val now = System.currentTimeMillis()
        // With due time and current time both set to now, the call throws ChatException, so a
        // message due at once cannot be scheduled.
        assertThrows(ChatException::class.java) { runBlocking { budi.scheduleMessage(sariId, "Terlambat", now, null, now) } }

        val item = budi.scheduleMessage(sariId, "Selamat pagi", now + 60_000, null, now)
        // The pending item is kept in kvDao, and ChatAccount.readScheduled reads it back as a
        // one-element list equal to the returned item.
        assertEquals(listOf(item), ChatAccount.readScheduled(budi.kvDao))
        // syncGroupReceipts takes the current time as its argument; at 59,999 ms after now, one
        // short of due, nothing is sent and no message row exists.
        budi.syncGroupReceipts(now + 59_999)
        assertEquals(null, budi.messageDao.findById(item.id))
        // At exactly 60,000 ms the item is due and goes out under the same id the schedule
        // returned.
        budi.syncGroupReceipts(now + 60_000)
        assertEquals("Selamat pagi", eventually { sari.messageDao.findById(item.id) }.body)
        // After sending, the scheduled_messages entry is removed entirely, not kept as an empty
        // list.
        assertEquals(null, budi.kvDao.getValue("scheduled_messages"))
    }

    @Test
    fun wuzzArrivesAsWuzz(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-wuzz.db")
        val sari = account("sari-wuzz.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId

        // sendReminder takes no text; the receiver stores it with the wuzz flag set and the body
        // "Wuzz!".
        val sent = budi.sendReminder(sariId)
        val received = eventually { sari.messageDao.findById(sent.id) }
        assertEquals(true to "Wuzz!", received.wuzz to received.body)
    }

    @Test
    fun locationArrivesWithCoordinatesAndItsReply(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-lokasi.db")
        val sari = account("sari-lokasi.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId

        val asked = budi.sendMessage(sariId, "Di mana?", null, null)
        // The last argument makes the location a reply to the earlier question; both coordinates
        // and the reply id must arrive unchanged.
        val sent = budi.sendLocation(sariId, -6.2, 106.816666, asked.id)
        val received = eventually { sari.messageDao.findById(sent.id) }
        assertEquals(Triple(-6.2, 106.816666, asked.id), Triple(received.latitude, received.longitude, received.replyToId))
    }

    @Test
    fun typingShowsForAcceptedContactUntilItStops(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-ketik.db")
        val sari = account("sari-ketik.db")
        budi.storeCredentials("Budi")
        // befriend links the two accounts and returns Sari's account id.
        val sariId = befriend(budi, sari, sari.storeCredentials("Sari").pin, "Sari")
        val budiId = budi.localId()

        budi.setTyping(sariId, true)
        // isTyping returns a Boolean; takeIf turns false into null, so the poll waits for true.
        eventually { sari.isTyping(budiId).takeIf { it } }
        budi.setTyping(sariId, false)
        // Negating lets the same kind of poll wait for the typing state to clear.
        assertEquals(true, eventually { (!sari.isTyping(budiId)).takeIf { it } })
    }

    @Test
    fun acceptingTheNewKeyClearsItsWarning(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-kunci.db")
        val oldPhone = account("sari-kunci-lama.db")
        budi.storeCredentials("Budi")
        val credentials = oldPhone.storeCredentials("Sari")
        val sariId = budi.resolveRecipient(credentials.pin, "Sari").accountId
        val hello = budi.sendMessage(sariId, "Halo", null, null).id
        eventually { oldPhone.messageDao.findById(hello) }
        // The recovering account is not kept in a variable; only the key change it causes matters
        // here.
        account("sari-kunci-baru.db").requestRecoveryAuth(credentials.pin, credentials.recoveryCode)

        val refused = runCatching { budi.sendMessage(sariId, "Masih di sana?", null, null) }.exceptionOrNull()
        assertEquals(409, (refused as HttpException).code())
        val pending = budi.contactDao.getContact(sariId)!!.pendingIdentityBase64!!
        budi.identityStore.trustIdentity(sariId, IdentityKey(budi.decoder.decode(pending)))
        // Trusting the pending key also clears pendingIdentityBase64 on the contact.
        assertEquals(null, budi.contactDao.getContact(sariId)!!.pendingIdentityBase64)
    }

    @Test
    fun signedWebhookPostArrivesInItsChatAndForgedOneIsDropped(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-webhook.db")
        budi.storeCredentials("Budi")
        // registerDevice returns the secret of a new integration; listIntegrations then holds
        // exactly that one, with its url and id.
        val secret = budi.registerDevice("contoh.example", true)
        val hook = budi.listIntegrations().single()
        assertEquals(secret, hook.secret)

        // The forged post is signed with 64 zeros; the server still answers 202, so it is dropped
        // without an error and must not show up in the thread.
        postWebhook(hook.url, """{"text":"Palsu"}""", "sha256=" + "0".repeat(64))
        val body = """{"source":"contoh.example","kind":"info","text":"Halo dari contoh.com","time":"2026-11-08T10:00:00+08:00"}"""
        // The signature is HMAC-SHA256 over the exact body bytes, keyed with the secret's UTF-8
        // bytes and sent as sha256= plus lowercase hex, two digits per byte.
        val mac = javax.crypto.Mac.getInstance("HmacSHA256").apply { init(javax.crypto.spec.SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        postWebhook(hook.url, body, "sha256=" + mac.doFinal(body.toByteArray()).joinToString("") { "%02x".format(it) })

        val thread = eventually {
            // Reads the messages table directly with the integration's id as thread id; only rows
            // from valid posts may be there.
            budi.db.query("SELECT senderId, body, timestamp FROM messages WHERE threadId = ?", arrayOf(hook.id)).use { c ->
                buildList { while (c.moveToNext()) add(Triple(c.getString(0), c.getString(1), c.getLong(2))) }
            }.takeIf { it.isNotEmpty() }
        }
        // The source becomes the sender id, the body is the text prefixed by the kind in brackets,
        // and the time with its offset is stored as epoch milliseconds.
        assertEquals(listOf(Triple("contoh.example", "[info] Halo dari contoh.com", 1794103200000L)), thread)
        assertEquals(emptyList<Any>(), budi.syncIntegration(null))
        // The first integration plus these 19 makes 20; registering a 21st is refused.
        repeat(19) { budi.registerDevice("integrasi $it", false) }
        // The refusal surfaces as HttpStatusException with code 409, not as a retrofit
        // HttpException.
        assertEquals(409, assertThrows(HttpStatusException::class.java) { runBlocking { budi.registerDevice("ke-21", false) } }.code)
    }

    @Test
    fun displayNameReachesServerAndPhotoReachesAcceptedContact(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-profil.db")
        val sari = account("sari-profil.db")
        budi.storeCredentials("Budi")
        val sariId = befriend(budi, sari, sari.storeCredentials("Sari").pin, "Sari")
        val budiId = budi.localId()

        budi.login("display_name", "Budi Santoso")
        // The name is read straight from the server through Sari's api, so it is checked there and
        // not in her local store.
        assertEquals("Budi Santoso", sari.api.profile(budiId).displayName)
        // A blank 48 by 48 bitmap compressed to JPEG at quality 80 gives a small valid image to
        // upload.
        val photo = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
        budi.uploadAvatar(photo)
        // peerPhotos maps account id to image bytes, and the entry for Budi must equal the upload
        // byte for byte.
        assertArrayEquals(photo, eventually { sari.peerPhotos.value[budiId] })
    }

    @Test
    fun deletedAccountIsGoneFromServerAndPhone(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-hapus.db")
        val sari = account("sari-hapus.db")
        budi.storeCredentials("Budi")
        val sariPin = sari.storeCredentials("Sari").pin

        sari.deleteAccount()
        // Deleting clears the stored account_id on the phone.
        assertEquals(null, sari.kvDao.getValue("account_id"))
        val lookup = runCatching { budi.resolveRecipient(sariPin, "Sari") }.exceptionOrNull()
        // The server no longer resolves the pin and answers 404.
        assertEquals(404, (lookup as HttpException).code())
    }

    @Test
    fun messagesWaitingOfflineOrCutOffGoOutOnReconnect(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-luring.db")
        val sari = account("sari-luring.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        // With Sari disconnected, Budi's send still completes, and the message reaches her only
        // after she reconnects.
        sari.socket.disconnect()
        val queued = budi.sendMessage(sariId, "Saat luring", null, null)
        // A send cut off before the server took it (the app was closed) is still SENDING: the next sync sends it.
        val cutOff = budi.buildMessage(sariId).copy(body = "Terputus", timestamp = 1L).also { budi.messageDao.insert(it) }
        // sync(true) finds the unsent row and sends it, so its status becomes SENT.
        budi.sync(true)
        assertEquals("SENT", budi.messageDao.findById(cutOff.id)!!.status)

        sari.socket.reconnect()
        // The queued message and the re-sent one both arrive after reconnecting.
        assertEquals("Saat luring", eventually { sari.messageDao.findById(queued.id) }.body)
        assertEquals("Terputus", eventually { sari.messageDao.findById(cutOff.id) }.body)
    }

    @Test
    fun messageIsForwardedToSeveralChatsInOneSend(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-terus.db")
        val sari = account("sari-terus.db")
        val citra = account("citra-terus.db")
        budi.storeCredentials("Budi")
        val sariId = budi.resolveRecipient(sari.storeCredentials("Sari").pin, "Sari").accountId
        val citraId = budi.resolveRecipient(citra.storeCredentials("Citra").pin, "Citra").accountId
        val original = budi.sendMessage(sariId, "Rapat jam 3", null, null)

        // sendToRecipients forwards the stored message by id to each chat and returns the copies
        // in recipient order, which the zip below relies on.
        val copies = budi.sendToRecipients(listOf(sariId, citraId), original.id)
        for ((phone, copy) in listOf(sari, citra).zip(copies)) {
            val received = eventually { phone.messageDao.findById(copy.id) }
            // Each copy keeps the original body and is flagged as forwarded.
            assertEquals("Rapat jam 3" to true, received.body to received.forwarded)
        }
    }

    @Test
    fun preKeysAreRefilledWhenTheServerRunsLow(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-kunci.db")
        budi.storeCredentials("Budi")
        // The server state is shared with request handlers, so it is changed only while holding
        // its lock.
        val state = StandIn.server.state
        // Removing size minus 5 entries from the front leaves exactly 5 one-time prekeys.
        synchronized(state) { state.accounts.getValue(budi.localId()).oneTimePrekeys.apply { repeat(size - 5) { removeFirst() } } }
        assertEquals(5, budi.api.getKeyCount().count)

        budi.maintainKeys()
        // maintainKeys sees the low count and uploads more: 5 left plus 100 new gives 105.
        assertEquals(105, budi.api.getKeyCount().count)
    }

    @Test
    fun pushTokenIsRegisteredWithServer(): Unit = runBlocking(Dispatchers.IO) {
        val budi = account("budi-push.db")
        budi.storeCredentials("Budi")
        // The fetcher is replaced with a lambda returning a fixed token, so no real push service
        // is called.
        budi.pushTokenFetcher = { "token-fcm-1" }

        budi.refreshPushToken()
        assertEquals(true, budi.isSyncingFlow.value)
        // The token that was sent and push_enabled set to "true" are both kept in kvDao.
        assertEquals("token-fcm-1" to "true", budi.kvDao.getValue("push_token_sent") to budi.kvDao.getValue("push_enabled"))
    }

    /**
     * Posts the JSON with the given signature header through a fresh OkHttp client and requires a
     * 202 answer, whatever the signature.
     */
    private fun postWebhook(url: String, json: String, signature: String) {
        val request = okhttp3.Request.Builder().url(url).header("X-Zenveren-Signature", signature)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { assertEquals(202, it.code) }
    }

    /** The messenger part of ZenverenApp.init(), on its own database file and socket. */
    private fun account(dbName: String): ChatAccount = Phone(context, dbName).also { opened.add(it) }.account



    /**
     * Starts one StandIn server for the whole class and stops it after the last test.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
