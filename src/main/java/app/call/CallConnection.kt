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
import java.util.concurrent.CancellationException

private const val TAG = "ZenverenCall"

class CallConnection(
    private val media: PeerConnectionWrapper,
    private val signaling: WorkNameHolder,
    appScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val callPolicy: () -> Boolean,
    private val onStateChange: (CallSnapshot, reconnecting: Boolean) -> Unit,
) {
    /**
     * The scope reuses appScope's context, so cancelling appScope also stops any job launched
     * here.
     */
    private val scope: CoroutineScope = CoroutineScope(appScope.coroutineContext + dispatcher + CoroutineExceptionHandler { _, _ -> })

    private val _state = MutableStateFlow(CallSnapshot())
    /** State panggilan yang bisa diamati UI. */
    val state: StateFlow<CallSnapshot> = _state
    internal var peerId: String? = null
    private var missedCallJob: Job? = null
    private var timeoutJob: Job? = null
    private var connectTimeoutJob: Job? = null

    /** ICE yang ditunda sampai remote description terpasang agar urutan SDP benar. */
    internal val pendingCandidates = ArrayList<IceCandidate>()
    internal var remoteDescriptionSet = false

    internal var iceRestarting = false
    internal var offerSent = false
    var audioMuted = false
    private var cameraActive = false

    val listener = CallEventListener(this)

    /**
     * Memulihkan sambungan saat jaringan online. Dengan [iceRestarting] ICE di-restart
     * dan offer baru dikirim; selain itu peer diminta melakukan restart.
     */
    internal suspend fun recover(): Boolean {
        val current = _state.value
        val peer2 = current.peerId ?: return false
        // Tanpa jaringan, pemulihan tidak dicoba.
        if ((signaling.context as ZenverenApp).networkMonitor().state.value != NetworkState.ONLINE) return false
        // The value of the signal send is the recovery result. Any other exception is logged and
        // becomes false.
        return try {
            if (iceRestarting) {
                val connection = media.peerConnection
                connection?.restartIce()
                val description = media.createSessionDescription(true)
                offerSent = true
                signaling.sendSignal(
                    to = peer2,
                    type = "webrtc_offer",
                    payload = Payload(messageType = "call", action = "offer", callId = current.callId, sdp = description.description),
                )
            } else {
                signaling.sendSignal(
                    to = peer2,
                    type = "webrtc_ice_candidate",
                    payload = Payload(messageType = "call", action = "restart", callId = current.callId),
                )
            }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            Log.w(TAG, "pemulihan gagal: ${e.javaClass.simpleName}")
            false
        }
    }

    /** Hanya dijadwalkan saat panggilan ACTIVE dan belum ada job yang masih berjalan. */
    internal fun scheduleTimeout(millis: Long) {
        val currentState = _state.value
        if (currentState.state != CallState.ACTIVE) return
        // Only one timeout can be pending. A later call made while one is waiting is ignored, so
        // the first delay stays in effect.
        if (timeoutJob?.isActive == true) return
        timeoutJob = scope.launch {
            delay(millis)
            checkCallTimeout(null)
        }
    }
    internal suspend fun checkCallTimeout(last: String?) {
        val current = _state.value
        val pid = current.peerId ?: return
        if (current.state == CallState.IDLE || current.state == CallState.ENDED) return
        // The hangup send is capped at 3 seconds and any failure is ignored, so endCall still runs
        // when signaling cannot be reached.
        runCatching {
            withTimeout(3_000) {
                signaling.sendSignal(
                    to = pid,
                    type = "webrtc_hangup",
                    payload = Payload(messageType = "call", action = "hangup", callId = current.callId),
                )
            }
        }
        endCall(last ?: "Panggilan selesai")

    }
    internal fun onConnected() {
        missedCallJob?.cancel()
        if (connectTimeoutJob?.isActive != true)
            connectTimeoutJob = scope.launch {
                delay(0)
        }
            offerSent = false
        // Only CONNECTING, OUTGOING and ACTIVE calls move to ACTIVE. connectedAt keeps its first
        // value, so a reconnect does not restart the call duration.
        _state.update {
            when (it.state) {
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
            // A call is already in progress or the policy refuses it. A different callId gets a
            // busy hangup. The same peer and callId during ACTIVE or CONNECTING gets a fresh
            // answer. Anything else is dropped.
            current.state != CallState.IDLE || callPolicy() -> {
                if (current.callId != payload.callId) {
                    runCatching {
                        signaling.sendSignal(
                            to = from,
                            type = "webrtc_hangup",
                            payload = Payload(messageType = "call", action = "hangup", callId = payload.callId, reason = "busy")
                        )
                    }
                } else if ((isSameCall(current, from, payload)) && !iceRestarting && (current.state == CallState.ACTIVE || current.state == CallState.CONNECTING)) {
                    // OFFER ulang di sesi yang sama dijawab dengan answer baru.
                    try {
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
        // A new incoming call always starts with no ICE restart pending.
        iceRestarting = false
        peerId = payload.sdp
        val name = signaling.fetchPeerName(from)
        _state.value = CallSnapshot(
            state = CallState.INCOMING,
            peerId = from,
            peerName = name,
            callId = payload.callId,
            isVideo = payload.video == true,
            startedAt = System.currentTimeMillis(),
        )
        missedCallJob?.cancel()
        missedCallJob = scope.launch {
            endCall("Panggilan tak terjawab")
        }
    }
    private fun isSameCall(current: CallSnapshot, from: String, payload: Payload): Boolean =
        current.peerId == from && current.callId == payload.callId

    /**
     * Order matters here. The remote offer is set first, then queued candidates are added, and
     * only then is the answer created.
     */
    private suspend fun sendAnswer(emitterId: String, callId: String?, sdp: String) {
        media.setRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, sdp))
        flushIceCandidates()
        val description = media.createSessionDescription(false)
        signaling.sendSignal(
            to = emitterId,
            type = "webrtc_answer",
            payload = Payload(messageType = "call", action = "answer", callId = callId, sdp = description.description),
        )
    }
    private suspend fun updateVideoSending() {
        val state = _state.value
        // The camera changes only on video calls that have a capturer and are not IDLE, INCOMING
        // or ENDED.
        if (state.isVideo && media.capturer != null && state.state !in setOf(CallState.IDLE, CallState.INCOMING, CallState.ENDED)) {
            // Video is sent only while the camera is on and audio is unmuted, so muting audio also
            // stops sending video.
            val desired = state.cameraOn && !audioMuted
            // cameraActive holds the last state applied. The peer is signalled only when that
            // state changes.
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
        // The callback fires only for a live call that has a peer. Repeated endCall on an ended or
        // idle call skips it, and an exception from it does not stop teardown.
        if (current.state != CallState.ENDED && current.state != CallState.IDLE && current.peerId != null) {
            runCatching { onStateChange(current, iceRestarting) }
        }
        connectTimeoutJob?.cancel()
        connectTimeoutJob = null
        missedCallJob?.cancel()
        timeoutJob?.cancel()
        timeoutJob = null
        media.apply {
            monitor.stop()
            monitorState = null
            setAudioEnabled(false)
            // Sinks are detached under the same lock that guards disposal of localVideoTrack
            // below.
            synchronized(lock) {
                localSink.target?.let { sink -> localVideoTrack?.removeSink(sink) }
                remoteSink.target?.let { sink -> remoteVideoTrack?.removeSink(sink) }
                remoteVideoTrack = null
            }
            if (capturing) {
                // A stopCapture failure is ignored so that the rest of the resources are still
                // released.
                runCatching { capturer?.stopCapture() }
            }
            capturing = false
            capturer?.dispose(); capturer = null
            peerConnection?.close(); peerConnection?.dispose(); peerConnection = null
            audioTrack?.dispose(); audioTrack = null
            audioSource?.dispose(); audioSource = null
            synchronized(lock) {
                localVideoTrack?.dispose()
                localVideoTrack = null
            }
            videoSource?.dispose(); videoSource = null
            surfaceTextureHelper?.dispose(); surfaceTextureHelper = null
            audioController.release()
        }
        peerId = null
        pendingCandidates.clear()
        remoteDescriptionSet = false
        iceRestarting = false
        offerSent = false
        cameraActive = false

        // ENDED with its reason is published first. The reset to an empty snapshot runs later and
        // is skipped if a new call has replaced the ENDED state.
        _state.update {
            it.copy(
                state = CallState.ENDED,
                endReason = reason,
                reconnecting = false,
            )
        }
        scope.launch {
            _state.update { if (it.state == CallState.ENDED) CallSnapshot() else it }
        }
    }

    /**
     * Once this is set, later candidates no longer need to wait. Queued ones are added in arrival
     * order and are dropped if there is no peerConnection.
     */
    fun flushIceCandidates() {
        remoteDescriptionSet = true
        for (candidate in pendingCandidates) media.peerConnection?.addIceCandidate(candidate)
        pendingCandidates.clear()
    }

    suspend fun sendCameraState(on: Boolean) {
        val current = _state.value
        // This does nothing without a peer, and send failures are ignored.
        val peer = current.peerId ?: return
        runCatching {
            signaling.sendSignal(
                to = peer,
                type = "webrtc_ice_candidate",
                payload = Payload(
                    messageType = "call",
                    action = "camera",
                    callId = current.callId,
                    json = if (on) "on" else "off",
                ),
            )
        }
    }
    fun setRemoteVideo(peerId: String, enabled: Boolean) {
        scope.launch(block = RemoteVideoTask(this, peerId, enabled))
    }
}
