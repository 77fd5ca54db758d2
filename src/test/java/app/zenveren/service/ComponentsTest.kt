package app.zenveren.service

import app.zenveren.AppUiTest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.zenveren.Phone
import app.zenveren.ZenverenApp
import app.zenveren.StandIn
import app.lock.ActivationResult
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import app.zenveren.befriend
import app.zenveren.eventually
import androidx.compose.ui.test.hasText
import app.zenveren.installer.Failed
import app.zenveren.net.ConnectionState
import app.zenveren.update.UpdateResultReceiver
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The manifest's background parts from the program's start: the stay-connected service, push, the scheduled-send worker, the install result. */
class ComponentsTest : AppUiTest() {
    /** Sari on her own phone, befriended with the app's account; returns her phone and her account id. */
    private fun sari(app: ZenverenApp): Pair<Phone, String> {
        val (phone, pin) = secondAccount("Sari", "sari.db")
        return phone to runBlocking(Dispatchers.IO) { befriend(app.messenger, phone.account, pin, "Sari") }
    }

    private fun received(app: ZenverenApp, body: String): Boolean = runBlocking(Dispatchers.IO) {
        app.database().chatDao().observeChatSummaries().first().any { it.lastBody == body }
    }

    @Test
    fun serviceStartsWithTheAccountAndKeepsTheSocketInTheBackground() {
        val app = signUp()
        // No push here (no Play services), so the policy starts the foreground service.
        ui.waitUntil(20_000) { shadowOf(app).peekNextStartedService()?.component?.className == ZenverenService::class.java.name }
        val service = Robolectric.setupService(ZenverenService::class.java)
        ShadowLooper.idleMainLooper()
        val shown = shadowOf(service).lastForegroundNotification
        // No browser is connected, so the title is the plain "… aktif" one.
        assertTrue(shown.extras.getString("android.title")!!.endsWith(" aktif"))
        assertEquals("connection_no_badge", shown.channelId)
        app.foreground.value = false
        val (phone, _) = sari(app)
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        runBlocking(Dispatchers.IO) { phone.account.sendMessage(appId, "Masih tersambung?", null, null) }
        ui.waitUntil(20_000) { received(app, "Masih tersambung?") }
        assertEquals(ConnectionState.ONLINE, app.socket().publicState.value)
    }

    @Test
    fun installActivationIsRefusedBySiteAndLeftToTheNextStart() {
        val app = ui.activity.application as ZenverenApp
        ui.waitUntil(20_000) { app.ready.value }
        // The code sits in the APK signing block: pair id 1263291212, then the footer and an empty central directory.
        val code = "kode-unduhan".toByteArray()
        val pairs = ByteBuffer.allocate(12 + code.size).order(ByteOrder.LITTLE_ENDIAN).putLong(4L + code.size).putInt(1263291212).put(code).array()
        val apk = ByteBuffer.allocate(pairs.size + 54).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(pairs.size + 24L).put(pairs).putLong(pairs.size + 24L).put("APK Sig Block 42".toByteArray())
            .putInt(0x06054b50).putLong(0L).putInt(0).putInt(pairs.size + 32).putShort(0).array()
        app.applicationInfo.sourceDir = File(app.cacheDir, "unduhan.apk").apply { writeBytes(apk) }.path

        assertEquals(ActivationResult.NOT_FROM_SITE, runBlocking(Dispatchers.IO) { app.activateInstall() })
        assertEquals("kode-unduhan", StandIn.server.state.activationCodes.last())
        assertEquals(null, runBlocking(Dispatchers.IO) { app.database().kvDao().find("download_activated") })
    }

    @Test
    fun pushWakesTheSocketThatPushLetSleep() {
        val app = signUp()
        val (phone, _) = sari(app)
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        // The server took a push token: 30 s after the app left the socket closes and the service stops.
        app.busy.value = false
        app.messenger.isSyncingFlow.value = true
        ui.waitUntil(20_000) { app.socket().publicState.value == ConnectionState.OFFLINE }
        runBlocking(Dispatchers.IO) { phone.account.sendMessage(appId, "Bangun", null, null) }
        Thread.sleep(1000)
        assertEquals(false, received(app, "Bangun"))
        Robolectric.setupService(ZenverenFcmService::class.java).onMessageReceived(RemoteMessage(Bundle()))
        ui.waitUntil(20_000) { received(app, "Bangun") }
    }

