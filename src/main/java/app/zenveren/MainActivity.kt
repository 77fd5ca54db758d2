package app.zenveren

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import app.chat.ChatUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Single launcher activity hosting the root [AppContent] Compose tree.
 * Applies the screenshot window flag and edge-to-edge styling, and
 * routes the intent's thread extra.
 */
class MainActivity : ComponentActivity() {
    /**
     * Thread id taken from the launching or a new intent; null when the
     * extra is missing or not a valid thread id.
     */
    val threadFlow = MutableStateFlow<String?>(null)

    /** Lets the activity show over the lock screen and turn the screen on. */
    fun applyLockScreenFlags(enabled: Boolean) {
        setShowWhenLocked(enabled)
        setTurnScreenOn(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as ZenverenApp

        // Screenshots are blocked unless the user allowed them.
        if (app.allowScreenshots.value) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
        // Both collectors write the same window flags, so whichever flow emitted last decides
        // them.
        lifecycleScope.launch {
            app.autoLock.collect { enabled ->
                applyLockScreenFlags(enabled)
            }
        }
        lifecycleScope.launch {
            app.allowLockscreenNotifs.collect { enabled ->
                applyLockScreenFlags(app.lockEnabled.value && enabled)
            }
        }

        // Edge-to-edge: the status bar is always styled dark, the
        // navigation bar follows the system night mode.
        run {
            val lightScrim = android.graphics.Color.TRANSPARENT
            // The literal is above Int.MAX_VALUE, so it is a Long; toInt() keeps its 32 ARGB bits.
            val darkScrim = 0x80000000.toInt()
            val statusBarStyle = SystemBarStyle.dark(lightScrim)
            val navigationBarStyle = SystemBarStyle.auto(
                lightScrim = lightScrim,
                darkScrim = darkScrim,
                detectDarkMode = { resources ->
                    (resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                },
            )
            enableEdgeToEdge(statusBarStyle, navigationBarStyle)
        }

        // Route the launch intent's `thread` extra; malformed ids clear it.
        threadFlow.value = intent.getStringExtra(EXTRA_THREAD)
            ?.takeIf { ChatUtils.isUuidThread(it) }

        setContent {
            AppContent(app = app, activity = this)
        }
    }

    // Re-route when an existing instance receives a new intent.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent without a valid thread extra resets the flow to null.
        threadFlow.value = intent.getStringExtra(EXTRA_THREAD)
            ?.takeIf { ChatUtils.isUuidThread(it) }
    }

    /** Locks again when the app stayed in the background at least the timeout. */
    override fun onStart() {
        super.onStart()
        val app = application as ZenverenApp
        if (app.lockEnabled.value) {
            val manager = app.pairingManager()
            // The stamp is cleared before the timeout check, so each background period is judged
            // only once, on the first start after it.
            val backgroundedAt = manager.backgroundedAt
            if (backgroundedAt != null) {
                manager.backgroundedAt = null
                // Example: backgrounded at 1000, clock 70000, timeout 60000; 69000 >= 60000, so
                // the app locks.
                if (manager.enabled.value &&
                    manager.clock() - backgroundedAt >= manager.timeoutMs.value
                ) {
                    manager.locked.value = true
                }
            }
        }
    }

    // Remembers when the app went to the background while unlocked.
    override fun onStop() {
        super.onStop()
        val app = application as ZenverenApp
        // Configuration changes such as rotation stop the activity without leaving the app, so
        // they never record a background time.
        if (app.lockEnabled.value && !isChangingConfigurations) {
            val manager = app.pairingManager()
            // Only an unlocked session gets a stamp; a locked one has nothing to relock.
            if (manager.enabled.value && !manager.locked.value) {
                manager.backgroundedAt = manager.clock()
            }
        }
    }

    companion object {
        const val EXTRA_THREAD = "thread"
    }
}
