package app.call

import kotlinx.coroutines.flow.update

/**
 * Invites the given peer IDs to the current group call:
 *  - "groster" → peers already connected (updated participant list)
 *  - "ginvite" → new invitees
 *
 * Peers that have already joined the call are excluded, and no more than
 * five participants are kept.
 */
internal suspend fun CallSession.inviteSender(peerIds: List<String>) {
    // Snapshot taken once; the slot count and the existing-peer list below use this state, not
    // later updates.
    val currentState = callState.value
    val groupId = currentState.groupId ?: return
    if (!cameraOn || isIdle()) return

    val alreadyIds = currentState.peers.map { it.id }
    // The call is capped at five peers, so three present peers leave two slots.
    val availableSlots = 5 - alreadyIds.size
    val onlineIds = filterOnlinePeers(groupId, peerIds)
    // Exclude peers who have already joined and slots already full
    val newIds = onlineIds.filter { it !in alreadyIds }.take(availableSlots)
    if (newIds.isEmpty()) return

    // distinct() keeps a peer from appearing twice in the roster across repeated invites.
    roster  = (roster + newIds).distinct()

    // Add the invitees to the UI state as ringing and drop them from the departed list
    val newUiPeers = newIds.map { id ->
        GroupCallPeer(id, resolveName(groupId, id), CallState.RINGING, cameraOn = true)
    }
    // update() re-applies the lambda to the latest state, so concurrent changes to peers are kept.
    callState.update { prev ->
        prev.copy(
            peers    = prev.peers + newUiPeers,
            departed = prev.departed.filter { it.id !in newIds }
        )
    }

    // Update existing peers listing all participants (including newly invited)
    val allIds   = listOf(localId) + alreadyIds + newIds
    val names    = fetchDisplayNames(groupId, allIds)
    for (id in peers.keys) sendToPeer(id, "webrtc_ice_candidate", buildSignal(type = "groster", peerIds = allIds, peerNames = names))

    val isVideo = currentState.video
    for (id in newIds) {
        sendToPeer(id, "webrtc_offer", buildSignal(type = "ginvite", isVideoCall = if (isVideo) true else null, peerIds = allIds, peerNames = names))
    }
    // Restart the 45 s ring timeout for the new invitees.
    startRingTimeout(45_000)
}