    @Test
    fun scheduledMessageIsSentByTheWorkerWhenDue() {
        val app = signUp()
        // WorkManager is one per process, and Robolectric makes a new app per test: this test's app gets its own.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        val (phone, sariId) = sari(app)
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) { app.messenger.scheduleMessage(sariId, "Selamat pagi", now + 1500, null, now) }
        val work = WorkManager.getInstance(app)
        ui.waitUntil(10_000) { work.getWorkInfosForUniqueWork("kirim-terjadwal").get().isNotEmpty() }
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        // WorkManager's delay runs on the main looper, whose clock Robolectric moves by hand.
        ui.waitUntil(20_000) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            runBlocking(Dispatchers.IO) { phone.db.chatDao().observeChatSummaries().first() }
                .any { it.accountId == appId && it.lastBody == "Selamat pagi" }
        }
        ui.waitUntil(10_000) { app.messenger.scheduledMessages.value.isEmpty() }
    }

    @Test
    fun cancellingTheLastScheduledMessageCancelsItsWork() {
        val app = signUp()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        val (_, sariId) = sari(app)
        val now = System.currentTimeMillis()
        val item = runBlocking(Dispatchers.IO) { app.messenger.scheduleMessage(sariId, "Nanti saja", now + 3_600_000, null, now) }
        val work = WorkManager.getInstance(app)
        ui.waitUntil(10_000) { work.getWorkInfosForUniqueWork("kirim-terjadwal").get().any { it.state == WorkInfo.State.ENQUEUED } }
        runBlocking(Dispatchers.IO) { app.messenger.removeItemByKey(item.id) }
        ui.waitUntil(10_000) { work.getWorkInfosForUniqueWork("kirim-terjadwal").get().all { it.state == WorkInfo.State.CANCELLED } }
    }

    @Test
    fun tappingAMessageNotificationOpensItsChat() {
        val app = signUp()
        val (phone, sariId) = sari(app)
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        runBlocking(Dispatchers.IO) { phone.account.sendMessage(appId, "Lihat ini", null, null) }
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        ui.waitUntil(20_000) { manager.getNotification(sariId.hashCode()) != null }
        val tap = shadowOf(manager.getNotification(sariId.hashCode()).contentIntent).savedIntent
        // The activity is running (single top): the tap reaches it as a new intent.
        ui.runOnUiThread { ReflectionHelpers.callInstanceMethod<Any>(ui.activity, "onNewIntent", ClassParameter.from(Intent::class.java, tap)) }
        waitFor("Tulis pesan")
    }

    @Test
    fun openingAGroupChatTakesItsMentionNotificationAway() {
        val app = signUp()
        val (phone, sariId) = sari(app)
        val groupId = runBlocking(Dispatchers.IO) {
            val id = app.messenger.createGroup("Keluarga", listOf(sariId))
            eventually { phone.db.groupDao().getMemberByKey(id, sariId) }
            phone.account.joinGroup(id)
            eventually { app.database().groupDao().getMemberByKey(id, sariId)?.takeIf { !it.pending } }
            id
        }
        runBlocking(Dispatchers.IO) { phone.account.sendMessage("g:$groupId", "Halo @Ani", null, listOf(app.messenger.localId())) }
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val mention = "g:$groupId:sebut".hashCode()
        ui.waitUntil(20_000) { manager.getNotification(mention) != null }
        tap(hasText("Keluarga"))
        ui.waitUntil(20_000) { manager.getNotification(mention) == null }
    }

    @Test
    fun failedInstallResultReachesInstallerAndItsNotification() {
        val app = ui.activity.application as ZenverenApp
        ui.waitUntil(20_000) { app.ready.value }
        val result = Intent("app.zenveren.update.HASIL_PASANG")
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE)
        UpdateResultReceiver().onReceive(app, result)
        assertEquals(Failed("Ruang penyimpanan ponsel tidak cukup."), app.updateInstaller().state.value)
        val manager = app.getSystemService(NotificationManager::class.java)
        ui.waitUntil(10_000) { shadowOf(manager).getNotification(31) != null }
        assertEquals("Pembaruan Obrolan belum terpasang", shadowOf(manager).getNotification(31).extras.getString("android.title"))
    }
}
