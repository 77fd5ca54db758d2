package app.call

import android.content.Context
import org.webrtc.EglBase
import org.webrtc.audio.JavaAudioDeviceModule

/** Yang dipakai pembuat PeerConnectionFactory dari mesin media: konteks, EGL dan modul audio. */
interface CallApi {
    val context: Context
    val eglBase: EglBase
    var audioModule: JavaAudioDeviceModule?
}
