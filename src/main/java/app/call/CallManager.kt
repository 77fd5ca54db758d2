package app.call

import android.util.Log
import app.chat.ChatAccount
import app.chat.Payload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import java.util.UUID

private const val TAG = "ZenverenCall"

/**
 * Panggilan suara/video berdua. Sinyal (offer, answer, kandidat ICE, kamera, tutup) dikirim lewat
 * messenger sebagai `webrtc_*` ke peer; state null berarti tidak ada panggilan.
 */
class CallManager(
    val engine: WebRtcCall,
    private val nameResolver: suspend (String) -> String?,
    appScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val messengerProvider: () -> ChatAccount,
    private val foregroundProvider: () -> Boolean,
) {
    /** Semua perubahan berjalan berurutan di [dispatcher]. */
    val scope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher)

    val state = MutableStateFlow<CallUiState?>(null)
    val publicState: StateFlow<CallUiState?> = state

    private var pendingOffer: String? = null
    private var ringJob: Job? = null
    private var connectJob: Job? = null
    private var resetJob: Job? = null

    /** Mulai panggilan keluar ke [peerId]. */
    fun startCall(peerId: String, video: Boolean) {
        scope.launch {
            if (state.value?.active == true) return@launch
            resetJob?.cancel()
            val callId = "kontak:${UUID.randomUUID()}"
            state.value = CallUiState(CallStatus.OUTGOING, callId, peerId, peerId, isVideo = video, cameraEnabled = video)
            try {
                state.update { it?.copy(peerName = nameResolver(peerId) ?: peerId) }
                startMedia(video)
                val offer = engine.createDescription(true)
                send(peerId, "webrtc_offer", Payload(k = "call", a = "offer", callId = callId, sdp = offer.description, video = video))
                ringJob = scope.launch {
                    delay(45_000L)
                    hangUp("Tidak dijawab")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "panggilan gagal dimulai: ${e.javaClass.simpleName}")
                finish("Panggilan gagal dimulai")
            }
        }
    }

    /** Terima panggilan masuk. */
    fun accept() {
        scope.launch {
            val current = state.value ?: return@launch
            val offer = pendingOffer ?: return@launch
            val peerId = current.peerId ?: return@launch
            if (current.phase != CallStatus.INCOMING) return@launch
            pendingOffer = null
            state.value = current.copy(phase = CallStatus.CONNECTING)
            try {
                startMedia(current.isVideo)
                engine.setRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, offer))
                val answer = engine.createDescription(false)
                send(peerId, "webrtc_answer", Payload(k = "call", a = "answer", callId = current.callId, sdp = answer.description))
                armConnectTimeout()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "panggilan gagal diterima: ${e.javaClass.simpleName}")
                hangUp("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
            }
        }
    }

    /** Tolak atau tutup panggilan; peer diberi tahu. */
    fun endCall(reason: String?) {
        scope.launch { hangUp(reason) }
    }

    fun toggleMute() {
        scope.launch {
            val current = state.value ?: return@launch
            engine.setMicrophoneMuted(!current.muted)
            state.value = current.copy(muted = !current.muted)
        }
    }

    fun toggleCamera() {
        scope.launch {
            val current = state.value ?: return@launch
            if (!engine.hasCamera) return@launch
            val on = !current.cameraEnabled
            engine.setCameraEnabled(on)
            state.value = current.copy(cameraEnabled = on)
            current.peerId?.let { peer ->
                runCatching { send(peer, "webrtc_ice_candidate", Payload(k = "call", a = "camera", callId = current.callId, state = if (on) "on" else "off")) }
            }
        }
    }

    fun switchCamera() {
        scope.launch {
            engine.switchCamera()
            state.update { it?.copy(isFrontCamera = engine.isFrontCamera) }
        }
    }

    /** Nyalakan atau matikan track video lokal sesuai `localTrackOff`, misalnya saat aplikasi ke latar belakang. */
    fun applyLocalTrack() {
        val current = state.value ?: return
        engine.setCameraEnabled(current.cameraEnabled && !current.localTrackOff)
    }

    fun setBackground(background: Boolean) {
        scope.launch {
            state.update { it?.copy(localTrackOff = background) }
            applyLocalTrack()
        }
    }

    /** Sinyal `webrtc_*` panggilan berdua dari [from], diteruskan messenger setelah didekripsi. */
    suspend fun onSignal(from: String, type: String, payload: Payload) {
        val current = state.value
        val sameCall = current != null && current.peerId == from && current.callId == payload.callId
        when (payload.a) {
            "offer" -> when {
                current == null || !current.active -> incoming(from, payload)
                sameCall && payload.sdp != null -> renegotiate(from, payload)
                else -> runCatching { send(from, "webrtc_hangup", Payload(k = "call", a = "hangup", callId = payload.callId, reason = "busy")) }
            }
            "answer" -> if (sameCall && current!!.phase == CallStatus.OUTGOING && payload.sdp != null) {
                ringJob?.cancel()
                state.value = current.copy(phase = CallStatus.CONNECTING)
                runCatching { engine.setRemoteDescription(SessionDescription(SessionDescription.Type.ANSWER, payload.sdp)) }
                    .onFailure { hangUp("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.") }
                armConnectTimeout()
            }
            "ice" -> if (sameCall && payload.sdp != null) {
                engine.addIceCandidate(IceCandidate(payload.mid ?: "", payload.idx ?: 0, payload.sdp))
            }
            "restart" -> if (sameCall) renegotiate(from, null)
            "camera" -> if (sameCall) state.value = current!!.copy(remoteVideo = payload.state == "on")
            "hangup" -> if (sameCall) finish(if (payload.reason == "busy") "Sedang sibuk" else "Panggilan selesai")
        }
    }

    private suspend fun incoming(from: String, payload: Payload) {
        val sdp = payload.sdp ?: return
        resetJob?.cancel()
        pendingOffer = sdp
        val video = payload.video == true
        state.value = CallUiState(CallStatus.INCOMING, payload.callId, from, nameResolver(from) ?: from, isVideo = video, cameraEnabled = video)
        ringJob?.cancel()
        ringJob = scope.launch {
            delay(45_000L)
            if (state.value?.phase == CallStatus.INCOMING) finish("Panggilan tak terjawab")
        }
    }

    /** Offer ulang pada panggilan yang sama (ICE restart): dijawab dengan answer baru; "restart" meminta offer baru dari sini. */
    private suspend fun renegotiate(from: String, payload: Payload?) {
        val current = state.value ?: return
        try {
            if (payload?.sdp != null) {
                engine.setRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, payload.sdp))
                val answer = engine.createDescription(false)
                send(from, "webrtc_answer", Payload(k = "call", a = "answer", callId = current.callId, sdp = answer.description))
            } else {
                engine.peerConnection?.restartIce()
                val offer = engine.createDescription(true)
                send(from, "webrtc_offer", Payload(k = "call", a = "offer", callId = current.callId, sdp = offer.description, video = current.isVideo))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "negosiasi ulang gagal: ${e.javaClass.simpleName}")
        }
    }

    private suspend fun startMedia(video: Boolean) {
        val turn = messengerProvider().api.fetchTurnCredentials()
        engine.startMedia(turn, false, video, observer)
        state.update { it?.copy(cameraEnabled = video && engine.hasCamera, isFrontCamera = engine.isFrontCamera) }
    }

    private fun armConnectTimeout() {
        connectJob?.cancel()
        connectJob = scope.launch {
            delay(30_000L)
            if (state.value?.phase == CallStatus.CONNECTING) hangUp("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
        }
    }

    private suspend fun hangUp(reason: String?) {
        val current = state.value ?: return
        val peerId = current.peerId
        if (current.active && peerId != null) {
            runCatching { withTimeout(3_000L) { send(peerId, "webrtc_hangup", Payload(k = "call", a = "hangup", callId = current.callId)) } }
        }
        finish(reason)
    }

    /** ENDED dengan alasannya tampil dulu; 2 detik kemudian state kembali null kalau belum ada panggilan baru. */
    private fun finish(reason: String?) {
        ringJob?.cancel()
        connectJob?.cancel()
        pendingOffer = null
        engine.release()
        state.update { it?.copy(phase = CallStatus.ENDED, endReason = reason, reconnecting = false) }
        resetJob = scope.launch {
            delay(2_000L)
            state.update { if (it?.phase == CallStatus.ENDED) null else it }
        }
    }

    private suspend fun send(to: String, type: String, payload: Payload) {
        messengerProvider().sendSignal(to, type, payload)
    }

    /** The scope that [MessageNotifier] sends in; the same as [scope]. */
    val callScope: CoroutineScope get() = scope

    suspend fun send(to: String, payload: Payload) = send(to, "webrtc_" + payload.a, payload)

    private fun connectionChanged(newState: PeerConnection.PeerConnectionState) {
        scope.launch {
            val current = state.value ?: return@launch
            when (newState) {
                PeerConnection.PeerConnectionState.CONNECTED -> {
                    connectJob?.cancel()
                    state.value = current.copy(phase = CallStatus.ACTIVE, connectedAt = current.connectedAt ?: System.currentTimeMillis(), reconnecting = false)
                }
                PeerConnection.PeerConnectionState.DISCONNECTED ->
                    if (current.phase == CallStatus.ACTIVE) state.value = current.copy(reconnecting = true)
                PeerConnection.PeerConnectionState.FAILED ->
                    if (current.phase == CallStatus.ACTIVE) renegotiate(current.peerId ?: return@launch, null)
                    else hangUp("Sambungan gagal. Periksa jaringan Anda, lalu coba lagi.")
                else -> {}
            }
        }
    }

    private val observer = object : PeerConnection.Observer {
        override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {}
        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) = connectionChanged(newState)
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}
        override fun onIceCandidate(candidate: IceCandidate) {
            scope.launch {
                val current = state.value ?: return@launch
                val peerId = current.peerId ?: return@launch
                runCatching {
                    send(peerId, "webrtc_ice_candidate", Payload(k = "call", a = "ice", callId = current.callId, sdp = candidate.sdp, mid = candidate.sdpMid, idx = candidate.sdpMLineIndex))
                }
            }
        }
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
        override fun onAddStream(stream: MediaStream) {}
        override fun onRemoveStream(stream: MediaStream) {}
        override fun onDataChannel(dataChannel: DataChannel) {}
        override fun onRenegotiationNeeded() {}
        override fun onTrack(transceiver: RtpTransceiver) {
            val track = transceiver.receiver.track()
            if (track is VideoTrack) {
                engine.onRemoteVideoTrack(track)
                scope.launch { state.update { it?.copy(remoteVideo = true) } }
            }
        }
    }
}

typealias DirectCallController = CallManager
