/*
 * Applies one setting to a call video tile, with kind choosing the target: kind 0 sets the content
 * description of a draggable video, kind 1 mirrors a WebRTC SurfaceViewRenderer when isLocal is
 * true, and any other kind sets a recording-state description. The value must match the kind's
 * type, or the cast throws.
 */
package app.zenveren.ui3

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import org.webrtc.SurfaceViewRenderer

private class VideoTileConfigurator(
    private val kind: Int,
    private val isLocal: Boolean,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as SemanticsPropertyReceiver).contentDescription =
                if (isLocal) "Video kecil. Ketuk untuk menukar dengan video besar, geser untuk memindahkan."
                else "Video Anda. Geser untuk memindahkan."
            1 -> (value as SurfaceViewRenderer).setMirror(isLocal)
            else -> (value as SemanticsPropertyReceiver).contentDescription =
                if (isLocal) "Batas rekaman tercapai" else "Sedang merekam"
        }
    }
}
