package app.zenveren.installer

import app.zenveren.StandIn
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.zenveren.net.ApiClientFactory
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The update job downloads the APK from the stand-in into a PackageInstaller session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateInstallerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val installer = UpdateInstaller(app, ApiClientFactory.createClient().build())

    /** Runs the job as AppRoutine case 10 does and returns every state it set. */
    private fun runUpdate(apk: ByteArray): List<UpdateState> = runBlocking {
        StandIn.server.publishRelease("1.0.25", 99, listOf("Perbaikan"), apk)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val seen = CopyOnWriteArrayList<UpdateState>()
        val watcher = launch(Dispatchers.Unconfined) { installer.stateCopy.collect { seen += it } }
        installer.startDownloadIfAllowed()
        watcher.cancel()
        seen
    }

    @Test
    fun downloadsApkIntoInstallerSessionAndCommits() {
        val seen = runUpdate(Random(7).nextBytes(700 * 1024))
        assertEquals(listOf(DownloadIdle, ProgressState(null)), seen.take(2))
        val fractions = seen.drop(2).dropLast(1).map { (it as ProgressState).progress!! }
        assertTrue(fractions.size > 1 && fractions.zipWithNext().all { (a, b) -> a < b })
        assertEquals(1f, fractions.last())
        assertEquals(SuccessState, seen.last())
        val session = app.packageManager.packageInstaller.allSessions.single()
        assertEquals(app.packageName, session.appPackageName)
        val result = shadowOf(app).broadcastIntents.single()
        assertEquals("app.zenveren.update.HASIL_PASANG", result.action)
        assertEquals("app.zenveren.update.UpdateResultReceiver", result.component!!.className)
    }

    @Test
    fun apkOverSizeLimitEndsInFailedStateWithoutSession() {
        val seen = runUpdate(ByteArray(200 * 1024 * 1024 + 1))
        assertEquals(FailedState("Berkas pembaruan tidak wajar. Coba lagi nanti."), seen.last())
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.start()

        @AfterClass @JvmStatic
        fun stopServer() = StandIn.stop()
    }
}
