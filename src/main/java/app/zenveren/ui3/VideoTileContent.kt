/*
 * Fills a call video tile's BoxWithConstraints. When the call is active and remote video is off,
 * it shows the participant's avatar in the center. When showPip is set, it shows a fixed-size
 * video tile that can be dragged, tapped and pinned. The tile's drag limits come from the
 * constraints minus the tile size. The saved offsets offx and offy are shared between PipOffset,
 * which positions the tile, and PipDragHandler, which changes them.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.call.CallStatus
import app.call.CallUiState
import app.call.WebRtcCall
import org.webrtc.RendererCommon

class VideoTileContent(
        val participant: CallUiState,
        val remote: Boolean,
        val videoSink: WebRtcCall,
        val pinned: Boolean,
        val pinnedState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(box: BoxWithConstraintsScope) {
        with(box) {
            val cons = constraints
            // The avatar appears only when the status is ACTIVE and the remote video is disabled;
            // it is centered regardless of the PiP tile.
            if (participant.status == CallStatus.ACTIVE && !participant.remoteVideoEnabled) {
                Box(Modifier.align(Alignment.Center)) {
                    ParticipantAvatar(
                            participant.remoteName,
                            participant.avatar,
                            132,
                            "Kamera " + participant.remoteName + " mati"
                    )
                }
            }
            if (participant.showPip) {
                val density = LocalDensity.current
                val tw = with(density) { PipTileWidth.toPx() }
                val th = with(density) { PipTileHeight.toPx() }
                // Largest offsets that keep the tile inside the available area
                val phx = (cons.maxWidth - tw).coerceAtLeast(0f)
                val phy = (cons.maxHeight - th - with(density) { 12.dp.toPx() }).coerceAtLeast(0f)
                // The offsets survive saved-state recreation, and both start at 0.
                val offx = rememberSaveable { mutableFloatStateOf(0f) }
                val offy = rememberSaveable { mutableFloatStateOf(0f) }
                val scope = rememberCoroutineScope()
                // Keyed on the limits, so a change of constraints builds a new PipOffset with the
                // new bounds.
                val tileOffset = remember(offx, phx, offy, phy) { PipOffset(phx, phy, offx, offy) }
                Box(Modifier.offset(tileOffset).size(PipTileWidth, PipTileHeight)) {
                    // Keying on remote makes a switch between feeds drop the old renderer's
                    // composition instead of reusing it with other sink callbacks.
                    key(remote) {
                        if (remote) {
                            VideoRenderer(
                                    videoSink,
                                    videoSink::setRemoteSink,
                                    videoSink::removeRemoteSink,
                                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                                    false,
                                    true,
                                    Modifier.fillMaxSize()
                            )
                        } else {
                            // Differs from the remote branch only in its sink callbacks and in
                            // passing isFrontCamera where the remote branch passes false.
                            VideoRenderer(
                                    videoSink,
                                    videoSink::setLocalSink,
                                    videoSink::removeLocalSink,
                                    RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                                    participant.isFrontCamera,
                                    true,
                                    Modifier.fillMaxSize()
                            )
                        }
                    }
                    // These handlers are remembered with the same values that key their
                    // pointerInput blocks, so gesture detection restarts only when those change.
                    val dragHandler = remember(offx, scope, phx, phy, offy) { PipDragHandler(scope, offx, phx, phy, offy) }
                    // Rebuilt when pinned changes; the new pin value is written through
                    // pinnedState.
                    val tapHandler = remember(pinned) { PipTapHandler(pinnedState, pinned) }
                    val semanticsProperties = remember(pinned) { PipSemantics(0, pinned) }
                    // Transparent layer on top of the video that handles the gestures
                    Box(
                            Modifier.matchParentSize()
                                    .pointerInput(phx, phy, dragHandler)
                                    .pointerInput(pinned, tapHandler)
                                    .semantics(false, semanticsProperties)
                    )
                }
            }
        }
    }
}
