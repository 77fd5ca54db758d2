/*
 * Draws the full-screen call UI in Compose: a centred audio layout with peer name, status text, a
 * ringing pulse and call controls, or a video layout with WebRTC renderers under a dimmed overlay
 * of the same controls. CallScreen is the entry point. It derives a status string from the
 * CallUiState phase and picks the layout. The video path is used only for video calls that are
 * neither incoming nor ended. Every button funnels through ActionButton, and ToggleButton adds a
 * highlighted or plain look on top of it. VideoRenderer owns each SurfaceViewRenderer, binding it
 * to the session as a sink when created and unbinding and releasing it when Compose disposes it.
 */
@file:JvmName("CallScreenKt")

package app.zenveren.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.call.AudioDevice
import app.call.AudioRouteState
import app.call.CallStatus
import app.call.CallUiState
import app.call.WebRtcCall
import kotlinx.coroutines.delay
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink

// ── small primitives ───────────────────────────────────────────────────────

val DimmedColor = Color.Black.copy(alpha = 0.55f)
/**
 * Diameter of the large round buttons: accept, decline and hang up on the audio layout. On the
 * ended screen it also sizes an empty spacer, so the layout keeps the same height.
 */
val ButtonSize = 76.dp
/**
 * Each icon is built by IconCatalog.fromPath from a name and a vector path string, once, when the
 * file's top-level values are initialised.
 */
val MicOffIcon: ImageVector = IconCatalog.fromPath(
        "mic_off",
        "M19,11h-1.7c0,0.74 -0.16,1.43 -0.43,2.05l1.23,1.23c0.56,-0.98 0.9,-2.09 0.9,-3.28zM14.98,11.17c0,-0.06 0.02,-0.11 0.02,-0.17V5c0,-1.66 -1.34,-3 -3,-3S9,3.34 9,5v0.18l5.98,5.99zM4.27,3L3,4.27l6.01,6.01V11c0,1.66 1.33,3 2.99,3 0.22,0 0.44,-0.03 0.65,-0.08l1.66,1.66c-0.71,0.33 -1.5,0.52 -2.31,0.52 -2.76,0 -5.3,-2.1 -5.3,-5.1H5c0,3.41 2.72,6.23 6,6.72V21h2v-3.28c0.91,-0.13 1.77,-0.45 2.54,-0.9L19.73,21 21,19.73 4.27,3z")

val SpeakerIcon: ImageVector = IconCatalog.fromPath(
        "speaker",
        "M3,9v6h4l5,5V4L7,9H3zM16.5,12c0,-1.77 -1.02,-3.29 -2.5,-4.03v8.05c1.48,-0.73 2.5,-2.25 2.5,-4.02zM14,3.23v2.06c2.89,0.86 5,3.54 5,6.71s-2.11,5.85 -5,6.71v2.06c4.01,-0.91 7,-4.49 7,-8.77s-2.99,-7.86 -7,-8.77z")

val BluetoothIcon: ImageVector = IconCatalog.fromPath(
        "bluetooth",
        "M17.71,7.71L12,2h-1v7.59L6.41,5 5,6.41 10.59,12 5,17.59 6.41,19 11,14.41V22h1l5.71,-5.71 -4.3,-4.29 4.3,-4.29zM13,5.83l1.88,1.88L13,9.59V5.83zM14.88,16.29L13,18.17v-3.76l1.88,1.88z")

val HeadsetIcon: ImageVector = IconCatalog.fromPath(
        "headset",
        "M12,1c-4.97,0 -9,4.03 -9,9v7c0,1.66 1.34,3 3,3h3v-8H5v-2c0,-3.87 3.13,-7 7,-7s7,3.13 7,7v2h-4v8h3c1.66,0 3,-1.34 3,-3v-7c0,-4.97 -4.03,-9 -9,-9z")

val VideoOffIcon: ImageVector = IconCatalog.fromPath(
        "video_off",
        "M21,6.5l-4,4V7c0,-0.55 -0.45,-1 -1,-1H9.82L21,17.18V6.5zM3.27,2L2,3.27 4.73,6H4c-0.55,0 -1,0.45 -1,1v10c0,0.55 0.45,1 1,1h12c0.21,0 0.39,-0.08 0.54,-0.18L19.73,21 21,19.73 3.27,2z")

