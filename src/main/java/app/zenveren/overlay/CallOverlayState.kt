package app.zenveren.overlay

import android.content.Context
import android.widget.Toast

/** A video call whose camera was refused does not start; the user is told why. */
class CallOverlayState(private val context: Context, kind: Int) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Panggilan video butuh izin kamera.", Toast.LENGTH_SHORT).show()
    }
}
