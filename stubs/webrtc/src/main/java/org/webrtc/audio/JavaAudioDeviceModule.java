/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The module keeps its mute flags and error callback; no audio is recorded or
 * played, so the callback is never called.
 */
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public static class Builder {
        private final Context context;
        private AudioRecordErrorCallback audioRecordErrorCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback audioRecordErrorCallback) {
            this.audioRecordErrorCallback = audioRecordErrorCallback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(context, audioRecordErrorCallback);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final AudioRecordErrorCallback audioRecordErrorCallback;
    private volatile boolean microphoneMute;
    private volatile boolean speakerMute;
    private boolean released;

    private JavaAudioDeviceModule(Context context, AudioRecordErrorCallback audioRecordErrorCallback) {
        this.context = context;
        this.audioRecordErrorCallback = audioRecordErrorCallback;
    }

    /**
     * Always 0 in this stub, since no native module exists, whereas the library returns the
     * address of its native audio device module.
     */
    @Override
    public long getNativeAudioDeviceModulePointer() {
        return 0;
    }

    @Override
    public void release() {
        released = true;
    }

    /**
     * Only stores the flag here; in the library it also silences playout.
     */
    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }
}