/** “Vector” flip-camera icon. */
val FlipCameraIcon: ImageVector = IconCatalog.fromPath(
        "flip_camera",
        "M9,5L10.8,3h2.4L15,5h3.5c0.83,0 1.5,0.67 1.5,1.5v11c0,0.83 -0.67,1.5 -1.5,1.5h-13C4.67,19 4,18.33 4,17.5v-11C4,5.67 4.67,5 5.5,5H9zM12,8c-2.05,0 -3.74,1.54 -3.97,3.5H6.5L8.75,14 11,11.5H9.54C9.76,10.37 10.78,9.5 12,9.5c0.7,0 1.32,0.28 1.77,0.73L14.83,9.17C14.1,8.45 13.1,8 12,8zM15.25,10L13,12.5h1.46C14.24,13.63 13.22,14.5 12,14.5c-0.7,0 -1.32,-0.28 -1.77,-0.73L9.17,14.83C9.9,15.55 10.9,16 12,16c2.05,0 3.74,-1.54 3.97,-3.5h1.53L15.25,10z")

val CallEndIcon: ImageVector = IconCatalog.fromPath(
        "call_end",
        "M12,9c-1.6,0 -3.15,0.25 -4.6,0.72v3.1c0,0.39 -0.23,0.74 -0.56,0.9 -0.98,0.49 -1.87,1.12 -2.66,1.85 -0.18,0.18 -0.43,0.28 -0.7,0.28 -0.28,0 -0.53,-0.11 -0.71,-0.29L0.29,13.08c-0.18,-0.17 -0.29,-0.42 -0.29,-0.7 0,-0.28 0.11,-0.53 0.29,-0.71C3.34,8.78 7.46,7 12,7s8.66,1.78 11.71,4.67c0.18,0.18 0.29,0.43 0.29,0.71 0,0.28 -0.11,0.53 -0.29,0.71l-2.48,2.48c-0.18,0.18 -0.43,0.29 -0.71,0.29 -0.27,0 -0.52,-0.11 -0.7,-0.28 -0.79,-0.74 -1.69,-1.36 -2.67,-1.85 -0.33,-0.16 -0.56,-0.5 -0.56,-0.9v-3.1C15.15,9.25 13.6,9 12,9z")

val ExpandedWidth = 108.dp
val ExpandedHeight = 160.dp

/** Audio output button. When only earpiece and speaker are available, tapping
 *  it swaps between the two; otherwise it opens a menu of the available routes. */
@Composable
fun AudioRouteButton(routes: AudioRouteState, onSelect: (AudioDevice) -> Unit) {
        // Both the icon choice and the click handler depend on current; routes is read again
        // inside the click lambda, so a tap uses whatever state this composition received.
        val current = routes.current
        var expanded by remember { mutableStateOf(false) }
        // Set equality, so the toggle mode applies only when exactly these two routes exist; for
        // example {EARPIECE, SPEAKER, BLUETOOTH} or {EARPIECE} both fall through to the menu.
        val speakerToggle = routes.available == setOf(AudioDevice.EARPIECE, AudioDevice.SPEAKER)
        Box {
                // In toggle mode the icon is always the speaker; the highlight from enabled shows
                // whether it is on.
                val icon = if (speakerToggle) {
                        SpeakerIcon
                } else {
                        when (current) {
                                AudioDevice.WIRED -> HeadsetIcon
                                AudioDevice.BLUETOOTH -> BluetoothIcon
                                AudioDevice.SPEAKER -> SpeakerIcon
                                else -> Icons.Filled.Call
                        }
                }
                // The menu-mode description appends current.label, so it names the active route.
                val description = if (!speakerToggle) {
                        "Pilih keluaran suara, sekarang " + current.label
                } else if (current == AudioDevice.SPEAKER) {
                        "Matikan pengeras"
                } else {
                        "Pengeras suara"
                }
                // The button is drawn highlighted for any route other than the earpiece, so
                // speaker, wired or Bluetooth output appears active.
                ToggleButton(
                        icon = icon,
                        description = description,
                        enabled = current != AudioDevice.EARPIECE,
                        onClick = {
                                if (speakerToggle) {
                                        // Flips between speaker and earpiece; any current route
                                        // other than SPEAKER selects SPEAKER.
                                        onSelect(
                                                if (routes.current == AudioDevice.SPEAKER) AudioDevice.EARPIECE
                                                else AudioDevice.SPEAKER
                                        )
                                } else {
                                        // Only opens the menu; the route changes when an item is
                                        // picked.
                                        expanded = true
                                }
                        },
                )
                // Lives in the same Box as the button, so the menu is anchored to it.
                DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                ) {
                        // Lists routes in the iteration order of the available set, including the
                        // current one. Picking an item closes the menu before reporting the
                        // choice.
                        routes.available.forEach { route ->
                                DropdownMenuItem(
                                        text = { Text(route.label) },
                                        onClick = {
                                                expanded = false
                                                onSelect(route)
                                        },
                                )
                        }
                }
        }
}

