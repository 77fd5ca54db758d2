/*
 * Runs a mesh group call in which each participant has its own peer connection, and all of them
 * share one local audio track and, when requested and available, one camera video track. `start`
 * builds the local media and must run before `addPeer`. `addPeer`, `removePeer` and `stop` change
 * the `peers` map under `lock`. Each of them also recomputes the video format and per-sender
 * bitrate caps through `applyBitrates`. `stop` closes the connections first, then releases local
 * media in dependency order and resets the state, so `start` can be called again.
 */
package app.call

import androidx.core.content.ContextCompat
import app.zenveren.ZenverenApp
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Panggilan grup mesh: satu PeerConnection per peserta, dengan audio lokal dan video kamera bila diminta.
 */
class GroupCallManager(app: ZenverenApp, val factory: WebRtcCall, private val audioRouter: app.call.CallAudioManager) {
    val context = app.applicationContext
    internal val lock = Any()
    /**
     * Peers are keyed by peer id, and the insertion order of this map sets the path numbering in
     * `reconnectPaths`.
     */
    internal val peers = LinkedHashMap<String, app.call.PeerTrackHolder>()
    /**
     * Maps a peer id to a holder whose sink `setRemoteVideoTrack` moves onto that peer's newest
     * remote track; `stop` clears it.
     */
    internal val pendingCandidates = LinkedHashMap<String, VideoSinkHolder>()
    private val localSinkHolder = VideoSinkHolder()
    private val networkState = ThermalStatusMonitor(app)

    /**
     * Set by `start` and cleared by `stop`; `start` refuses to run while it is true, and `addPeer`
     * requires it to be true.
     */
    var active = false
        private set
    var relayCredentials: app.zenveren.net.TurnCredentials? = null
        private set
    var videoEnabled = false
        internal set
    var audioSource: org.webrtc.AudioSource? = null
        private set
    var audioTrack: org.webrtc.AudioTrack? = null
        private set
    var videoTrack: org.webrtc.VideoTrack? = null
        private set
    var videoSource: org.webrtc.VideoSource? = null
        private set
    var cameraCapturer: org.webrtc.CameraVideoCapturer? = null
        private set
    internal var surfaceTextureHelper: org.webrtc.SurfaceTextureHelper? = null
        private set
    internal var capturing = false
        private set

