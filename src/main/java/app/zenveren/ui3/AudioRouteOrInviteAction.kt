/*
 * Serves as a no-argument click callback with two behaviours chosen by kind: kind 0 switches the
 * call audio output, and any other kind builds an invitation message and passes it to
 * CallActions.shareContact. The three untyped fields are cast on each invoke. Kind 0 needs a
 * device callback, an AudioRouteState and a boolean state; other kinds need a Context, a PIN
 * string and a nullable name. Objects of other classes throw ClassCastException.
 */
package app.zenveren.ui3

import android.content.Context
import app.call.AudioDevice
import app.call.AudioRouteState

/** Toggles the audio route (kind 0) or shares a contact invitation (other kinds). */
class AudioRouteOrInviteAction(
    val enabled: Boolean,
    val target: Any?,
    val pin: Any?,
    val contactName: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val onDeviceSelected = target as (AudioDevice) -> Unit
                val audioRouteState = pin as AudioRouteState
                val noSpeaker = contactName as s0.x0_2<Boolean>
                if (enabled) {
                    val current = audioRouteState.current
                    val speaker = AudioDevice.SPEAKER
                    // Only the speaker maps to the earpiece; any other current device switches to
                    // the speaker.
                    onDeviceSelected.invoke(if (current == speaker) AudioDevice.EARPIECE else speaker)
                } else {
                    noSpeaker.value = true
                }
                return Unit
            }
            else -> {
                val context = target as Context
                val pinCode = pin as String
                val displayName = contactName as String?
                if (enabled) {
                    CallActions.shareContact(context, pinCode, displayName, "Tambahkan saya di Wuzchat. PIN saya: " + pinCode)
                } else {
                    CallActions.shareContact(context, pinCode, displayName,
                        if (displayName != null && !zc.m_2.x0(displayName)) "Tambahkan " + displayName + " di Wuzchat. PIN: " + pinCode
                        else "Tambahkan kontak ini di Wuzchat. PIN: " + pinCode)
                }
                return Unit
            }
        }
    }
}
