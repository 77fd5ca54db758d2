/*
 * Forwards every microphone recording error from WebRTC's Java audio module to
 * PeerConnectionWrapper.logMicError, together with this listener's wrapper.
 */
package app.call

import org.webrtc.audio.JavaAudioDeviceModule

/** Galat perekaman mikrofon dari modul audio WebRTC, dicatat lewat [PeerConnectionWrapper.logMicError]. */
class AudioRecordErrorListener(private val wrapper: PeerConnectionWrapper) : JavaAudioDeviceModule.AudioRecordErrorCallback {
    override fun onWebRtcAudioRecordInitError(errorMessage: String) = PeerConnectionWrapper.logMicError(wrapper, errorMessage)

    /**
     * The start error code is dropped; only the message is logged.
     */
    override fun onWebRtcAudioRecordStartError(errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode, errorMessage: String) =
        PeerConnectionWrapper.logMicError(wrapper, errorMessage)

    override fun onWebRtcAudioRecordError(errorMessage: String) = PeerConnectionWrapper.logMicError(wrapper, errorMessage)
}
