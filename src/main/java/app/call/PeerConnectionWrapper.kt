/*
 * Runs a single WebRTC call: it builds the PeerConnection with TURN servers, restricted SRTP
 * ciphers and a certificate pin verifier, then adds a microphone track and, when requested and
 * permitted, a camera track. startCall must run first, since it fills the mutable fields that the
 * SDP, camera, microphone and profile methods read; those methods return early or throw while a
 * field is still null. Local and remote video sinks live in holders guarded by lock, so a UI may
 * register a sink before or after the matching track exists. Camera resolution, frame rate and
 * sender bitrate follow device class, power-save mode and thermal status through
 * applyVideoProfile.
 */
package app.call

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.actions.CallbackDispatcher
import app.actions.TaskDispatcher
import app.actions.ValueFactory
import app.zenveren.ZenverenApp
import app.zenveren.net.TurnCredentials
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.CryptoOptions
import org.webrtc.EglBase
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionDependencies
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpParameters
import org.webrtc.RtpSender
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSink
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule

class PeerConnectionWrapper(
    app: ZenverenApp,
    val events: CallAudioManager
) : CallApi {

    override val context: Context = app.applicationContext
    override val eglBase: EglBase by lazy { ValueFactory(6).create() as EglBase }
    val eglContext: EglBase.Context get() = eglBase.eglBaseContext
        
    val factory: PeerConnectionFactory by lazy {
        TaskDispatcher(this, 10).invoke() as PeerConnectionFactory
    }

    private val peerConnectionFactory: PeerConnectionFactory get() = factory
    val lock = Any()
    var peerConnection: PeerConnection? = null
    var audioSource: AudioSource? = null
    var audioTrack: AudioTrack? = null
    var capturer: CameraVideoCapturer? = null
    var videoSource: VideoSource? = null
    override var audioModule: JavaAudioDeviceModule? = null
    var surfaceHelper: SurfaceTextureHelper? = null
    var capturing = false
    private var videoSender: RtpSender? = null
    var localVideo: VideoTrack? = null
    var remoteVideo: VideoTrack? = null
    
    /**
     * Each holder keeps the last registered sink, so it can be attached when a track appears
     * later.
     */
    var localSink = VideoSinkHolder()
    var remoteSink = VideoSinkHolder()

    /** Daftarkan sink video lokal. */
    fun setLocalSink(sink: VideoSink) {
        // The previous sink is detached from the track before being replaced, so at most one sink
        // per holder stays attached.
        synchronized(lock) {
            localSink.sink?.let { localVideo?.removeSink(it) }
            localSink.sink = sink
            localVideo?.addSink(sink)
        }
    }

    /** Daftarkan sink video remote. */
    fun setRemoteSink(sink: VideoSink) {
        synchronized(lock) {
            remoteSink.sink?.let { remoteVideo?.removeSink(it) }
            remoteSink.sink = sink
            remoteVideo?.addSink(sink)
        }
    }

    fun startCall(turn: TurnCredentials, listener: CallEvents, withVideo: Boolean) {
        // Throws IllegalStateException while a connection is still held, so a second call needs
        // peerConnection cleared first.
        check(peerConnection == null) { "masih ada panggilan aktif" }
        
        // Relay is not forced here; the observer gets callbacks for crypto logging and for a newly
        // arrived remote video track.
        peerConnection = createPeerConnection(turn, false, PeerObserver(listener, this::logNegotiatedCrypto, this::onRemoteVideoTrack))
        
        val connection = peerConnection!!
        val source = peerConnectionFactory.createAudioSource(MediaConstraints())
        audioSource = source
        val trackAudio = peerConnectionFactory.createAudioTrack("audio0", source)
        audioTrack = trackAudio
        // Unmutes through the audio module, which does nothing while audioModule is null.
        setMicrophoneMuted(false)
        connection.addTrack(trackAudio)

        events.start()

        if (withVideo) {
            if (connection != null) {
                // Without CAMERA permission, video setup is skipped and the call continues with
                // audio only, but the speaker default below still applies.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    /* Kamera depan, kalau tidak ada pakai kamera pertama. */
                    val enumerator = Camera2Enumerator(context)
                    // Picks the first front-facing camera, otherwise the first camera listed; with
                    // no cameras, no video track is added.
                    val cameraId = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) }
                        ?: enumerator.deviceNames.firstOrNull()

                    if (cameraId != null) {
                        val videoCapturer = enumerator.createCapturer(cameraId, null)
                        if (videoCapturer != null) {
                            val helper = SurfaceTextureHelper.create("zenveren-kamera", eglBase.eglBaseContext)
                            val source = peerConnectionFactory.createVideoSource(false)
                            // The capturer is only initialized here; frames start flowing once
                            // setCameraEnabled(true) calls startCapture.
                            videoCapturer.initialize(helper, context, source.capturerObserver)
                            val track = peerConnectionFactory.createVideoTrack("video0", source)
                            // The sender is kept so that applyVideoProfile can later rewrite its
                            // encoding parameters.
                            videoSender = connection.addTrack(track)
                            capturer = videoCapturer
                            videoSource = source
                            applyVideoProfile()
                            // Applies the profile once now, then again each time the monitor fires
                            // its callback.
                            qualityMonitor.startMonitoring { applyVideoProfile() }
                            surfaceHelper = helper
                            // The track is published under lock, so a concurrent setLocalSink
                            // either finds the track or has its sink attached here.
                            synchronized(lock) {
                                localVideo = track
                                localSink.sink?.let { track.addSink(it) }
                            }
                            setCameraEnabled(true)
                        }
                    }
                }
            }

            events.defaultToSpeaker()
        }
    }

    /** Buat SDP lokal (offer atau answer) lalu pasang sebagai local description. */
    suspend fun createSessionDescription(isOffer: Boolean): SessionDescription {
        val connection = peerConnection ?: error("tidak ada panggilan")
        // Suspends until the adapter resumes the continuation with the created SDP, which is then
        // cast to SessionDescription.
        val description = suspendCancellableCoroutine<Any?> { continuation ->
            val observer = WebRtcCallbackAdapter(continuation, 2)
            if (isOffer) {
                connection.createOffer(observer, MediaConstraints())
            } else {
                connection.createAnswer(observer, MediaConstraints())
            }
        } as SessionDescription
        // Setting the local description happens after creation, so the returned description is
        // already applied.
        suspendCancellableCoroutine<Unit> { continuation ->
            connection.setLocalDescription(SdpResultObserver(continuation, description), description)
        }
        return description
    }

    /** Buat PeerConnection dengan server TURN, cipher DTLS-SRTP terbatas dan pin sertifikat. */
    fun createPeerConnection(turn: TurnCredentials, relayOnly: Boolean, observer: PeerConnection.Observer): PeerConnection {
        // With no URLs, the configuration gets no ICE servers at all.
        val server = if (turn.urls.isEmpty()) emptyList() else listOf(
            PeerConnection.IceServer.builder(turn.urls)
                .setUsername(turn.username)
                .setPassword(turn.credential)
                .createIceServer()
        )

        val config = PeerConnection.RTCConfiguration(server).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            // Continual gathering keeps collecting candidates after the first round, as network
            // interfaces change.
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            if (relayOnly) {
                iceTransportsType = PeerConnection.IceTransportsType.RELAY
            }

            // Enables GCM suites, disables the AES128/SHA1-32 cipher and encrypts RTP header
            // extensions.
            cryptoOptions = CryptoOptions.builder()
                .setEnableGcmCryptoSuites(true)
                .setEnableAes128Sha1_32CryptoCipher(false)
                .setEnableEncryptedRtpHeaderExtensions(true)
                .createCryptoOptions()
        }

        // Entries are split on commas, trimmed, and blank ones dropped before reaching the pin
        // verifier.
        val pins = "sha256/cTJzTykoDdcubnnKPi8eyTwXY3P0kMgBAe2MENjIO3g=,sha256/8lPwQmHBCunNirz3PDMm9DhsDd6c7fW5oeURKhn3zSg="
            .split(",")
            .map { it.trim() }
            .filter { it.length > 0 }
        
        val dependencies = PeerConnectionDependencies.builder(observer)
            .setSSLCertificateVerifier(CertificatePinVerifier(pins))
            .createPeerConnectionDependencies()
            
        // A null result from the factory becomes an IllegalStateException.
        return peerConnectionFactory.createPeerConnection(config, dependencies)
            ?: error("PeerConnection gagal dibuat")
    }

    fun setCameraEnabled(active: Boolean) {
        val videoCapturer = capturer ?: return
        // Capture starts only on a change from off to on; a low-end device gets 640x360 at 20 fps,
        // any other device 960x540 at 24 fps.
        if (active && !capturing) {
            val isLowEnd = CallUtils.isLowEndDevice(context)
            val width = if (isLowEnd) 640 else 960
            val height = if (isLowEnd) 360 else 540
            val fps = if (isLowEnd) 20 else 24
            videoCapturer.startCapture(width, height, fps)
        } else if (!active && capturing) {
            // Errors from stopCapture are swallowed, so the state below is still updated.
            runCatching {
                videoCapturer.stopCapture()
            }
        }
        // The flag and the track's enabled state follow the request, so repeated calls with the
        // same value leave the capturer untouched.
        capturing = active
        localVideo?.setEnabled(active)
    }

    fun setMicrophoneMuted(muted: Boolean) {
        audioModule?.setMicrophoneMute(muted)
    }

    /* ---------------- SDP ---------------- */

    suspend fun setRemoteDescription(description: SessionDescription) {
        val connection = peerConnection ?: error("tidak ada panggilan")
        // Suspends until the observer reports that the remote description was applied.
        suspendCancellableCoroutine<Unit> { continuation ->
            connection.setRemoteDescription(SdpResultObserver(continuation, description), description)
        }
    }

    /** Lepas sink video lokal. */
    fun removeLocalSink(sink: VideoSink) {
        synchronized(lock) {
            // The track loses the sink only when the holder's removeSink returns true.
            if (localSink.removeSink(sink)) localVideo?.removeSink(sink)
        }
    }

    /** Lepas sink video remote. */
    fun removeRemoteSink(sink: VideoSink) {
        synchronized(lock) {
            if (remoteSink.removeSink(sink)) remoteVideo?.removeSink(sink)
        }
    }

    val qualityMonitor = ThermalStatusMonitor(context)

    /** Sesuaikan resolusi, FPS dan bitrate video dengan kondisi perangkat. */
    private fun applyVideoProfile() {
        val thermalStatus = qualityMonitor.thermalStatus()
        // A low-end device is treated the same as power-save mode.
        val isPowerSave = CallUtils.isLowEndDevice(qualityMonitor.appContext) || qualityMonitor.powerManager.isPowerSaveMode
        
        // For example, thermal status 3 gives 640x360 at 15 fps, with maxBitrateBps 1,000,000 ×
        // 0.5 = 500,000. Status 2, or power saving, gives 20 fps and 700,000. Otherwise the result
        // is 960x540 at 24 fps.
        val profile = when {
            thermalStatus >= 3 -> VideoProfile(640, 360, 15, 0.5)
            isPowerSave || thermalStatus >= 2 -> VideoProfile(640, 360, 20, 0.7)
            else -> VideoProfile(960, 540, 24)
        }
        
        // The source output is adapted even when setting the sender parameters below fails.
        videoSource?.adaptOutputFormat(profile.width, profile.height, profile.fps)
        // Any exception while reading or writing the sender parameters is swallowed inside
        // runCatching.
        videoSender?.let { sender ->
            runCatching {
                val parameters = sender.parameters
                parameters.degradationPreference = RtpParameters.DegradationPreference.BALANCED
                // Every encoding gets the same bitrate cap and frame-rate cap.
                parameters.encodings.forEach { encodings ->
                    encodings.maxBitrateBps = (1_000_000 * profile.bitrateFactor).toInt()
                    encodings.maxFramerate = profile.fps
                }
                // Parameters are applied only by assigning the modified copy back to the sender.
                sender.parameters = parameters
            }
        }
    }

    fun setAudioEnabled(enabled: Boolean) {
        audioTrack?.setEnabled(enabled)
    }

    /** Catat cipher DTLS dan SRTP yang disepakati, dari statistik transport. */
    fun logNegotiatedCrypto() {
        // Stats arrive asynchronously; each transport entry is logged, and a missing member shows
        // as null.
        peerConnection?.getStats { report ->
            report.statsMap.values.filter { it.type == "transport" }.forEach {
                Log.i("ZenverenCall", "kripto: dtls=${it.members["dtlsCipher"]} srtp=${it.members["srtpCipher"]}")
            }
        }
    }

    /** Track video remote baru: sink yang terpasang dipindahkan kepadanya ([CallbackDispatcher] kind 1). */
    fun onRemoteVideoTrack(track: VideoTrack) {
        CallbackDispatcher(1, this, WebRtcCall::class.java, "onRemoteVideoTrack", "onRemoteVideoTrack(Lorg/webrtc/VideoTrack;)V", 0, 1).invoke(track)
    }

    companion object {
        @JvmStatic
        fun logMicError(wrapper: PeerConnectionWrapper, s: String) {
                Log.e("ZenverenCall", "mikrofon gagal: $s")
            }
    }
}

/**
 * This alias names the same class and is used as the class reference passed to CallbackDispatcher.
 */
typealias WebRtcCall = PeerConnectionWrapper
