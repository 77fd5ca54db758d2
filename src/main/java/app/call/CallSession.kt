/*
 * Runs a mesh group call: the invitations, and each participant's offer, answer and ICE, travel as
 * messenger signals, while the media for each participant is held by media. Work is launched on
 * callScope or switched to its dispatcher, and every visible change goes through callState, which
 * state republishes with IDLE mapped to null. Incoming signals enter onSignal and are routed by
 * the payload's action to handleJoin, handleAck, handleOffer, handleAnswer or ICE queueing. In
 * each pair only the side with the smaller id creates offers. Each PeerState's queue mutex orders
 * its SDP steps and candidate buffering, and endCall tears everything down, returning to an empty
 * state two seconds later.
 */
package app.call

import app.actions.sendIceCandidate
import android.util.Log
import app.chat.ChatAccount
import app.chat.Payload
import app.signaling.SignalingEvents
import app.zenveren.net.TokenResponse
import app.zenveren.net.TurnCredentials
import history.CallEntry
import history.EventBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

/**
 * Panggilan grup mesh (paling banyak 5 peserta): undangan, roster, SDP dan ICE per peserta lewat sinyal
 * `webrtc_*` dari messenger; media per peserta di [media].
 */
class CallSession internal constructor(
    internal val media: GroupCallManager,
    private val tokenFetcher: suspend (String) -> TokenResponse,
    appScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val messengerProvider: () -> ChatAccount,
) {
    /**
     * Built on the app scope's context, so coroutines launched here are children of its job, and
     * failures go to a CallExceptionHandler.
     */
    val callScope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher + CallExceptionHandler(CoroutineExceptionHandler.Key, 1))
    val scope: CoroutineScope get() = callScope
    /**
     * The single mutable call state; phase IDLE means no group call, and every change below goes
     * through assignment or update.
     */
    val callState = MutableStateFlow(GroupCallState())
    /** Null selama tidak ada panggilan grup. */
    val state: StateFlow<GroupCallState?> =
        callState.map { it.takeIf { s -> s.phase != CallStatus.IDLE } }.stateIn(callScope, SharingStarted.Eagerly, null)

    /** Peserta yang sedang atau sudah tersambung, menurut id. */
    val peers = LinkedHashMap<String, PeerState>()
    /**
     * Ids known to be in the call, from the invitation, groster and joins; it can name people with
     * no PeerState yet, which is why leave also notifies them.
     */
    var roster: List<String> = emptyList()
    /** Media panggilan grup sudah berjalan di perangkat ini. */
    val cameraOn: Boolean get() = media.active
    /** Kamera ditahan selama aplikasi di latar belakang. */
    var videoPaused = false
    /**
     * webRtc and registry are both media under other names.
     */
    val webRtc: GroupCallManager get() = media
    val registry: GroupCallManager get() = media
    /**
     * Times out an unanswered invitation (handleJoin) or a ringing call (startRingTimeout);
     * cancelled by accept and endCall.
     */
    private var ringJob: Job? = null
    /**
     * Members to invite once the outgoing call has joined; set by the first startCall and taken by
     * the second.
     */
    private var pendingInvites: List<String> = emptyList()
    /**
     * Set from forceRelay in join and passed to media.addPeer for every peer added after that.
     */
    private var relayOnly = false
    /** Where ended group calls are written; ZenverenApp sets its call history. */
    var history: EventBuilder? = null
    /** Whether an invitation is ignored as busy besides a group call here; ZenverenApp sets it (a 1:1 call). */
    var callPolicy: () -> Boolean = { false }
    /**
     * Set when a call starts here or an invitation arrives; record reads it for the history entry.
     */
    private var outgoing = false
    private var startedAt = 0L

    private val tones = CallTonePlayer(media.context)

    init {
        // An invitation rings and shows while it waits for an answer, like a 1:1 call.
        callScope.launch {
            // Only the phase, the group and the invitation change what rings and shows.
            callState.distinctUntilChanged { a, b -> a.phase == b.phase && a.groupName == b.groupName && a.invitation == b.invitation }.collect { call ->
                tones.playForPhase(call.phase)
                // Only in INCOMING is the title the group name; any other phase passes null, which
                // cancels the notification under NOTIFICATION_ID.
                notifyIncomingCall(media.context, NOTIFICATION_ID, call.groupName.takeIf { call.phase == CallStatus.INCOMING }, call.invitation, false)
            }
        }
    }

    /**
     * ENDED counts as idle, so a new call or invitation is taken during the two seconds the ended
     * state is still shown.
     */
    fun isIdle(): Boolean = callState.value.phase == CallStatus.IDLE || callState.value.phase == CallStatus.ENDED

    /**
     * Every payload carries the current callId, groupId and group name; sdp and candidate share
     * one field, and sdp wins when both are given.
     */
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
        // Returns at once; a start while another call is not idle is dropped inside the coroutine.
        callScope.launch {
            if (!isIdle()) return@launch
            outgoing = true
            startedAt = System.currentTimeMillis()
            // callId stays null until the second startCall sets it; the camera starts on only for
            // a video call.
            callState.value = GroupCallState(CallStatus.OUTGOING, null, groupId, groupName, video = video, cameraOn = video)
            pendingInvites = memberIds
            // If TURN credentials cannot be fetched, the call ends with a reason and nothing is
            // handed on.
            val servers = runCatching { listOf(messengerProvider().api.fetchTurnCredentials()) }
                .getOrElse { endCall("Gagal memulai panggilan grup"); return@launch }
            // Hands the single credentials entry to StartSessionTask, with relay not forced.
            StartSessionTask(this@CallSession, servers, false).execute()
        }
    }

    /** Buka panggilan [callId] di perangkat ini, lalu undang anggota yang tertunda. */
    suspend fun startCall(callId: String, servers: List<TurnCredentials>, forceRelay: Boolean) {
        // Stored before join, so any signal built from here on carries this callId.
        callState.update { it.copy(callId = callId) }
        // A failed join has already ended the call in its onFailure, so there is nothing left to
        // do.
        if (!join(callId, servers, forceRelay)) return
        // The list is taken and cleared before the invitations are sent.
        val invites = pendingInvites
        pendingInvites = emptyList()
        inviteSender(invites)
        // When callState still lists no peers after the invitations, the call ends with that
        // message.
        if (callState.value.peers.isEmpty()) endCall("Tidak ada anggota yang bisa dihubungi")
    }

    /** Terima undangan panggilan grup yang masuk. */
    fun accept() {
        callScope.launch {
            val current = callState.value
            val callId = current.callId ?: return@launch
            // Only an INCOMING call can be accepted; a second tap once it is CONNECTING does
            // nothing.
            if (current.phase != CallStatus.INCOMING) return@launch
            // Stops the 45 s no-answer timer before the phase leaves INCOMING.
            ringJob?.cancel()
            callState.value = current.copy(phase = CallStatus.CONNECTING, cameraOn = current.video)
            val servers = runCatching { listOf(messengerProvider().api.fetchTurnCredentials()) }
                .getOrElse { endCall("Gagal memulai panggilan grup"); return@launch }
            if (!join(callId, servers, false)) return@launch
            // Yang bergabung memberi tahu peserta lain; di tiap pasangan id yang lebih kecil mengirim offer.
            for (id in roster) if (id != localId) sendToPeer(id, "webrtc_answer", buildSignal("gjoin"))
        }
    }

    /**
     * Fetches the token for callId, whose result is not used here, records relayOnly, starts media
     * with the first server and the call's video flag, then applies the camera. Any exception ends
     * the call and yields false; an empty servers list also throws in first() and so ends the
     * call.
     */
    private suspend fun join(callId: String, servers: List<TurnCredentials>, forceRelay: Boolean): Boolean =
        runCatching {
            tokenFetcher(callId)
            relayOnly = forceRelay
            media.start(servers.first(), callState.value.video)
            syncCameraState()
        }.onFailure { endCall("Gagal memulai panggilan grup") }.isSuccess

    /** Keluar dari panggilan grup; peserta lain diberi tahu. */
    fun leave() {
        callScope.launch {
            val current = callState.value
            val callId = current.callId ?: return@launch
            // Live peers, the roster and the listed peers are merged without duplicates or the
            // local id, so someone invited but not yet connected is also told.
            val targets = (peers.keys + roster + current.peers.map { it.id }).distinct().filter { it != localId }
            // Ends locally first; the snapshot taken above still gives hangupNotifier the old
            // callId and state after everything is cleared.
            endCall(null)
            hangupNotifier(targets, this@CallSession, callId, current)
        }
    }

    fun endCall(reason: String?) {
        // Recorded first, while the phase still decides missed or not; once the phase is ENDED,
        // record skips the call.
        record(callState.value)
        ringJob?.cancel()
        // Each peer is marked ended so armPeerTimeout and restartIce refuse it, and its answer and
        // recovery jobs are cancelled.
        peers.values.forEach { it.ended = true; it.answer?.cancel(); it.recoveryJob?.cancel() }
        peers.clear()
        roster = emptyList()
        pendingInvites = emptyList()
        if (media.active) media.stop()
        callState.update { it.copy(phase = CallStatus.ENDED, endReason = reason) }
        // After 2 s the state resets to empty only if it is still ENDED, so a call started in the
        // meantime is not wiped.
        callScope.launch {
            delay(2_000L)
            callState.update { if (it.phase == CallStatus.ENDED) GroupCallState() else it }
        }
    }

    /** Sinyal panggilan grup dari [from], diteruskan messenger setelah didekripsi. */
    suspend fun onSignal(from: String, type: String, payload: Payload): Unit = withContext<Unit>(dispatcher) {
        // ginvite is checked before the callId match, because an invitation arrives while no call
        // is known here.
        if (payload.a == "ginvite") return@withContext handleJoin(from, payload)
        val current = callState.value
        // Every other signal must carry the current callId and arrive while a call runs; late
        // signals for an ended call are dropped.
        if (payload.callId == null || payload.callId != current.callId || isIdle()) return@withContext
        when (payload.a) {
            "groster" -> payload.peers?.let { ids ->
                roster = (roster + ids).distinct()
                // Names only update peers that already have a PeerState; others get a name when
                // they are admitted.
                payload.names?.forEach { (id, name) -> peers[id]?.name = name }
            }
            "gjoin" -> handleAck(from, true, payload)
            "gleave" -> handleAck(from, false, payload)
            "goffer" -> handleOffer(from, payload)
            "ganswer" -> handleAnswer(from, payload)
            "gice" -> payload.sdp?.let { sdp ->
                val peer = peers[from] ?: return@let
                // A missing mid or index becomes an empty mid and 0.
                val candidate = IceCandidate(payload.mid ?: "", payload.idx ?: 0, sdp)
                // Kandidat yang datang sebelum SDP remote terpasang ditunda sampai SDP itu ada.
                peer.queue.withLock {
                    if (peer.ready) media.addIceCandidate(from, candidate) else peer.candidates.add(candidate)
                }
            }
            else -> Log.w(TAG, "sinyal grup tak dikenal: $type")
        }
    }

    /** Undangan masuk: simpan roster dan nama, lalu berdering sampai dijawab atau 45 detik lewat. */
    private suspend fun handleJoin(from: String, payload: Payload) {
        // Undangan kedua untuk panggilan yang sama atau saat sibuk diabaikan.
        if (!isIdle() || callPolicy()) return
        // An invitation without a callId or groupId is dropped.
        val callId = payload.callId ?: return
        val groupId = payload.groupId ?: return
        // The local id is removed, so accept never sends gjoin to itself.
        roster = payload.peers.orEmpty().filter { it != localId }
        outgoing = false
        startedAt = System.currentTimeMillis()
        val names = payload.names.orEmpty()
        // The caller's name comes from the invitation's names map, otherwise from group
        // membership; video is true only when the flag is exactly true.
        callState.value = GroupCallState(
            CallStatus.INCOMING, callId, groupId, payload.name ?: "",
            names[from] ?: resolveName(groupId, from), video = payload.video == true,
        )
        // If the call is still INCOMING after 45 s, it ends as missed.
        ringJob = callScope.launch {
            delay(45_000L)
            if (callState.value.phase == CallStatus.INCOMING) endCall("Panggilan tak terjawab")
        }
    }

    /** Peserta lain bergabung ([joined]) atau keluar dari panggilan. */
    private suspend fun handleAck(from: String, joined: Boolean, payload: Payload) {
        val current = callState.value
        if (!joined) {
            // A leave while this side still rings only shrinks the roster, so accept will not
            // greet that peer.
            if (current.phase == CallStatus.INCOMING) roster = roster - from
            removePeer(from)
            return
        }
        // A join counts only once media runs here and only for a peer that has no PeerState yet.
        if (!cameraOn || peers.containsKey(from)) return
        roster = (roster + from).distinct()
        // Di tiap pasangan, id yang lebih kecil mengirim offer; yang lebih besar memintanya dengan gjoin.
        if (localId > from) return sendToPeer(from, "webrtc_answer", buildSignal("gjoin"))
        // Here the local id is the smaller one, so this side creates and sends the offer; a
        // missing callId or groupId stops it.
        admitParticipant(from, payload.names?.get(from), current.callId ?: return, current.groupId ?: return, null, true)
    }

    private suspend fun handleOffer(from: String, payload: Payload) {
        val sdp = payload.sdp ?: return
        val current = callState.value
        // Offers are ignored until local media has started.
        if (!cameraOn) return
        roster = (roster + from).distinct()
        admitParticipant(from, payload.names?.get(from), current.callId ?: return, current.groupId ?: return, sdp, false)
    }

    private suspend fun handleAnswer(from: String, payload: Payload) {
        val sdp = payload.sdp ?: return
        val peer = peers[from] ?: return
        // Under the peer's lock the answer is set before queued candidates are flushed, so they
        // are added only after a remote description exists.
        peer.queue.withLock {
            media.setRemoteDescription(from, SessionDescription(SessionDescription.Type.ANSWER, sdp))
            flushCandidates(peer)
        }
    }

    /**
     * Sambungkan [peerId]: sebagai [initiator] kirim offer, selain itu pasang [offerSdp] dan balas answer.
     * Bila belum tersambung dalam 30 detik, peserta itu dilepas.
     */
    suspend fun admitParticipant(peerId: String, name: String?, callId: String, groupId: String, offerSdp: String?, initiator: Boolean) {
        val current = callState.value
        // Drops stale work: it must still be the same call and group, and media must be running.
        if (current.callId != callId || current.groupId != groupId || !cameraOn) return
        val peer = getOrCreatePeer(peerId, name)
        peer.queue.withLock {
            // The offer is kept on the peer so sendSignal can send it again; ready turns false so
            // candidates arriving meanwhile are queued until the answer.
            if (initiator) {
                peer.ready = false
                peer.offer = media.createSessionDescription(peerId, true)
                sendSignal(peer)
            } else if (offerSdp != null) {
                // Remote offer first, then the buffered candidates, then the local answer.
                media.setRemoteDescription(peerId, SessionDescription(SessionDescription.Type.OFFER, offerSdp))
                flushCandidates(peer)
                val answer = media.createSessionDescription(peerId, false)
                sendToPeer(peerId, "webrtc_answer", buildSignal("ganswer", sdp = answer.description))
            }
        }
        // One 30 s timer per peer, not armed once it has connected (flagged); when it fires it
        // clears itself and runs CallTimeoutTask2 kind 2, the same kind used on FAILED.
        if (!peer.flagged && peer.answer == null) {
            peer.answer = callScope.launch {
                delay(30_000L)
                peer.answer = null
                CallTimeoutTask2(2, this@CallSession, peerId).execute()
            }
        }
    }

    /** Peserta [peerId] beserta koneksinya; dibuat bila belum ada. */
    suspend fun getOrCreatePeer(peerId: String, name: String?): PeerState {
        // An existing peer is returned as is; the name only matters for a new one.
        peers[peerId]?.let { return it }
        val groupId = callState.value.groupId
        // Name order: the given name, then the group member name, then the raw id.
        val displayName = name ?: groupId?.let { resolveName(it, peerId) } ?: peerId
        val peer = PeerState(peerId, displayName)
        peers[peerId] = peer
        // Media for the peer is added with the current relayOnly and an event sink bound to this
        // id.
        media.addPeer(peerId, relayOnly, eventsFor(peerId))
        // The first peer moves an INCOMING call to CONNECTING; a known entry turns CONNECTING
        // again, a new one is appended, and the id leaves departed.
        callState.update { s ->
            val entry = GroupCallPeer(peerId, displayName, CallState.CONNECTING, s.video)
            val known = s.peers.any { it.id == peerId }
            s.copy(
                phase = if (s.phase == CallStatus.INCOMING) CallStatus.CONNECTING else s.phase,
                peers = if (known) s.peers.map { if (it.id == peerId) it.copy(status = CallState.CONNECTING) else it } else s.peers + entry,
                departed = s.departed.filter { it.id != peerId },
            )
        }
        return peer
    }

    /** Kirim offer lokal [peer] kepadanya. */
    suspend fun sendSignal(peer: PeerState) {
        // Nothing is sent while no offer has been created.
        val offer = peer.offer ?: return
        sendToPeer(peer.id, "webrtc_offer", buildSignal("goffer", sdp = offer.description))
    }

    /**
     * Called under the peer's lock right after a remote description is set; ready turns true first
     * so later candidates skip the queue, and a copy is taken before the queue is cleared.
     */
    private fun flushCandidates(peer: PeerState) {
        peer.ready = true
        val queued = peer.candidates.toList()
        peer.candidates.clear()
        queued.forEach { media.addIceCandidate(peer.id, it) }
    }

    /**
     * Each callback is moved onto callScope before it touches session state.
     */
    private fun eventsFor(peerId: String) = object : SignalingEvents {
        override fun onIceCandidate(candidate: IceCandidate) {
            callScope.launch {
                // Candidates for a peer already removed are dropped.
                if (peers.containsKey(peerId)) {
                    sendIceCandidate(this@CallSession, peerId, candidate)
                }
            }
        }

        override fun onConnectionChange(state: PeerConnection.PeerConnectionState) {
            callScope.launch {
                // CONNECTED, FAILED and DISCONNECTED map to CallTimeoutTask2 kinds 1, 2 and 3;
                // other states are ignored.
                when (state) {
                    PeerConnection.PeerConnectionState.CONNECTED -> CallTimeoutTask2(1, this@CallSession, peerId).execute()
                    PeerConnection.PeerConnectionState.FAILED -> CallTimeoutTask2(2, this@CallSession, peerId).execute()
                    PeerConnection.PeerConnectionState.DISCONNECTED -> CallTimeoutTask2(3, this@CallSession, peerId).execute()
                    else -> {}
                }
            }
        }

        override fun onRemoteVideoTrack(track: VideoTrack) = media.setRemoteVideoTrack(peerId, track)
    }

    /**
     * flagged stops admitParticipant from arming the 30 s timer; connectedAt keeps the first
     * connection time, so later peers do not move it.
     */
    fun markPeerConnected(peer: PeerState) {
        peer.flagged = true
        callState.update { s ->
            s.copy(
                phase = CallStatus.ACTIVE, connectedAt = s.connectedAt ?: System.currentTimeMillis(),
                peers = s.peers.map { if (it.id == peer.id) it.copy(status = CallState.ACTIVE, reconnecting = false) else it },
            )
        }
    }

    /** Mulai pemulihan jalur [peer] setelah [delayMillis]; pemulihan sebelumnya dibatalkan. */
    fun armPeerTimeout(peer: PeerState, delayMillis: Long) {
        // An ended peer gets no recovery; a newer arm replaces the old job, so at most one
        // recovery runs per peer.
        if (peer.ended) return
        peer.recoveryJob?.cancel()
        peer.recoveryJob = callScope.launch { PeerPathRecoveryJob(this@CallSession, peer).restoreAfter(delayMillis) }
    }

    /** Negosiasi ulang ICE dengan [peer]; true setelah answer-nya terpasang. */
    suspend fun restartIce(peer: PeerState): Boolean {
        // Offer ulang hanya dari id yang lebih kecil, seperti offer pertama.
        if (peer.ended || peers[peer.id] !== peer || localId > peer.id) return false
        // If media has no connection for this id, recovery gives up with false.
        val connection = try {
            media.getPeerConnection(peer.id)
        } catch (e: IllegalStateException) {
            return false
        }
        connection.restartIce()
        // As with the first offer, ready turns false so candidates wait for the new answer.
        peer.queue.withLock {
            peer.ready = false
            peer.offer = media.createSessionDescription(peer.id, true)
            sendSignal(peer)
        }
        // Polls every 100 ms until handleAnswer flushes the candidates and sets ready; it ends
        // only then or when the job is cancelled.
        while (!peer.ready) delay(100L)
        return true
    }

    /** Jumlah byte yang diterima koneksi [peer], atau null bila tidak diketahui dalam 900 ms. */
    suspend fun bytesReceived(peer: PeerState): Long? = MultiStepCoroutine(this, peer, null, 0).run() as Long?

    fun updateParticipant(peerId: String, transform: (GroupCallPeer) -> GroupCallPeer) {
        // An id not in the list leaves the state unchanged.
        callState.update { s -> s.copy(peers = s.peers.map { if (it.id == peerId) transform(it) else it }) }
    }

    fun markPathRecovered(peer: PeerState) {
        updateParticipant(peer.id) { it.copy(status = CallState.ACTIVE, reconnecting = false) }
    }

    fun dropParticipant(peerId: String) {
        removePeer(peerId)
    }

    fun removePeer(peerId: String) {
        // Media is torn down only for a peer that had a PeerState.
        peers.remove(peerId)?.let {
            it.ended = true
            it.answer?.cancel()
            it.recoveryJob?.cancel()
            media.removePeer(peerId)
        }
        // The listed entry moves from peers to departed even when there was no PeerState.
        callState.update { s ->
            val gone = s.peers.filter { it.id == peerId }
            s.copy(peers = s.peers - gone.toSet(), departed = s.departed + gone)
        }
        checkCallEnded()
    }

    /** Tanpa peserta tersisa, panggilan yang berjalan atau masih memanggil berakhir. */
    fun checkCallEnded() {
        // Both the PeerState map and the listed peers must be empty, and an INCOMING or ENDED call
        // never ends here. Example: OUTGOING with every invitee gone ends with "Tidak ada yang
        // menjawab", while ACTIVE ends with no reason.
        val phase = callState.value.phase
        if (peers.isEmpty() && callState.value.peers.isEmpty() && (phase == CallStatus.ACTIVE || phase == CallStatus.OUTGOING || phase == CallStatus.CONNECTING)) {
            endCall(if (phase == CallStatus.OUTGOING) "Tidak ada yang menjawab" else null)
        }
    }

    /**
     * Replaces any ring timer with a CallRecoveryTask of kind 1 over millis.
     */
    fun startRingTimeout(millis: Long) {
        ringJob?.cancel()
        ringJob = callScope.launch(block = CallRecoveryTask(1, millis, this))
    }

    /** Kamera lokal menyala bila diminta dan tidak ditahan. */
    fun syncCameraState() {
        // videoPaused wins: while it is set, the camera stays off even if cameraOn asks for it.
        media.setVideoEnabled(callState.value.cameraOn && !videoPaused)
    }

    /** A group call that ends goes into the history under its `g:` thread: missed while it still rang here. */
    private fun record(call: GroupCallState) {
        // No entry is made without a history or a group, or once the call is IDLE or ENDED, so a
        // call is never recorded twice.
        val store = history ?: return
        val groupId = call.groupId ?: return
        if (call.phase == CallStatus.IDLE || call.phase == CallStatus.ENDED) return
        // Duration counts from the first connection, so a call that never connected records 0.
        val entry = CallEntry(
            peerId = "g:$groupId", peerName = call.groupName, outgoing = outgoing, missed = call.phase == CallStatus.INCOMING,
            video = call.video, startedAt = startedAt,
            durationMs = call.connectedAt?.let { System.currentTimeMillis() - it } ?: 0L,
        )
        callScope.launch { store.update { listOf(entry) + it } }
    }

    /**
     * A null from the messenger becomes an empty string, which is smaller than any non-empty id,
     * so under the offer rule this side would offer to everyone.
     */
    internal val localId: String get() = messengerProvider().localId().orEmpty()

    /**
     * Waits for the member sync, then keeps only ids that are active group members and not the
     * local id, in their given order.
     */
    suspend fun filterOnlinePeers(groupId: String, ids: List<String>): List<String> {
        val messenger = messengerProvider()
        messenger.waitForMembersSynced()
        val members = messenger.listActiveMembers(groupId)
        return ids.filter { it in members && it != localId }
    }

    suspend fun resolveName(groupId: String, id: String): String = messengerProvider().resolveMemberName(groupId, id)

    suspend fun groupName(groupId: String): String = messengerProvider().getGroupName(groupId)

    /** Nama tampilan tiap id di [ids] menurut keanggotaan grup. */
    suspend fun syncMap(groupId: String, ids: List<String>): Map<String, String> {
        // Names are resolved one id at a time, and the map keeps the order of ids.
        val names = LinkedHashMap<String, String>()
        for (id in ids) names[id] = resolveName(groupId, id)
        return names
    }

    /**
     * Same result as syncMap.
     */
    suspend fun fetchDisplayNames(groupId: String, ids: List<String>): Map<String, String> = syncMap(groupId, ids)

    /**
     * Static entry points that forward to the handlers, so code outside the class can reach the
     * private ones.
     */
    companion object {
        private const val TAG = "ZenverenGroupCall"
        // Differs from the 1:1 call's notification id, so the two incoming-call notifications do
        // not replace each other.
        private const val NOTIFICATION_ID = 0x67726f75

        @JvmStatic
        suspend fun handleJoin(session: CallSession, from: String, payload: Payload) = session.handleJoin(from, payload)

        @JvmStatic
        suspend fun handleOffer(session: CallSession, from: String, payload: Payload) = session.handleOffer(from, payload)

        @JvmStatic
        suspend fun handleAnswer(session: CallSession, from: String, payload: Payload) = session.handleAnswer(from, payload)

        @JvmStatic
        suspend fun handleAck(session: CallSession, from: String, joined: Boolean, payload: Payload) = session.handleAck(from, joined, payload)

        @JvmStatic
        suspend fun restartIce(session: CallSession, peer: PeerState): Boolean = session.restartIce(peer)

        @JvmStatic
        suspend fun sendSignal(session: CallSession, peer: PeerState) = session.sendSignal(peer)

        @JvmStatic
        suspend fun startCall(session: CallSession, callId: String, servers: List<TurnCredentials>, forceRelay: Boolean) =
            session.startCall(callId, servers, forceRelay)

        @JvmStatic
        fun armPeerTimeout(session: CallSession, peer: PeerState, delayMillis: Long) = session.armPeerTimeout(peer, delayMillis)
    }
}

/**
 * Other names for CallSession and PeerState.
 */
typealias GroupCallManager2 = CallSession
typealias CallController = CallSession
typealias CallPeer = PeerState
