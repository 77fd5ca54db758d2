package call

import app.call.CallManager
import kotlinx.coroutines.CoroutineScope

// The group call's per-peer media holder under the name the video binder uses.
typealias RemotePeer = app.call.PeerTrackHolder

// The call area's classes under the names CallbackDispatcher gives them.
typealias CallSession = app.call.CallSession
typealias CallScreenController = CallManager
typealias TrackSinkManager = app.call.PeerConnectionWrapper

// A group call peer as the call grid's key reader (ui3.PropertyGetter kind 4) names it.
typealias CallState = app.call.GroupCallPeer

val CallSession.scope: CoroutineScope get() = callScope

/** The group call's member list changed. */
@Suppress("UNUSED_PARAMETER")
fun UpdateListTask(session: CallSession, members: List<*>, completion: Any?): suspend CoroutineScope.() -> Unit = {
    session.roster = members.map { it as String }
}

/** The call screen came back ([resumedVideo]) or went to the background: the camera follows. */
@Suppress("UNUSED_PARAMETER")
fun FlagUpdateTask(controller: CallManager, resumedVideo: Boolean, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    controller.setBackground(!resumedVideo)
}
