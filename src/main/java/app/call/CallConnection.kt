/*
 * Runs one two-party WebRTC call. It moves a CallSnapshot in a StateFlow through OUTGOING or
 * INCOMING, then CONNECTING, ACTIVE and ENDED, and it drives a PeerConnectionWrapper for the
 * media. It exchanges offer, answer, ICE, camera, restart and hangup messages with the peer
 * through WorkNameHolder. onSignal receives every incoming message and routes it by payload.a.
 * startCall or accept sets up the media, onConnected marks the call live, and endCall tears
 * everything down. The mutable fields below hold the negotiation state; endCall resets them so the
 * next call starts clean.
 */
package app.call

import android.util.Log
import app.chat.Payload
import app.events.CallEventListener
import app.zenveren.ZenverenApp
import app.zenveren.net.NetworkState
import app.signaling.WorkNameHolder
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException

private const val TAG = "ZenverenCall"

class CallConnection(
    val media: PeerConnectionWrapper,
    internal val signaling: WorkNameHolder,
    appScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val callPolicy: () -> Boolean,
    private val onStateChange: (CallSnapshot, reconnecting: Boolean) -> Unit,
) {
    /**
     * Child of appScope running on the given dispatcher. The empty exception handler means an
     * uncaught failure in a launched job is dropped and does not reach the parent.
     */
    internal val scope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher + CoroutineExceptionHandler { _, _ -> })

    private val _state = MutableStateFlow(CallSnapshot())
    /**
     * Returns the same MutableStateFlow as _state, so internal collaborators can write the
     * snapshot directly.
     */
    internal val callState get() = _state
    /** State panggilan yang bisa diamati UI. */
    val state: StateFlow<CallSnapshot> = _state
    /**
     * Not the peer's id: handleIncoming stores the incoming offer's sdp here and accept reads it
     * back as the offer to answer. endCall clears it.
     */
    internal var peerId: String? = null
    /**
     * Used both for the 45-second ringing timer in startCall and for the task launched by
     * handleIncoming. It is cancelled when the call connects, is answered, is accepted or ends.
     */
    private var missedCallJob: Job? = null
    @JvmField var timeoutJob: Job? = null
    private var connectTimeoutJob: Job? = null

    /** ICE yang ditunda sampai remote description terpasang agar urutan SDP benar. */
    internal val pendingCandidates = ArrayList<IceCandidate>()
    /**
     * Decides in onSignal whether a received candidate is added now or queued. It is set only by
     * flushIceCandidates and cleared by endCall.
     */
    internal var remoteDescriptionSet = false

    /**
     * Set when the peer asks for a restart. It makes recover send a fresh offer and makes
     * handleIncoming skip re-answering. A new call, an accepted answer and endCall clear it.
     */
    internal var iceRestarting = false
    /**
     * Guards against stray answers: an "answer" is applied only while this is true, and it is
     * cleared once one is applied.
     */
    internal var offerSent = false
    var audioMuted = false
    /**
     * The camera state last applied to media and signalled to the peer. updateVideoSending acts
     * only when the desired state differs from it.
     */
    private var cameraActive = false

    /**
     * Handed to media.startCall so peer-connection events reach this call.
     */
    val listener = CallEventListener(this)
    /** The holder whose state the screen shows; camera facing and mute land there. */
    lateinit var controller: CallManager

    /**
     * Memulihkan sambungan saat jaringan online. Dengan [iceRestarting] ICE di-restart
     * dan offer baru dikirim; selain itu peer diminta melakukan restart.
     */
    internal suspend fun recover(): Boolean {
        // The snapshot is read once, so the peer and callId used below stay consistent even if the
        // state changes during the suspending send.
        val current = _state.value
        val peer2 = current.peerId ?: return false
        // Tanpa jaringan, pemulihan tidak dicoba.
        if ((signaling.context as ZenverenApp).networkMonitor().state.value != NetworkState.ONLINE) return false
        // Both branches return the value of the catch-free send expression, which is Unit, not a
        // Boolean. Only the early returns and the failure path produce false.
        return try {
            if (iceRestarting) {
                val connection = media.peerConnection
                // After the restart, a new offer is created and offerSent is set so that the
                // peer's answer is accepted in onSignal.
                connection?.restartIce()
                val description = media.createSessionDescription(true)
                offerSent = true
                signaling.sendSignal(
                    to = peer2,
                    type = "webrtc_offer",
                    payload = Payload(k = "call", a = "offer", callId = current.callId, sdp = description.description),
                )
            } else {
                // Asks the peer to restart. On receipt, onSignal sets iceRestarting there and
                // calls recover, so that side sends the new offer.
                signaling.sendSignal(
                    to = peer2,
                    type = "webrtc_ice_candidate",
                    payload = Payload(k = "call", a = "restart", callId = current.callId),
                )
            }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            // Any other failure is logged by exception class only and reported as false.
            // Cancellation is rethrown above so that scope cancellation still works.
            Log.w(TAG, "pemulihan gagal: ${e.javaClass.simpleName}")
            false
        }
    }

    /** Pemulihan jalur setelah [millis]; hanya dijadwalkan saat panggilan ACTIVE dan belum ada job yang masih berjalan. */
    internal fun scheduleTimeout(millis: Long) {
        val currentState = _state.value
        if (currentState.state != CallState.ACTIVE) return
        if (timeoutJob?.isActive == true) return
        // The guards above let at most one recovery job run at a time, and only during an ACTIVE
        // call.
        timeoutJob = scope.launch(block = CallRecoveryTask(0, millis, this))
    }
    internal suspend fun checkCallTimeout(last: String?) {
        val current = _state.value
        val pid = current.peerId ?: return
        // Nothing to hang up once the call is IDLE or ENDED.
        if (current.state == CallState.IDLE || current.state == CallState.ENDED) return
        runCatching {
            // The hangup send is capped at 3 seconds. runCatching swallows both the timeout and
            // any send error, so the local call always ends below.
            withTimeout(3_000) {
                signaling.sendSignal(
                    to = pid,
                    type = "webrtc_hangup",
                    payload = Payload(k = "call", a = "hangup", callId = current.callId),
                )
            }
        }
        // A null reason falls back to the generic ended message.
        endCall(last ?: "Panggilan selesai")

    }
    internal fun onConnected() {
        missedCallJob?.cancel()
        // A connect-timeout task is launched only when none is running, so repeated connection
        // events do not stack jobs.
        if (connectTimeoutJob?.isActive != true)
            connectTimeoutJob = scope.launch(block = CallTimeoutTask(2, this))
        // During an ICE restart offerSent is kept, because the restart offer's answer may still be
        // pending.
        if (!iceRestarting) offerSent = false
        _state.update {
            when (it.state) {
                // Only these three states move to ACTIVE. connectedAt keeps its first value, so a
                // reconnect does not reset the call duration. IDLE, INCOMING and ENDED are left
                // unchanged.
                CallState.CONNECTING, CallState.OUTGOING, CallState.ACTIVE ->
                    it.copy(state = CallState.ACTIVE, connectedAt = it.connectedAt ?: System.currentTimeMillis(), reconnecting = false)
                else -> it
            }
        }
    }
    internal suspend fun syncCamera() {
        // Tanpa capturer kamera tidak bisa dinyalakan.
        if(media.capturer == null)
            _state.update { it.copy(cameraOn = false) }
        val capturer = media.capturer
        // With a capturer, cameraActive is first assumed true. updateVideoSending then turns the
        // camera off and tells the peer only if the snapshot does not want it on.
        cameraActive = capturer != null
        if (capturer != null) {
            updateVideoSending()
        } else {
            // Beri tahu peer bahwa kamera mati.
            sendCameraState(false)
        }
    }

    /** Tawaran masuk / renegosiasi datang: terima sebagai panggilan baru, kirim ulang answer untuk panggilan yang sama, atau tolak kalau sibuk. */
    internal suspend fun handleIncoming(current: CallSnapshot, from: String, payload: Payload) {
        when {
            (current.state != CallState.IDLE && current.state != CallState.ENDED) || callPolicy() -> {
                if (current.callId != payload.callId) {
                    runCatching {
                        signaling.sendSignal(
                            to = from,
                            type = "webrtc_hangup",
                            payload = Payload(k = "call", a = "hangup", callId = payload.callId, reason = "busy")
                        )
                    }
                } else if ((isSameCall(current, from, payload)) && !iceRestarting && (current.state == CallState.ACTIVE || current.state == CallState.CONNECTING)) {
                    // OFFER ulang di sesi yang sama dijawab dengan answer baru.
                    try {
                        // A missing sdp is passed on as an empty description.
                        sendAnswer(from, current.callId, payload.sdp ?: "")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w(TAG, "offer ulang gagal: ${e.javaClass.simpleName}")
                    }
                }
                return
            }
        }
        iceRestarting = false
        // The offer is kept here until accept answers it.
        peerId = payload.sdp
        // Suspends on a lookup before the INCOMING snapshot replaces the current one.
        val name = signaling.fetchPeerName(from)
        _state.value = CallSnapshot(
            state = CallState.INCOMING,
            peerId = from,
            peerName = name,
            callId = payload.callId,
            isVideo = payload.video == true,
            startedAt = System.currentTimeMillis(),
            remoteVideo = payload.video == true,
        )
        missedCallJob?.cancel()
        // The ringing call gets its own timeout task, replacing any earlier one.
        missedCallJob = scope.launch(block = CallTimeoutTask(3, this))
    }
    private fun isSameCall(current: CallSnapshot, from: String, payload: Payload): Boolean =
        current.peerId == from && current.callId == payload.callId

    suspend fun sendAnswer(emitterId: String, callId: String?, sdp: String) {
        // The offer must be applied before the queued candidates are flushed, and both must happen
        // before the answer is created (false, unlike the true used before every offer).
        media.setRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, sdp))
        flushIceCandidates()
        val description = media.createSessionDescription(false)
        signaling.sendSignal(
            to = emitterId,
            type = "webrtc_answer",
            payload = Payload(k = "call", a = "answer", callId = callId, sdp = description.description),
        )
    }
    private suspend fun updateVideoSending() {
        val state = _state.value
        // Applies only to video calls with a capturer, once the call is outgoing, connecting or
        // active.
        if (state.isVideo && media.capturer != null && state.state !in setOf(CallState.IDLE, CallState.INCOMING, CallState.ENDED)) {
            // The camera is wanted only while cameraOn is true and audioMuted is false. For
            // example, cameraOn true with audioMuted false gives true; if cameraActive is already
            // true, nothing is sent.
            val desired = state.cameraOn && !audioMuted
            if (desired != cameraActive) {
                cameraActive = desired
                media.setCameraEnabled(desired)
                sendCameraState(desired)
            }
        }
    }

    fun endCall(reason: String?)
    {
        val current = _state.value
        // The callback fires only when a live call with a known peer ends. It receives the pre-end
        // snapshot and whether a restart was in progress. Calling endCall again on an ENDED call
        // skips it.
        if (current.state != CallState.ENDED && current.state != CallState.IDLE && current.peerId != null) {
            runCatching { onStateChange(current, iceRestarting) }
        }
        connectTimeoutJob?.cancel()
        connectTimeoutJob = null
        missedCallJob?.cancel()
        timeoutJob?.cancel()
        timeoutJob = null
        // Teardown order: stop monitoring and audio, detach the sinks, stop and dispose the
        // capturer, close the peer connection, then free tracks and sources. Each reference is
        // nulled so a later call starts from fresh objects.
        media.apply {
            qualityMonitor.stopMonitoring()
            setAudioEnabled(false)
            // Sinks are detached under the same lock that guards disposal of localVideo
            // below.
            synchronized(lock) {
                localSink.sink?.let { sink -> localVideo?.removeSink(sink) }
                remoteSink.sink?.let { sink -> remoteVideo?.removeSink(sink) }
                remoteVideo = null
            }
            if (capturing) {
                // Stopping the capture can throw. runCatching keeps the rest of the teardown
                // running.
                runCatching { capturer?.stopCapture() }
            }
            capturing = false
            capturer?.dispose(); capturer = null
            peerConnection?.close(); peerConnection?.dispose(); peerConnection = null
            audioTrack?.dispose(); audioTrack = null
            audioSource?.dispose(); audioSource = null
            synchronized(lock) {
                localVideo?.dispose()
                localVideo = null
            }
            videoSource?.dispose(); videoSource = null
            surfaceHelper?.dispose(); surfaceHelper = null
            events.stop()
        }
        // Negotiation fields are reset so that candidates, answers or restart flags from this call
        // cannot leak into the next one.
        peerId = null
        pendingCandidates.clear()
        remoteDescriptionSet = false
        iceRestarting = false
        offerSent = false
        cameraActive = false

        // The snapshot is kept with its peer, callId and times; only the state, endReason and
        // reconnecting flag change.
        _state.update {
            it.copy(
                state = CallState.ENDED,
                endReason = reason,
                reconnecting = false,
            )
        }
        scope.launch(block = CallTimeoutTask(0, this))
    }

    fun flushIceCandidates() {
        // Set before replaying, so that candidates arriving afterwards in onSignal go straight to
        // the peer connection instead of into the queue.
        remoteDescriptionSet = true
        for (candidate in pendingCandidates) media.peerConnection?.addIceCandidate(candidate)
        pendingCandidates.clear()
    }

    suspend fun sendCameraState(on: Boolean) {
        val current = _state.value
        val peer = current.peerId ?: return
        runCatching {
            // Sent with the ICE message type, but the peer's onSignal dispatches on payload.a
            // ("camera"), not on type. Send failures are ignored.
            signaling.sendSignal(
                to = peer,
                type = "webrtc_ice_candidate",
                payload = Payload(
                    k = "call",
                    a = "camera",
                    callId = current.callId,
                    state = if (on) "on" else "off",
                ),
            )
        }
    }
    fun setRemoteVideo(peerId: String, enabled: Boolean) {
        scope.launch(block = RemoteVideoTask(this, peerId, enabled))
    }

    /** Panggilan keluar ke [to]: media dan offer, lalu berdering sampai dijawab atau 45 detik lewat. */
    suspend fun startCall(to: String, video: Boolean) {
        val current = _state.value
        if (current.state != CallState.IDLE && current.state != CallState.ENDED) return
        iceRestarting = false
        // A fresh random id per outgoing call. onSignal compares it with each message's callId to
        // ignore messages from other calls.
        val callId = "kontak:${UUID.randomUUID()}"
        _state.value = CallSnapshot(
            state = CallState.OUTGOING, peerId = to, peerName = to, callId = callId,
            isVideo = video, startedAt = System.currentTimeMillis(), cameraOn = video, remoteVideo = video,
        )
        try {
            val name = signaling.fetchPeerName(to)
            // The name is applied only if this call is still current, since the lookup suspends
            // and the snapshot may have been replaced meanwhile.
            _state.update { if (it.callId == callId) it.copy(peerName = name) else it }
            media.startCall(signaling.fetchTurnCredentials(), listener, video)
            syncCamera()
            val description = media.createSessionDescription(true)
            offerSent = true
            signaling.sendSignal(
                to = to,
                type = "webrtc_offer",
                payload = Payload(k = "call", a = "offer", callId = callId, sdp = description.description, video = video),
            )
            // If the call is still OUTGOING after 45 s, a hangup is sent and the call ends as
            // unanswered. onConnected, an answer or endCall cancels this job first.
            missedCallJob = scope.launch {
                delay(45_000L)
                if (_state.value.state == CallState.OUTGOING) checkCallTimeout("Tidak dijawab")
            }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            Log.w(TAG, "panggilan gagal dimulai: ${e.javaClass.simpleName}")
            // Setup failed before any hangup was sent, so the call is ended locally only.
            endCall("Panggilan gagal dimulai")
        }
    }

    /** Terima panggilan masuk: media, lalu answer atas offer yang disimpan [handleIncoming]. */
    suspend fun accept() {
        val current = _state.value
        val from = current.peerId ?: return
        // Both the peer in the snapshot and the stored offer are required, and the call must still
        // be ringing.
        val offer = peerId ?: return
        if (current.state != CallState.INCOMING) return
        missedCallJob?.cancel()
        _state.value = current.copy(state = CallState.CONNECTING, cameraOn = current.isVideo)
        try {
            media.startCall(signaling.fetchTurnCredentials(), listener, current.isVideo)
            syncCamera()
            sendAnswer(from, current.callId, offer)
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            Log.w(TAG, "panggilan gagal diterima: ${e.javaClass.simpleName}")
            // Unlike a failed startCall, this path also tries to send a hangup to the caller.
            checkCallTimeout("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
        }
    }

    /** Sinyal `webrtc_*` panggilan berdua dari [from], diteruskan messenger setelah didekripsi. */
    suspend fun onSignal(from: String, payload: Payload) {
        val current = _state.value
        val sameCall = isSameCall(current, from, payload)
        when (payload.a) {
            "offer" -> handleIncoming(current, from, payload)
            "answer" -> if (sameCall && offerSent && payload.sdp != null) {
                missedCallJob?.cancel()
                offerSent = false
                iceRestarting = false
                // OUTGOING becomes CONNECTING. An answer to a restart offer leaves ACTIVE
                // unchanged.
                _state.update { if (it.state == CallState.OUTGOING) it.copy(state = CallState.CONNECTING) else it }
                try {
                    media.setRemoteDescription(SessionDescription(SessionDescription.Type.ANSWER, payload.sdp))
                    flushIceCandidates()
                } catch (e: CancellationException) { throw e }
                catch (e: Exception) {
                    Log.w(TAG, "answer ditolak: ${e.javaClass.simpleName}")
                    checkCallTimeout("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
                }
            }
            "ice" -> if (sameCall && payload.sdp != null) {
                // Missing mid and index fall back to defaults.
                val candidate = IceCandidate(payload.mid ?: "", payload.idx ?: 0, payload.sdp)
                // Candidates that arrive before the remote description are queued and replayed by
                // flushIceCandidates.
                if (remoteDescriptionSet) media.peerConnection?.addIceCandidate(candidate) else pendingCandidates.add(candidate)
            }
            "restart" -> if (sameCall) {
                iceRestarting = true
                recover()
            }
            "camera" -> if (sameCall) setRemoteVideo(from, payload.state == "on")
            "hangup" -> if (sameCall) endCall(if (payload.reason == "busy") "Sedang sibuk" else "Panggilan selesai")
        }
    }

    /** Kandidat ICE lokal dikirim ke peer panggilan ini. */
    internal fun sendIceCandidate(candidate: IceCandidate) {
        // The peer and callId are captured now, so a candidate is sent to the call current at
        // gathering time. The send is launched so non-suspending callbacks can call this; failures
        // are ignored.
        val current = _state.value
        val peer = current.peerId ?: return
        scope.launch {
            runCatching {
                signaling.sendSignal(
                    to = peer,
                    type = "webrtc_ice_candidate",
                    payload = Payload(k = "call", a = "ice", callId = current.callId, sdp = candidate.sdp, mid = candidate.sdpMid, idx = candidate.sdpMLineIndex),
                )
            }
        }
    }

    /** Kamera dinyalakan atau dimatikan; tanpa capturer tidak ada yang berubah. */
    suspend fun toggleCamera() {
        if (media.capturer == null) return
        // Flips the requested state, then lets updateVideoSending apply and signal it only if it
        // differs from cameraActive.
        _state.update { it.copy(cameraOn = !it.cameraOn) }
        updateVideoSending()
    }

    /** [CallWatchdogTask] of [kind] for this call, to run in a coroutine. */
    @Suppress("UNCHECKED_CAST")
    internal fun watchdog(kind: Int) = CallWatchdogTask(this, null, kind) as suspend CoroutineScope.() -> Unit

    companion object {
        @JvmStatic
        suspend fun handleIncoming(connection: CallConnection, current: CallSnapshot, from: String, payload: Payload) =
            connection.handleIncoming(current, from, payload)

        @JvmStatic
        suspend fun checkCallTimeout(connection: CallConnection, last: String?) = connection.checkCallTimeout(last)

        @JvmStatic
        suspend fun recover(connection: CallConnection): Boolean = connection.recover()

        @JvmStatic
        fun onConnected(connection: CallConnection) = connection.onConnected()

        @JvmStatic
        fun scheduleTimeout(connection: CallConnection, millis: Long) = connection.scheduleTimeout(millis)
    }
}
