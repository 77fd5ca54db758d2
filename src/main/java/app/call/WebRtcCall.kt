package app.call

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.zenveren.net.TurnCredentials
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CryptoOptions
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionDependencies
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpSender
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSink
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Mesin media WebRTC bersama: factory, konteks EGL dan pembuatan PeerConnection untuk panggilan berdua
 * maupun grup; untuk panggilan berdua juga memegang koneksi, track lokal dan sink video.
 */
class WebRtcCall(app: Context, private val audioRouter: CallAudioManager) {
    private val context: Context = app.applicationContext

    val eglBase: EglBase by lazy { EglBase.create() }
    val eglContext: EglBase.Context get() = eglBase.eglBaseContext
    var audioModule: JavaAudioDeviceModule? = null
        private set

    val factory: PeerConnectionFactory by lazy {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(false)
                .createInitializationOptions()
        )
        PeerConnectionFactory.builder()
            .setAudioDeviceModule(
                JavaAudioDeviceModule.builder(context)
                    .setAudioRecordErrorCallback(object : JavaAudioDeviceModule.AudioRecordErrorCallback {
                        override fun onWebRtcAudioRecordInitError(errorMessage: String) = logMicError(errorMessage)
                        override fun onWebRtcAudioRecordStartError(errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode, errorMessage: String) = logMicError(errorMessage)
                        override fun onWebRtcAudioRecordError(errorMessage: String) = logMicError(errorMessage)
                    })
                    .createAudioDeviceModule()
                    .also { audioModule = it }
            )
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .createPeerConnectionFactory()
    }

    /** Koneksi panggilan berdua yang sedang berjalan. */
    var peerConnection: PeerConnection? = null
        private set
    private var audioSource: AudioSource? = null
    private var audioTrack: AudioTrack? = null
    private var capturer: CameraVideoCapturer? = null
    private var videoSource: VideoSource? = null
    private var surfaceHelper: SurfaceTextureHelper? = null
    private var videoSender: RtpSender? = null
    private var capturing = false
    private var frontCamera = true
    private val pendingCandidates = ArrayList<IceCandidate>()

    /** Track video lokal; sink-nya dipegang [localSinkHolder]. */
    var localTrack: VideoTrack? = null
        private set
    private val localSinkHolder = VideoSinkHolder()

    /** Track video remote dan sink-nya, ditukar di bawah [trackLock]. */
    val trackLock = Any()
    var videoTrack: VideoTrack? = null
    val sinkHolder = VideoSinkHolder()

    /** Buat PeerConnection dengan server TURN, cipher DTLS-SRTP terbatas dan pin sertifikat TURN. */
    fun createPeerConnection(turn: TurnCredentials, relayOnly: Boolean, observer: PeerConnection.Observer): PeerConnection {
        val servers = if (turn.urls.isEmpty()) emptyList() else listOf(
            PeerConnection.IceServer.builder(turn.urls)
                .setUsername(turn.username)
                .setPassword(turn.credential)
                .createIceServer()
        )
        val config = PeerConnection.RTCConfiguration(servers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            if (relayOnly) iceTransportsType = PeerConnection.IceTransportsType.RELAY
            cryptoOptions = CryptoOptions.builder()
                .setEnableGcmCryptoSuites(true)
                .setEnableAes128Sha1_32CryptoCipher(false)
                .setEnableEncryptedRtpHeaderExtensions(true)
                .createCryptoOptions()
        }
        val pins = "sha256/cTJzTykoDdcubnnKPi8eyTwXY3P0kMgBAe2MENjIO3g=,sha256/8lPwQmHBCunNirz3PDMm9DhsDd6c7fW5oeURKhn3zSg="
            .split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val dependencies = PeerConnectionDependencies.builder(observer)
            .setSSLCertificateVerifier(CertificatePinVerifier(pins))
            .createPeerConnectionDependencies()
        return factory.createPeerConnection(config, dependencies) ?: error("PeerConnection gagal dibuat")
    }

    fun setMicrophoneMuted(muted: Boolean) {
        audioModule?.setMicrophoneMute(muted)
    }

    /** Siapkan media panggilan berdua: koneksi, audio lokal, dan kamera depan bila [withVideo]. */
    fun startMedia(turn: TurnCredentials, relayOnly: Boolean, withVideo: Boolean, observer: PeerConnection.Observer) {
        check(peerConnection == null) { "masih ada panggilan aktif" }
        val connection = createPeerConnection(turn, relayOnly, observer)
        peerConnection = connection
        val source = factory.createAudioSource(MediaConstraints())
        audioSource = source
        val track = factory.createAudioTrack("audio0", source)
        audioTrack = track
        setMicrophoneMuted(false)
        connection.addTrack(track)
        audioRouter.start()
        if (!withVideo) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            val enumerator = Camera2Enumerator(context)
            val cameraId = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) } ?: enumerator.deviceNames.firstOrNull()
            val videoCapturer = cameraId?.let { enumerator.createCapturer(it, null) }
            if (videoCapturer != null) {
                frontCamera = enumerator.isFrontFacing(cameraId)
                val helper = SurfaceTextureHelper.create("zenveren-kamera", eglBase.eglBaseContext)
                val video = factory.createVideoSource(false)
                videoCapturer.initialize(helper, context, video.capturerObserver)
                val localVideo = factory.createVideoTrack("video0", video)
                videoSender = connection.addTrack(localVideo)
                capturer = videoCapturer
                videoSource = video
                surfaceHelper = helper
                synchronized(trackLock) {
                    localTrack = localVideo
                    localSinkHolder.sink?.let(localVideo::addSink)
                }
                setCameraEnabled(true)
            }
        }
        // Tanpa kamera tetap menerima video teman.
        if (videoSender == null) {
            connection.addTransceiver(
                org.webrtc.MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                org.webrtc.RtpTransceiver.RtpTransceiverInit(org.webrtc.RtpTransceiver.RtpTransceiverDirection.RECV_ONLY),
            )
        }
        audioRouter.defaultToSpeaker()
    }

    val hasCamera: Boolean get() = capturer != null
    val isFrontCamera: Boolean get() = frontCamera

    fun setCameraEnabled(enabled: Boolean) {
        val videoCapturer = capturer ?: return
        if (enabled && !capturing) {
            if (CallUtils.isLowEndDevice(context)) videoCapturer.startCapture(640, 360, 20)
            else videoCapturer.startCapture(960, 540, 24)
        } else if (!enabled && capturing) {
            runCatching { videoCapturer.stopCapture() }
        }
        capturing = enabled
        localTrack?.setEnabled(enabled)
    }

    fun switchCamera() {
        capturer?.switchCamera(null)
        if (capturer != null) frontCamera = !frontCamera
    }

    /** Buat SDP lokal (offer atau answer) lalu pasang sebagai local description. */
    suspend fun createDescription(isOffer: Boolean): SessionDescription {
        val connection = peerConnection ?: error("tidak ada panggilan")
        val description = suspendCancellableCoroutine<Any?> { continuation ->
            val observer = WebRtcCallbackAdapter(continuation, 2)
            if (isOffer) connection.createOffer(observer, MediaConstraints())
            else connection.createAnswer(observer, MediaConstraints())
        } as SessionDescription
        suspendCancellableCoroutine<Unit> { continuation ->
            connection.setLocalDescription(SdpResultObserver(continuation, description), description)
        }
        return description
    }

    /** Pasang SDP remote, lalu tambahkan kandidat ICE yang ditunda. */
    suspend fun setRemoteDescription(description: SessionDescription) {
        val connection = peerConnection ?: error("tidak ada panggilan")
        suspendCancellableCoroutine<Unit> { continuation ->
            connection.setRemoteDescription(SdpResultObserver(continuation, description), description)
        }
        val queued = synchronized(pendingCandidates) { pendingCandidates.toList().also { pendingCandidates.clear() } }
        queued.forEach(connection::addIceCandidate)
    }

    /** Kandidat yang datang sebelum remote description ditunda agar urutan SDP benar. */
    fun addIceCandidate(candidate: IceCandidate) {
        val connection = peerConnection ?: return
        if (connection.remoteDescription == null) synchronized(pendingCandidates) { pendingCandidates.add(candidate) }
        else connection.addIceCandidate(candidate)
    }

    /** Track video remote baru dari koneksi: sink yang terpasang dipindahkan kepadanya. */
    fun onRemoteVideoTrack(track: VideoTrack) {
        synchronized(trackLock) {
            val current = videoTrack
            if (current == track) return
            sinkHolder.sink?.let { current?.removeSink(it) }
            videoTrack = track
            sinkHolder.sink?.let(track::addSink)
        }
    }

    /** Daftarkan sink video remote. */
    fun attachSink(sink: VideoSink) = synchronized(trackLock) { swapSink(sinkHolder, videoTrack, sink) }

    /** Lepas sink video remote. */
    fun detachSink(sink: VideoSink) = synchronized(trackLock) { dropSink(sinkHolder, videoTrack, sink) }

    fun bindRemoteVideo(sink: VideoSink) = attachSink(sink)

    fun unbindRemoteVideo(sink: VideoSink) = detachSink(sink)

    fun bindLocalVideo(sink: VideoSink) = synchronized(trackLock) { swapSink(localSinkHolder, localTrack, sink) }

    fun unbindLocalVideo(sink: VideoSink) = synchronized(trackLock) { dropSink(localSinkHolder, localTrack, sink) }

    /** The old sink leaves the track before the new one joins, so frames never go to both. */
    private fun swapSink(holder: VideoSinkHolder, track: VideoTrack?, sink: VideoSink) {
        holder.sink?.let { track?.removeSink(it) }
        holder.sink = sink
        track?.addSink(sink)
    }

    private fun dropSink(holder: VideoSinkHolder, track: VideoTrack?, sink: VideoSink) {
        if (holder.removeSink(sink)) track?.removeSink(sink)
    }

    /** Tutup media panggilan berdua; factory dan EGL tetap dipakai panggilan berikutnya. */
    fun release() {
        synchronized(trackLock) {
            localSinkHolder.sink?.let { localTrack?.removeSink(it) }
            sinkHolder.sink?.let { videoTrack?.removeSink(it) }
            videoTrack = null
        }
        if (capturing) runCatching { capturer?.stopCapture() }
        capturing = false
        capturer?.dispose(); capturer = null
        peerConnection?.let { it.close(); it.dispose() }
        peerConnection = null
        videoSender = null
        synchronized(pendingCandidates) { pendingCandidates.clear() }
        audioTrack?.dispose(); audioTrack = null
        audioSource?.dispose(); audioSource = null
        synchronized(trackLock) { localTrack?.dispose(); localTrack = null }
        videoSource?.dispose(); videoSource = null
        surfaceHelper?.dispose(); surfaceHelper = null
        audioRouter.stop()
    }

    private fun logMicError(message: String) {
        Log.e("ZenverenCall", "mikrofon gagal: $message")
    }
}