/**
 * Handles system integration first (back presses, foreground/background reports, the one-second
 * clock), then builds the status text, then either delegates to VideoCallContent or lays out the
 * audio screen.
 */
@Composable
fun CallScreen(
        state: CallUiState,
        onAccept: () -> Unit,
        onHangUp: () -> Unit,
        onToggleMute: () -> Unit,
        onToggleCamera: () -> Unit,
        onSwitchCamera: () -> Unit,
        onBackgroundChanged: (Boolean) -> Unit,
        session: WebRtcCall,
        audioRoutes: AudioRouteState,
        onSelectAudioRoute: (AudioDevice) -> Unit,
) {
        // Back presses are consumed while the call screen is shown.
        BackHandler {}
        // Reports the screen entering the foreground on ON_START and leaving it on ON_STOP, so
        // onBackgroundChanged gets false and then true as the activity is shown and hidden.
        LifecycleEventEffect(Lifecycle.Event.ON_START) { onBackgroundChanged(false) }
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) { onBackgroundChanged(true) }

        // Shared clock for the duration text; every write causes recomposition, so the status is
        // recomputed each tick.
        var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
        // Keyed on phase, so the coroutine restarts whenever the phase changes. When the phase
        // leaves ACTIVE, the old coroutine is cancelled at its delay, and the new one skips the
        // loop at once.
        LaunchedEffect(state.phase) {
                // Keeps the call timer ticking while the call is active.
                while (state.phase == CallStatus.ACTIVE) {
                        now = System.currentTimeMillis()
                        delay(1000)
                }
        }

        // The when covers every CallStatus value, so status is never null; IDLE gives an empty
        // line.
        val status = when (state.phase) {
                CallStatus.IDLE -> ""
                CallStatus.OUTGOING -> "Memanggil"
                CallStatus.INCOMING -> if (state.isVideo) "Panggilan video" else "Memanggil Anda"
                CallStatus.CONNECTING -> "Menyambungkan"
                CallStatus.ACTIVE -> if (state.reconnecting) {
                        "Menyambungkan ulang"
                } else {
                        // When connectedAt is missing, the start falls back to now and the text
                        // reads "0.00". Otherwise it grows every second with the ticking clock.
                        formatDuration(state.connectedAt ?: now, now)
                }
                // Prefers the end reason carried by the state and falls back to a fixed message.
                CallStatus.ENDED -> state.endReason ?: "Panggilan selesai"
        }

        // Incoming and ended video calls still use the audio layout below, so the accept/decline
        // row and the end message look the same for both call types.
        if (state.isVideo && state.phase != CallStatus.INCOMING && state.phase != CallStatus.ENDED) {
                VideoCallContent(
                        state,
                        status,
                        session,
                        onHangUp,
                        onToggleMute,
                        onToggleCamera,
                        onSwitchCamera,
                        audioRoutes,
                        onSelectAudioRoute,
                )
                // Early return: nothing from the audio layout is composed alongside the video
                // content.
                return
        }

        Column(
                modifier = Modifier
                        .fillMaxSize()
                        .background(CallBackground)
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
        ) {
                // Top spacing on top of the 24dp padding, which already sits inside the system-bar
                // insets.
                Spacer(Modifier.height(24.dp))
                // Long names wrap to at most two lines, centred.
                Text(
                        text = state.peerName,
                        color = CallPalette.OnDark,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        style = MaterialTheme.typography.displayLarge,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                        text = status,
                        color = CallPalette.Subtle,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                )
                // The pulse animates only while a call is ringing out or in. In other phases it
                // still takes its weighted space, keeping the controls pinned to the bottom.
                val ringing = state.phase == CallStatus.OUTGOING || state.phase == CallStatus.INCOMING
                // weight(1f) makes the pulse absorb all free vertical space between the status
                // text and the button row.
                RingingPulse(
                        Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .padding(vertical = 32.dp),
                        ringing,
                )
                // Three bottom rows: accept/decline for incoming calls, an empty spacer for ended
                // calls, and mic/route/hang-up for every other phase, including outgoing,
                // connecting and active.
                when (state.phase) {
                        CallStatus.INCOMING -> Row(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 16.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                        ) {
                                // ActionButton's third argument is the circle fill and the fourth
                                // is the icon tint, so this is a hang-up-coloured circle with a
                                // light icon.
                                ActionButton(CallEndIcon, "Tolak", CallPalette.HangUp, CallPalette.OnDark, ButtonSize, onHangUp)
                                // The accept icon follows the call type: a camera for video calls,
                                // a phone otherwise.
                                ActionButton(
                                        if (state.isVideo) IconCatalog.videocam else Icons.Filled.Call,
                                        "Terima",
                                        CallPalette.Accept,
                                        CallPalette.OnDark,
                                        ButtonSize,
                                        onAccept,
                                )
                        }

                        // Same size as a button, so the name and status do not shift when the call
                        // ends.
                        CallStatus.ENDED -> Spacer(Modifier.size(ButtonSize))

                        else -> Row(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 16.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically,
                        ) {
                                // Same three controls as the video bar, minus the camera buttons.
                                CallMicButton(state, onToggleMute)
                                AudioRouteButton(audioRoutes, onSelectAudioRoute)
                                ActionButton(
                                        CallEndIcon,
                                        "Tutup panggilan",
                                        CallPalette.HangUp,
                                        CallPalette.OnDark,
                                        ButtonSize,
                                        onHangUp,
                                )
                        }
                }
        }
}

