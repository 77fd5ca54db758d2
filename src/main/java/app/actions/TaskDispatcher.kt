/*
 * Builds a WebRTC PeerConnectionFactory when kind is 10, using the target as both CallApi and
 * PeerConnectionWrapper; any other kind returns null. Global initialization runs before the
 * builder is used, as WebRTC requires.
 */
package app.actions

import app.call.AudioRecordErrorListener
import app.call.CallApi
import app.call.PeerConnectionWrapper
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.PeerConnectionFactory
import org.webrtc.audio.JavaAudioDeviceModule

class TaskDispatcher constructor(val target: Any?, val kind: kotlin.Int) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      10 -> (target as CallApi).let {
        // Despite its name, this holds the Android context from it.context, not the EGL context,
        // which comes from eglBase.
        val eglBaseContext = it.context
        PeerConnectionFactory.initialize(
          PeerConnectionFactory.InitializationOptions.builder(eglBaseContext)
            .setEnableInternalTracer(false)
            .createInitializationOptions()
        )
        return@let PeerConnectionFactory
          .builder()
          .setAudioDeviceModule(
            JavaAudioDeviceModule.builder(eglBaseContext)
              .setAudioRecordErrorCallback(AudioRecordErrorListener(it as PeerConnectionWrapper))
              .createAudioDeviceModule()
              .also { device ->
                it.audioModule = device
              }
          )
          .setVideoEncoderFactory(
            DefaultVideoEncoderFactory(
              it.eglBase.eglBaseContext,
              true,
              true
            )
          )
          .setVideoDecoderFactory(
            DefaultVideoDecoderFactory(
              it.eglBase
                .eglBaseContext
            )
          )
          .createPeerConnectionFactory()
      }
      else -> null
    }
  }
}