    fun start(relay: app.zenveren.net.TurnCredentials, videoOn: Boolean) {
        if (active) error("masih ada panggilan grup aktif")
        active = true
        relayCredentials = relay
        videoEnabled = videoOn
        // The audio track is created before any peer exists, so every later `addPeer` can attach
        // it.
        audioSource = factory.factory.createAudioSource(org.webrtc.MediaConstraints())
        audioTrack = factory.factory.createAudioTrack("audio0", audioSource)
        factory.setMicrophoneMuted(false)
        audioRouter.start()
        audioRouter.defaultToSpeaker()
        if (videoOn) {
            // If camera permission is missing, or no camera or capturer is found, `videoEnabled`
            // stays true but `videoTrack` stays null, so peers get receive-only video
            // transceivers.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                val enumerator = org.webrtc.Camera2Enumerator(context)
                // Pilih kamera depan; bila tidak ada, pakai kamera pertama.
                val cameraName = enumerator.deviceNames.firstOrNull(enumerator::isFrontFacing) ?: enumerator.deviceNames.firstOrNull()
                if (cameraName != null) {
                    val capturer = enumerator.createCapturer(cameraName, null)
                    if (capturer != null) {
                        val helper = org.webrtc.SurfaceTextureHelper.create("zenveren-kamera-grup", factory.eglBase.eglBaseContext)
                        val source = factory.factory.createVideoSource(false)
                        capturer.initialize(helper, context, source.capturerObserver)
                        val track = factory.factory.createVideoTrack("video0", source)
                        cameraCapturer = capturer
                        videoSource = source
                        surfaceTextureHelper = helper
                        // The track is published and the local preview sink, if any, is attached
                        // in one locked step.
                        synchronized(lock) {
                            videoTrack = track
                            localSinkHolder.sink?.let(track::addSink)
                        }
                        // Starts capture at 640x360 and 15 fps and enables the track.
                        setVideoEnabled(true)
                    }
                }
            }
            // This runs whenever video was requested, even without a camera, and it re-runs
            // `applyBitrates` on each monitor callback.
            networkState.startMonitoring(::applyBitrates)
        }
    }

    fun addPeer(peerId: String, initiator: Boolean, signaling: app.signaling.SignalingEvents) {
        check(active) { "panggilan grup sudah ditutup" }
        val relay = relayCredentials ?: error("tidak ada kredensial relay")
        // The observer looks up the connection lazily by id, so it throws once the peer has been
        // removed.
        val observer = app.call.GroupPeerObserver(signaling, {}, { getPeerConnection(peerId) })
        val connection = factory.createPeerConnection(relay, initiator, observer)
        audioTrack?.let { connection.addTrack(it) }
        // `videoSender` is null when there is no local video track, and `applyBitrates` then skips
        // this peer.
        val videoSender = videoTrack?.let { connection.addTrack(it) }
        if (videoEnabled && videoSender == null) {
            // Yang tidak mengirim video tetap menerima tile video teman.
            connection.addTransceiver(org.webrtc.MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, org.webrtc.RtpTransceiver.RtpTransceiverInit(org.webrtc.RtpTransceiver.RtpTransceiverDirection.RECV_ONLY))
        }
        synchronized(lock) { peers[peerId] = app.call.PeerTrackHolder(connection, videoSender) }
        // The sender count may have changed, so the caps are recomputed.
        applyBitrates()
    }

    /**
     * Throws for an unknown id, whereas `addIceCandidate` drops such input silently.
     */
    fun getPeerConnection(peerId: String) = synchronized(lock) {
        peers[peerId]
    }?.peerConnection ?: error("peserta tidak ditemukan")

    suspend fun createSessionDescription(peerId: String, offer: Boolean): org.webrtc.SessionDescription {
        val c = getPeerConnection(peerId)
        // Suspends until the adapter resumes with the created offer or answer, which is then cast
        // to a session description.
        val desc = suspendCancellableCoroutine<Any?> { cont ->
            val observer = app.call.WebRtcCallbackAdapter(cont, 0)
            if (offer) c.createOffer(observer, org.webrtc.MediaConstraints())
            else c.createAnswer(observer, org.webrtc.MediaConstraints())
        } as org.webrtc.SessionDescription
        // The description is applied locally before it is returned, so the caller sends SDP that
        // is already in effect.
        suspendCancellableCoroutine<Unit> { cont -> c.setLocalDescription(app.call.SdpResultObserver(cont, desc), desc) }
        return desc
    }

    suspend fun setRemoteDescription(peerId: String, desc: org.webrtc.SessionDescription) {
        val c = getPeerConnection(peerId)
        suspendCancellableCoroutine<Unit> { cont -> c.setRemoteDescription(app.call.SdpResultObserver(cont, desc), desc) }
    }

    fun addIceCandidate(peerId: String, candidate: org.webrtc.IceCandidate) {
        // Candidates for an unknown or already removed peer are ignored.
        val c = synchronized(lock) { peers[peerId]?.peerConnection } ?: return
        c.addIceCandidate(candidate)
    }

    suspend fun reconnectPaths() {
        // The connections are copied under the lock and logged outside it, labelled from 1 in map
        // order together with the current thermal status.
        val connections = synchronized(lock) {
            peers.values.map { it.peerConnection }
        }
        val thermal = networkState.thermalStatus()
        connections.forEachIndexed { i, c ->
            CallUtils.logAudioStatus(c, "jalur ${i + 1}", thermal)
        }
    }

    fun setVideoEnabled(enabled: Boolean) {
        // Without a camera capturer this is a no-op, and `capturing` stays false.
        val capturer = cameraCapturer ?: return
        if (enabled && !capturing) {
            capturer.startCapture(640, 360, 15)
        } else if (!enabled && capturing) {
            // A failed `stopCapture` is swallowed, and `capturing` still becomes false.
            runCatching(capturer::stopCapture)
        }
        capturing = enabled
        videoTrack?.setEnabled(enabled)
    }

    /**
     * Menyesuaikan format keluaran sumber video dan batas bitrate tiap pengirim video menurut status termal,
     * perangkat lemah atau mode hemat daya, serta jumlah pengirim video.
     */
    fun applyBitrates() {
        // Only peers with a local video sender are counted; receive-only peers do not reduce the
        // caps.
        val senders = synchronized(lock) { peers.values.mapNotNull { it.rtpSender } }
        val count = senders.size
        val thermal = networkState.thermalStatus()
        val constrained = CallUtils.isLowEndDevice(networkState.appContext) || networkState.powerManager.isPowerSaveMode
        // For example, with a thermal status below moderate, no low-end device or power saving,
        // and 2 senders, the high preset is used. The same conditions with 3 senders give the
        // medium preset, and a severe or higher thermal status always gives the low preset.
        val preset = when {
            thermal >= android.os.PowerManager.THERMAL_STATUS_SEVERE -> CallUtils.presetLow
            !constrained && thermal < android.os.PowerManager.THERMAL_STATUS_MODERATE && count < 3 -> CallUtils.presetHigh
            else -> CallUtils.presetMedium
        }
        videoSource?.adaptOutputFormat(preset.width, preset.height, preset.fps)
        // Batas dasar per pengirim turun seiring bertambahnya peserta, lalu diskalakan oleh preset.
        val tierCap = when {
            // For example, 3 senders have a base of 350000 bps, and a `bitrateFactor` of 0.5 would
            // cap each sender at 175000 bps. With 0 senders the cap is computed but never applied.
            count <= 1 -> 700_000
            count == 2 -> 500_000
            count == 3 -> 350_000
            count == 4 -> 280_000
            else -> 220_000
        }
        val cap = (tierCap * preset.bitrateFactor).toInt()
        senders.forEach { sender ->
            runCatching {
                val p = sender.parameters
                p.degradationPreference = org.webrtc.RtpParameters.DegradationPreference.BALANCED
                // Every encoding of the sender gets the same bitrate cap and frame-rate limit.
                p.encodings.forEach {
                    it.maxBitrateBps = cap
                    it.maxFramerate = preset.fps
                }
                sender.setParameters(p)
            }
        }
    }

    /** Track video remote peserta, dipegang bersama koneksinya. */
    fun setRemoteVideoTrack(peerId: String, track: org.webrtc.VideoTrack) {
        synchronized(lock) {
            // A track that arrives for an unknown or removed peer is dropped.
            val holder = peers[peerId] ?: return
            // The waiting sink moves from the old remote track to the new one, so it renders only
            // the latest track.
            val sink = pendingCandidates[peerId]?.sink
            sink?.let { holder.videoTrack?.removeSink(it) }
            holder.videoTrack = track
            sink?.let(track::addSink)
        }
    }

    /** Menutup koneksi satu peserta; batas bitrate dihitung ulang untuk sisanya. */
    fun removePeer(peerId: String) {
        // The peer is removed under the lock, but its connection is closed and disposed outside
        // the lock.
        val holder = synchronized(lock) { peers.remove(peerId) } ?: return
        holder.peerConnection.close()
        holder.peerConnection.dispose()
        applyBitrates()
    }

    /** Menutup semua koneksi dan media lokal panggilan grup. */
    fun stop() {
        // `active` is cleared and both maps are emptied in one locked step, so later ICE
        // candidates and remote tracks find no peer.
        val closing = synchronized(lock) {
            active = false
            peers.values.toList().also { peers.clear(); pendingCandidates.clear() }
        }
        closing.forEach { it.peerConnection.close(); it.peerConnection.dispose() }
        networkState.stopMonitoring()
        // Capture is stopped before the capturer is disposed, and the track is disposed before its
        // source and texture helper.
        if (capturing) runCatching { cameraCapturer?.stopCapture() }
        capturing = false
        cameraCapturer?.dispose(); cameraCapturer = null
        synchronized(lock) {
            localSinkHolder.sink?.let { videoTrack?.removeSink(it) }
            videoTrack?.dispose(); videoTrack = null
        }
        videoSource?.dispose(); videoSource = null
        surfaceTextureHelper?.dispose(); surfaceTextureHelper = null
        audioTrack?.dispose(); audioTrack = null
        audioSource?.dispose(); audioSource = null
        // The relay credentials and video flag are reset, so the next `start` begins from a clean
        // state.
        relayCredentials = null
        videoEnabled = false
        audioRouter.stop()
    }
}