/** Shown instead of a camera feed: the profile picture with a small
 *  camera-off badge, or a large badge when there is no picture. */
@Composable
@JvmName("CallHeader")
fun CameraOffPlaceholder(imageUrl: String?, name: String?, size: Dp, description: String) {
        // The description sits on the wrapper Box; the inner badge Icon passes null, so screen
        // readers get a single label.
        Box(modifier = Modifier.semantics { contentDescription = description }) {
                // With a picture, the badge is a corner overlay at 34% of the avatar size (for
                // example 100dp gives a 34dp badge); without one, the badge fills the full size.
                if (imageUrl != null) {
                        ProfileAvatar(imageUrl = imageUrl, size = size, name = name)
                        Avatar(0.34f * size, Modifier.align(Alignment.BottomEnd))
                } else {
                        Avatar(size)
                }
        }
}

/**
 * Round camera-off badge: a Subtle-coloured circle with a 2dp light ring and a VideoOffIcon at 55%
 * of the diameter (44dp gives about 24.2dp).
 */
@Composable
@JvmName("Avatar")
fun Avatar(size: Dp, modifier: Modifier = Modifier) {
        Box(
                modifier = modifier
                        .size(size)
                        .background(CallPalette.Subtle, CircleShape)
                        .border(2.dp, CallPalette.OnDark.copy(alpha = 0.9f), CircleShape),
                contentAlignment = Alignment.Center,
        ) {
                // Decorative only; callers such as CameraOffPlaceholder supply the accessible
                // description.
                Icon(
                        imageVector = VideoOffIcon,
                        contentDescription = null,
                        modifier = Modifier.size(0.55f * size),
                        tint = CallPalette.OnDark,
                )
        }
}

/**
 * Thin adapter so both layouts drive the mic button from CallUiState.muted.
 */
@Composable
fun CallMicButton(state: CallUiState, onToggleMute: () -> Unit) {
        MicButton(state.muted, onToggleMute)
}

/** “Active” mic toggle. */
@Composable
fun MicButton(enabled: Boolean, onClick: () -> Unit) {
        // Passes muted as enabled, so a muted mic shows the highlighted look with the mic-off icon
        // and a label for turning the mic back on; unmuted shows the plain look.
        ToggleButton(
                icon = if (enabled) MicOffIcon else IconCatalog.mic,
                description = if (enabled) "Nyalakan mikrofon" else "Bisukan",
                enabled = enabled,
                onClick = onClick,
        )
}

/**
 * Circular clickable Surface. The parameter called tint fills the circle, and the one called
 * background colours the icon.
 */
