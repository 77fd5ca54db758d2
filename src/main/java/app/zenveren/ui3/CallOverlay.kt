package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.call.CallStatus
import app.zenveren.ZenverenApp

/** Layar panggilan berdua di atas navigasi selama ada panggilan; hilang saat panggilan kembali IDLE. */
@Composable
fun CallOverlay(app: ZenverenApp) {
    val calls = app.callManager()
    val state by calls.publicState.collectAsState()
    val routes by app.audioRouter.routeStateView.collectAsState()
    val current = state.takeIf { it.phase != CallStatus.IDLE } ?: return
    CallScreen(
        current,
        calls::accept,
        { calls.endCall(null) },
        calls::toggleMute,
        calls::toggleCamera,
        calls::switchCamera,
        calls::setBackground,
        calls.engine,
        routes,
        app.audioRouter::selectRoute,
    )
}
