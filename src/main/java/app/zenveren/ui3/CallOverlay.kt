/*
 * Connects the app's call sessions to the call screens and shows a screen only while its call is
 * not IDLE. Each overlay collects the session state and the audio route state as Compose state,
 * returns early on IDLE, and wires each screen button to a session method or a launched task. The
 * group overlay also loads the group's invitable members on Dispatchers.IO. It keeps the
 * add-people picker's open flag and selection, and invites the chosen ids once the picker closes.
 */
package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateSetOf
import app.call.CallCandidate
import app.call.CallStatus
import app.call.GroupCallTask
import app.call.inviteSender
import app.work.ActionContinuation
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Layar panggilan berdua di atas navigasi selama ada panggilan; hilang saat panggilan kembali IDLE. [accept] menerima panggilan masuk. */
@Composable
fun CallOverlay(app: ZenverenApp, accept: () -> Any?) {
    val calls = app.callManager()
    val state by calls.publicState.collectAsState()
    val routes by app.audioRouter.routeStateView.collectAsState()
    // takeIf turns an IDLE state into null, and the elvis return then skips drawing, so CallScreen
    // never receives an IDLE state.
    val current = state.takeIf { it.phase != CallStatus.IDLE } ?: return
    CallScreen(
        current,
        { accept() },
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

/** Layar panggilan grup di atas navigasi selama ada panggilan grup; tombolnya menjalankan [GroupCallTask]. */
@Composable
fun GroupCallOverlay(app: ZenverenApp, accept: () -> Any?) {
    val session = app.groupCalls
    val state by session.callState.collectAsState()
    val routes by app.audioRouter.routeStateView.collectAsState()
    if (state.phase == CallStatus.IDLE) return
    @Suppress("UNCHECKED_CAST")
    fun run(kind: Int) = session.callScope.launch(block = GroupCallTask(session, null, kind) as suspend CoroutineScope.() -> Unit)
    // rememberSaveable keeps the picker open across configuration changes.
    var picking by rememberSaveable { mutableStateOf(false) }
    // Reloaded whenever groupId changes; a null groupId leaves the list empty.
    val candidates by produceState(emptyList<CallCandidate>(), state.groupId) {
        val groupId = state.groupId ?: return@produceState
        value = withContext(Dispatchers.IO) {
            val ids = app.messenger.listActiveMembers(groupId)
            session.fetchDisplayNames(groupId, ids).map { (id, name) -> CallCandidate(id, name) }
        }
    }
    // Keyed on picking, so each time the picker opens or closes, a fresh empty set replaces the
    // old one.
    val selection = remember(picking) { mutableStateSetOf<String>() }
    CallComposables.CallScreen(
        state,
        { accept() },
        session::leave,
        { run(3) },
        { run(2) },
        { run(1) },
        { background -> session.callScope.launch { ActionContinuation(1, session, background).invokeSuspend() } },
        {
            if (picking) {
                val present = state.peers.map { it.id }
                // Allows up to five people in the call: with 3 peers present, count is 2. Present
                // ids go in as extras so they are not offered.
                CallComposables.showContactPicker("Tambah ke panggilan", candidates, 5 - present.size, selection, {
                    // Copied to a list before picking changes, since the next composition replaces
                    // selection with a new set; close has already filled selection by this point.
                    val invited = selection.toList()
                    picking = false
                    // The invite runs in callScope only when someone was picked.
                    if (invited.isNotEmpty()) session.callScope.launch { session.inviteSender(invited) }
                }, present)
            }
        },
        { picking = it },
        app.voip,
        session.media,
        routes,
        app.audioRouter::selectRoute,
    )
}
