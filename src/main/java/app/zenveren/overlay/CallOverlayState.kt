package app.zenveren.overlay

import android.content.Context
import app.zenveren.ui3.showToast

/** A video call whose camera was refused does not start; the user is told why. */
class CallOverlayState(private val context: Context, kind: Int) : () -> Unit {
    override fun invoke() {
        context.showToast("Panggilan video butuh izin kamera.")
    }
}