@Composable
@JvmName("ActionButton")
fun ActionButton(
        icon: ImageVector,
        description: String,
        tint: Color,
        background: Color,
        size: Dp,
        onClick: () -> Unit,
) {
        // Surface with onClick supplies the click handling and ripple, clipped to the circle.
        Surface(
                onClick = onClick,
                modifier = Modifier.size(size),
                shape = CircleShape,
                color = tint,
        ) {
                Box(contentAlignment = Alignment.Center) {
                        // The icon is half the button diameter: 76dp gives 38dp, 44dp gives 22dp
                        // and 60dp gives 30dp.
                        Icon(
                                imageVector = icon,
                                contentDescription = description,
                                modifier = Modifier.size(
                                        0.5f
                                                .times(size),
                                ),
                                tint = background,
                        )
                }
        }
}

/**
 * Small 44dp control with two looks. enabled = true draws a Subtle circle with an OnSubtle icon;
 * false draws a faint 14%-alpha circle with an OnDark icon. The button is clickable either way;
 * enabled only changes colours.
 */
@Composable
fun ToggleButton(
        icon: ImageVector,
        description: String,
        enabled: Boolean,
        onClick: () -> Unit
) {
        // Named arguments are used here because ActionButton's colour parameters are easy to mix
        // up.
        ActionButton(
                icon = icon,
                description = description,
                tint = if (enabled) {
                        CallPalette.Subtle
                } else {
                        CallPalette.OnDark.copy(alpha = 0.14f)
                },
                background = if (enabled) {
                        CallPalette.OnSubtle
                } else {
                        CallPalette.OnDark
                },
                size = 44.dp,
                onClick = onClick,
        )
}

