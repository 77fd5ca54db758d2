/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. initialize() loads nothing native; it records that it ran, which the
 * builder checks as the library does. The factory makes plain tracks, sources and PeerConnections.
 */
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

import java.util.List;

/**
 * Once dispose has run, later calls on the factory throw IllegalStateException as in the library,
 * but here that rests on a plain flag rather than on a freed native handle.
 */
public class PeerConnectionFactory {
    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, String fieldTrials, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials, enableInternalTracer);
            }
        }
    }

    public static class Builder {
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            checkInitializeHasBeenCalled();
            // The audio module and codec factories are only stored and never reach any
            // PeerConnection or track, whereas the library hands them to its native factory.
            return new PeerConnectionFactory(audioDeviceModule, videoEncoderFactory, videoDecoderFactory);
        }
    }

    private static volatile InitializationOptions initializationOptions;

    private final AudioDeviceModule audioDeviceModule;
    private final VideoEncoderFactory videoEncoderFactory;
    private final VideoDecoderFactory videoDecoderFactory;
    private boolean disposed;

    private PeerConnectionFactory(AudioDeviceModule audioDeviceModule, VideoEncoderFactory videoEncoderFactory,
            VideoDecoderFactory videoDecoderFactory) {
        this.audioDeviceModule = audioDeviceModule;
        this.videoEncoderFactory = videoEncoderFactory;
        this.videoDecoderFactory = videoDecoderFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
    }

    private static void checkInitializeHasBeenCalled() {
        if (initializationOptions == null) {
            throw new IllegalStateException(
                    "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
        }
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return createPeerConnection(rtcConfig, PeerConnectionDependencies.builder(observer).createPeerConnectionDependencies());
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnectionDependencies dependencies) {
        checkPeerConnectionFactoryExists();
        if (dependencies.getObserver() == null) {
            return null;
        }
        return new PeerConnection(rtcConfig, dependencies);
    }

    public VideoSource createVideoSource(boolean isScreencast, boolean alignTimestamps) {
        checkPeerConnectionFactoryExists();
        // alignTimestamps is ignored here, unlike the library, which passes it on to the native
        // source.
        return new VideoSource(isScreencast);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return createVideoSource(isScreencast, true);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkPeerConnectionFactoryExists();
        // The source is ignored, so the track is not bound to it as it is in the library.
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkPeerConnectionFactoryExists();
        // The constraints are ignored in this stub.
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkPeerConnectionFactoryExists();
        return new AudioTrack(id);
    }

    public void dispose() {
        checkPeerConnectionFactoryExists();
        disposed = true;
    }

    private void checkPeerConnectionFactoryExists() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
