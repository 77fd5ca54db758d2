/*
 * Drives MainActivity to check the app lock. Once the welcome screen shows, it checks that
 * FLAG_SECURE is set on the window and turns the lock on with the PIN "2468". It then moves the
 * activity back to CREATED, adds 60 s to a captured clock value and resumes, expecting the lock
 * screen. It types the same digits to unlock and expects the lock screen to return after
 * `clearSession`.
 */
package app.lock

import app.zenveren.AppUiTest
import android.view.WindowManager
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import app.zenveren.MainActivity
import app.zenveren.ZenverenApp
import app.zenveren.pairing.PairingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config

/** Through MainActivity: the window is secure, and a long enough stay in the background or a wipe locks the app again. */
@Config(qualifiers = "w360dp-h780dp")
class RelockTest : AppUiTest() {

    @Test
    fun relocksAfterTheTimeoutInTheBackground() {
        waitFor("Buat akun baru")
        val app = ui.activity.application as ZenverenApp
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, ui.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // Kotlin captures this `var` by reference, so the lambda given below returns the value
        // that `now += 60_000` sets later.
        var now = 1_000_000L
        PairingManager::class.java.getDeclaredField("scope").apply { isAccessible = true }.set(app.appLock, { now })
        assertNull(runBlocking(Dispatchers.IO) { app.lockService.enable("2468") })

        // CREATED stops the activity without destroying it. The app counts as backgrounded until
        // it moves back to RESUMED.
        ui.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        now += 60_000
        ui.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor(" terkunci")
        for (digit in "2468") ui.onNode(hasText(digit.toString())).performClick()
        ui.onNode(hasContentDescription("Buka")).performClick()
        waitFor("Buat akun baru")

        // Wiping the phone's data locks it again while the lock is on.
        runBlocking(Dispatchers.IO) { app.clearSession() }
        waitFor(" terkunci")
    }
}
