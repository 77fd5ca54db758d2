package app.call

import app.chat.ChatAccount
import app.chat.Payload
import app.zenveren.net.TokenResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import java.util.UUID

/**
 * Panggilan grup mesh (paling banyak 5 peserta): undangan, roster, SDP dan ICE per peserta lewat sinyal
 * `webrtc_*` dari messenger; media per peserta di [media].
 */
class CallSession internal constructor(
    internal val media: GroupCallManager,
    private val tokenFetcher: suspend (String) -> TokenResponse,
    appScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val messengerProvider: () -> ChatAccount,
) {
    val callScope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher)
    val callState = MutableStateFlow(GroupCallState())
    /** Null selama tidak ada panggilan grup. */
    val state: StateFlow<GroupCallState?> =
        callState.map { it.takeIf { s -> s.phase != CallStatus.IDLE } }.stateIn(callScope, SharingStarted.Eagerly, null)

    /** Peserta yang tersambung (atau sedang disambungkan), dengan job batas waktunya. */
    val peers = LinkedHashMap<String, Job?>()
    var roster: List<String> = emptyList()
    val cameraOn: Boolean get() = callState.value.cameraOn
    private var ringJob: Job? = null

    fun isIdle(): Boolean = callState.value.phase == CallStatus.IDLE || callState.value.phase == CallStatus.ENDED

    fun buildSignal(
        type: String,
        isVideoCall: Boolean? = null,
        peerIds: List<String>? = null,
        peerNames: Map<String, String>? = null,
        sdp: String? = null,
        candidate: String? = null,
        sdpMid: String? = null,
        sdpMLineIndex: Int? = null,
    ): Payload {
        val current = callState.value
        return Payload(
            k = "call", a = type, callId = current.callId, groupId = current.groupId, name = current.groupName,
            video = isVideoCall, peers = peerIds, names = peerNames, sdp = sdp ?: candidate, mid = sdpMid, idx = sdpMLineIndex,
        )
    }

    suspend fun sendToPeer(peerId: String, type: String, payload: Payload) {
        messengerProvider().sendSignal(peerId, type, payload)
    }

    /** Mulai panggilan grup dan undang [memberIds]. */
    fun startCall(groupId: String, groupName: String, memberIds: List<String>, video: Boolean) {
        callScope.launch {
            if (!isIdle()) return@launch
            val callId = "grup:${UUID.randomUUID()}"
            callState.value = GroupCallState(CallStatus.OUTGOING, callId, groupId, groupName, video = video, cameraOn = video)
            if (!join(callId, video)) return@launch
            inviteSender(memberIds)
        }
    }

    /** Terima undangan panggilan grup yang masuk. */
    fun accept() {
        callScope.launch {
            val current = callState.value
            val callId = current.callId ?: return@launch
            if (current.phase != CallStatus.INCOMING) return@launch
            callState.value = current.copy(phase = CallStatus.CONNECTING, cameraOn = current.video)
            if (!join(callId, current.video)) return@launch
            // Yang bergabung memberi tahu peserta lain; merekalah yang mengirim offer.
            for (id in roster) if (id != localId) sendToPeer(id, "webrtc_answer", buildSignal("gjoin"))
        }
    }

    private suspend fun join(callId: String, video: Boolean): Boolean =
        runCatching {
            tokenFetcher(callId)
            media.start(messengerProvider().api.fetchTurnCredentials(), video)
        }.onFailure { endCall("Gagal memulai panggilan grup") }.isSuccess

    /** Keluar dari panggilan grup; peserta lain diberi tahu. */
    fun leave() {
        callScope.launch {
            val current = callState.value
            val callId = current.callId ?: return@launch
            val targets = (peers.keys + roster).distinct().filter { it != localId }
            endCall(null)
            hangupNotifier(targets, this@CallSession, callId, current)
        }
    }

    fun endCall(reason: String?) {
        ringJob?.cancel()
        peers.values.forEach { it?.cancel() }
        peers.clear()
        roster = emptyList()
        if (media.active) media.stop()
        callState.update { it.copy(phase = CallStatus.ENDED, endReason = reason) }
        callScope.launch {
            delay(2_000L)
            callState.update { if (it.phase == CallStatus.ENDED) GroupCallState() else it }
        }
    }

    /** Sinyal panggilan grup dari [from], diteruskan messenger setelah didekripsi. */
    suspend fun onSignal(from: String, type: String, payload: Payload) {
        val current = callState.value
        if (payload.a == "ginvite") {
            if (!isIdle()) return
            callState.value = GroupCallState(
                CallStatus.INCOMING, payload.callId, payload.groupId, payload.name ?: "",
                payload.names?.get(from) ?: from, video = payload.video == true,
            )
            roster = payload.peers.orEmpty()
            ringJob = callScope.launch {
                delay(45_000L)
                if (callState.value.phase == CallStatus.INCOMING) endCall("Panggilan tak terjawab")
            }
            return
        }
        if (payload.callId == null || payload.callId != current.callId || isIdle()) return
        when (payload.a) {
            "groster" -> roster = payload.peers.orEmpty()
            "gjoin" -> {
                media.addPeerFor(from, true)
                peers[from] = null
                val offer = media.createSessionDescription(from, true)
                sendToPeer(from, "webrtc_offer", buildSignal("goffer", sdp = offer.description))
            }
            "goffer" -> payload.sdp?.let { sdp ->
                media.addPeerFor(from, false)
                peers[from] = null
                media.setRemoteDescription(from, SessionDescription(SessionDescription.Type.OFFER, sdp))
                val answer = media.createSessionDescription(from, false)
                sendToPeer(from, "webrtc_answer", buildSignal("ganswer", sdp = answer.description))
            }
            "ganswer" -> payload.sdp?.let { media.setRemoteDescription(from, SessionDescription(SessionDescription.Type.ANSWER, it)) }
            "gice" -> payload.sdp?.let { media.addIceCandidate(from, IceCandidate(payload.mid ?: "", payload.idx ?: 0, it)) }
            "gleave" -> removePeer(from)
        }
    }

    fun markPeerConnected(peerId: String) {
        callState.update { s ->
            s.copy(
                phase = CallStatus.ACTIVE, connectedAt = s.connectedAt ?: System.currentTimeMillis(),
                peers = s.peers.map { if (it.id == peerId) it.copy(status = CallState.ACTIVE) else it },
            )
        }
    }

    fun removePeer(peerId: String) {
        peers.remove(peerId)?.cancel()
        callState.update { s ->
            val gone = s.peers.filter { it.id == peerId }
            s.copy(peers = s.peers - gone.toSet(), departed = s.departed + gone)
        }
        if (peers.isEmpty() && callState.value.phase == CallStatus.ACTIVE) endCall(null)
    }

    fun startRingTimeout(millis: Long) {
        ringJob?.cancel()
        ringJob = callScope.launch {
            delay(millis)
            callState.value.peers.filter { it.status == CallState.RINGING }.forEach { removePeer(it.id) }
            if (peers.isEmpty()) endCall("Tidak ada yang menjawab")
        }
    }

    internal val localId: String get() = messengerProvider().localId()

    suspend fun filterOnlinePeers(groupId: String, ids: List<String>): List<String> =
        messengerProvider().listActiveMembers(groupId).filter { it in ids }

    suspend fun resolveName(groupId: String, id: String): String = messengerProvider().resolveMemberName(groupId, id)

    suspend fun fetchDisplayNames(groupId: String, ids: List<String>): Map<String, String> = ids.associateWith { resolveName(groupId, it) }
}

typealias GroupCallManager2 = CallSession
