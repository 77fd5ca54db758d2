package app.zenveren

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.Dispatchers
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.actions.ActionDispatcher2
import app.actions.openChatRoute
import app.actions.updateCallActivityFlags
import app.call.status
import app.zenveren.ui.ScreenContentLambda
import app.zenveren.ui.ScreenshotPrefEmitter
import app.zenveren.ui.StartupRunnable
import app.zenveren.ui3.AppTheme
import app.zenveren.ui3.CallOverlay
import app.zenveren.ui3.GroupCallOverlay
import app.zenveren.ui3.LockedScreen
import app.zenveren.ui3.WelcomeScreen

/**
 * Akar tampilan: menunggu inisialisasi aplikasi, lalu layar kunci bila kunci aplikasi aktif,
 * layar sambutan bila belum ada akun, selain itu navigasi utama.
 */
@Composable
fun AppContent(app: ZenverenApp, activity: MainActivity) {
    AppTheme.ProvideAppTheme(
        composableLambdaInstance(-1404817214, true, @Composable {
            val ready by app.ready.collectAsState()
            if (!ready) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                val lockOn by app.appLock.enabled.collectAsState()
                val locked by app.appLock.locked.collectAsState()
                // The account PIN is null until an account is created or recovered, and again after logout or wipe. It is
                // set off the main thread; collected on the main thread, the navigation it opens is built there too.
                val pin by app.messenger.pin.collectAsState(context = Dispatchers.Main)
                // A true value hides the app from the recents screenshots while the lock is on.
                LaunchedEffect(Unit) { app.appLock.enabled.collect(ScreenshotPrefEmitter(activity)) }
                when {
                    lockOn && locked -> LockedScreen(app)
                    // The screen changes by itself once the messenger's PIN is set.
                    pin == null -> WelcomeScreen(app, {}, {})
                    else -> MainNavigation(app, activity)
                }
            }
        }),
        currentComposer,
        6,
    )
}

@Composable
private fun MainNavigation(app: ZenverenApp, activity: MainActivity) {
    val navController = rememberNavController()
    val context = LocalContext.current
    // Actions waiting for a permission answer: the microphone one in pendingMic, the camera one in
    // pendingCamera.
    val pendingCamera = remember { mutableStateOf<Any?>(null) }
    val cameraNotice = remember { mutableStateOf<Any?>(null) }
    val pendingMic = remember { mutableStateOf<Any?>(null) }
    // Without the microphone a ringing call can't be answered: it is declined.
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        ActionDispatcher2(context, app, pendingMic, 11).invoke(granted)
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        runPending(pendingCamera, granted)
    }

    // A call in progress lets the activity show over the lock screen and turn the screen on.
    val callState = app.calls.publicState.collectAsState()
    val groupCallState = app.groupCalls.callState.collectAsState()
    LaunchedEffect(callState.value.status, groupCallState.value.status) { updateCallActivityFlags(activity, callState, groupCallState) }

    // A thread id from a notification opens that chat once, then is cleared.
    val pendingChat = activity.threadFlow.collectAsState()
    LaunchedEffect(pendingChat.value) { openChatRoute(pendingChat, navController, activity.threadFlow) }

    Box(Modifier.fillMaxSize()) {
        NavHost(navController, startDestination = "home") {
            ScreenContentLambda(app, navController, context, micLauncher, cameraLauncher, pendingCamera, cameraNotice, pendingMic, 0).invoke(this)
        }
        // A 1:1 call in progress covers the navigation with the call screen, a group call with its own. Accepting asks
        // for the microphone, and for a video call the camera, first.
        CallOverlay(app, StartupRunnable(app, callState, context, cameraLauncher, pendingCamera, cameraNotice, micLauncher, pendingMic, 1))
        GroupCallOverlay(app, StartupRunnable(app, groupCallState, context, cameraLauncher, pendingCamera, cameraNotice, micLauncher, pendingMic, 0))
    }
}

/** Runs the action that waited for a permission when it was granted (one that takes the answer, either way); the wait ends. */
@Suppress("UNCHECKED_CAST")
private fun runPending(pending: MutableState<Any?>, granted: Boolean) {
    val action = pending.value
    pending.value = null
    if (action is Function1<*, *>) (action as (Boolean) -> Any?)(granted) else if (granted) (action as? Function0<*>)?.invoke()
}