@Composable
fun VideoCallContent(
        state: CallUiState,
        status: String,
        session: WebRtcCall,
        onHangUp: () -> Unit,
        onToggleMute: () -> Unit,
        onToggleCamera: () -> Unit,
        onSwitchCamera: () -> Unit,
        audioRoutes: AudioRouteState,
        onSelectAudioRoute: (AudioDevice) -> Unit,
) {
        // Local camera state, the remote feed flag and the user's swap choice together decide
        // which feed fills the screen and what the tile shows.
        val cameraOn = state.cameraEnabled
        // The remote feed is drawn only once the call is ACTIVE and the state says remote video is
        // present; during OUTGOING or CONNECTING there is no full-screen renderer.
        val showRemote = state.phase == CallStatus.ACTIVE && state.remoteVideo
        // The MutableState is kept as well as its value so it can be handed to VideoTileContent,
        // which can flip it.
        val swappedState = remember { mutableStateOf(false) }
        val swapped by swappedState
        // A swap makes sense only when both feeds exist. If the camera goes off while swapped, the
        // flag stays set, so the swap returns when the camera comes back.
        val showBoth = showRemote && cameraOn
        // When swapped, the local camera fills the screen instead of the remote feed.
        val localFullScreen = swapped && showBoth

        // Full-screen video comes first in the Box so the overlay Column draws on top of it.
        Box(
                modifier = Modifier
                        .fillMaxSize()
                        .background(CallBackground),
        ) {
                // key forces a fresh AndroidView when the feed changes. The old renderer's
                // onRelease unbinds its sink and the new factory binds the other one, instead of
                // reusing one view for both sinks.
                key(localFullScreen) {
                        // When neither branch matches (camera-only before the remote feed arrives,
                        // or no video at all), only the call background is shown full-screen.
                        if (localFullScreen) {
                                // The local feed is mirrored as the state says; the remote branch
                                // below is never mirrored.
                                VideoRenderer(
                                        session,
                                        session::setLocalSink,
                                        session::removeLocalSink,
                                        RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                                        state.localMirrored,
                                        false,
                                        Modifier.fillMaxSize(),
                                )
                        } else if (showRemote) {
                                // Remote feed, scaled to fill and cropped rather than letterboxed.
                                VideoRenderer(
                                        session,
                                        session::setRemoteSink,
                                        session::removeRemoteSink,
                                        RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                                        false,
                                        false,
                                        Modifier.fillMaxSize(),
                                )
                        }
                }

                // Overlay respects system bars; the feed beneath is drawn edge to edge.
                Column(
                        modifier = Modifier
                                .fillMaxSize()
                                .statusBarsPadding()
                                .navigationBarsPadding()
                                .padding(16.dp),
                ) {
                        // Dimmed card at the top keeps the name and status readable over bright
                        // video.
                        Column(
                                modifier = Modifier
                                        .background(DimmedColor, MaterialTheme.shapes.medium)
                                        .padding(horizontal = 12.dp, vertical = 8.dp),
                        ) {
                                // Single line here, unlike the two-line name on the audio layout,
                                // so the card stays compact.
                                Text(
                                        text = state.peerName,
                                        color = CallPalette.OnDark,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.titleMedium,
                                )
                                Text(
                                        text = status,
                                        color = CallPalette.Subtle,
                                        style = MaterialTheme.typography.bodyMedium,
                                )
                        }

                        // BoxWithConstraints exposes the space left between the card and the
                        // control bar; VideoTileContent's returned lambda is invoked in this scope
                        // so the tile can size itself from those constraints.
                        BoxWithConstraints(
                                modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                        ) {
                                // The tile shows the other feed; tapping it swaps the two.
                                VideoTileContent(state, localFullScreen, session, swapped, swappedState).invoke(this)
                        }

                        // Pill-shaped dimmed control bar at the bottom.
                        Row(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .background(DimmedColor, RoundedCornerShape(40.dp))
                                        .padding(horizontal = 8.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically,
                        ) {
                                CallMicButton(state, onToggleMute)
                                AudioRouteButton(audioRoutes, onSelectAudioRoute)
                                // Highlighted only while the camera is off, like the muted mic, so
                                // active toggles mark states that need attention.
                                ToggleButton(
                                        icon = if (cameraOn) IconCatalog.videocam else VideoOffIcon,
                                        description = if (cameraOn) "Matikan kamera" else "Nyalakan kamera",
                                        enabled = !cameraOn,
                                        onClick = onToggleCamera,
                                )
                                // Always drawn in the plain look, as it is an action, not an
                                // on/off state.
                                ToggleButton(FlipCameraIcon, "Balik kamera", false, onSwitchCamera)
                                // 60dp hang-up, smaller than the 76dp one on the audio layout so
                                // it fits in the bar.
                                ActionButton(
                                        CallEndIcon,
                                        "Tutup panggilan",
                                        CallPalette.HangUp,
                                        CallPalette.OnDark,
                                        60.dp,
                                        onHangUp,
                                )
                        }
                }
        }
}

/** Hosts a WebRTC [SurfaceViewRenderer]; [bind] attaches it as a video sink
 *  when it is created and [unbind] detaches it when the view is released. */
@Composable
fun VideoRenderer(
        session: WebRtcCall,
        bind: (VideoSink) -> Unit,
        unbind: (VideoSink) -> Unit,
        scaling: RendererCommon.ScalingType,
        mirror: Boolean,
        overlay: Boolean,
        modifier: Modifier,
) {
        // The factory runs once per AndroidView instance, so scaling, overlay order and the sink
        // binding are fixed at creation; only mirror is re-applied by update on each
        // recomposition.
        AndroidView(
                factory = { context ->
                        SurfaceViewRenderer(context).apply {
                                // Initialises the renderer with the session's EGL context, with no
                                // renderer-events listener, before it is bound as a sink.
                                init(session.eglContext, null)
                                setScalingType(scaling)
                                // Renderers that overlay another SurfaceView pass true so they
                                // stack above it.
                                setZOrderMediaOverlay(overlay)
                                // Binding comes last, so frames only arrive at a fully configured
                                // view.
                                bind(this)
                        }
                },
                modifier = modifier,
                onRelease = {
                        unbind(it)
                        it.release()
                },
                update = { it.setMirror(mirror) },
        )
}

/** Elapsed call time as minutes and zero-padded seconds, e.g. "3.07". */
fun formatDuration(startedAtMs: Long, nowMs: Long): String {
        // The difference is truncated to whole seconds and clamped, so a clock that runs backwards
        // shows "0.00" rather than a negative time.
        val elapsed = ((nowMs - startedAtMs) / 1000).coerceAtLeast(0L)
        // Minutes are not rolled into hours: 3,725,000 ms is 3725 s, which gives 62 min 5 s, or
        // "62.05"; 59,999 ms gives "0.59".
        return "%d.%02d".format(elapsed / 60, elapsed % 60)
}
