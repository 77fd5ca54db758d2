/*
 * Draws the call screen from a GroupCallState snapshot. It shows a header with the group name and
 * a phase-dependent status line, a two-column grid of participant tiles, and a control bar whose
 * buttons depend on the phase and on whether the call has video. Every action leaves through the
 * callbacks passed in; the composables keep only UI state, such as the one-second clock for the
 * call timer and the picker's selection and query. Participant video reaches the screen through
 * VideoSinkBinder pairs remembered per peer and passed to VideoRenderer. showContactPicker copies
 * its result back into the caller's MutableSet before calling onClick.
 */
package app.zenveren.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import app.call2.CallPickerLambda
import app.chat.ChatUtils
import app.call.AudioDevice
import app.call.AudioRouteState
import app.call.CallCandidate
import app.call.CallState
import app.call.CallStatus
import app.call.GroupCallManager
import app.call.GroupCallPeer
import app.call.GroupCallState
import app.call.WebRtcCall
import app.call.invitation
import kotlinx.coroutines.delay
import org.webrtc.RendererCommon
import org.webrtc.VideoSink

/** Layar panggilan grup: satu ubin per peserta, tombol panggilan, dan pemilih untuk menambah orang. */
object CallComposables {
    @JvmStatic
    @Composable
    fun CallScreen(
        state: GroupCallState,
        onAccept: () -> Unit,
        onLeave: () -> Unit,
        onToggleMute: () -> Unit,
        onToggleCamera: () -> Unit,
        onSwitchCamera: () -> Unit,
        onBackgroundChanged: (Boolean) -> Unit,
        picker: @Composable () -> Unit,
        onShowPicker: (Boolean) -> Unit,
        session: WebRtcCall,
        media: GroupCallManager,
        audioRoutes: AudioRouteState,
        onSelectAudioRoute: (AudioDevice) -> Unit,
    ) {
        // An empty handler consumes system back, so the back gesture does not leave the call
        // screen while it is shown.
        BackHandler {}
        // ON_START reports false and ON_STOP reports true through onBackgroundChanged, tracking
        // whether the screen is in the background.
        LifecycleEventEffect(Lifecycle.Event.ON_START) { onBackgroundChanged(false) }
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) { onBackgroundChanged(true) }
        // produceState restarts whenever phase changes. While the phase is ACTIVE it refreshes now
        // every second; otherwise the loop exits and now keeps its last value.
        val now by produceState(System.currentTimeMillis(), state.phase) {
            while (state.phase == CallStatus.ACTIVE) {
                value = System.currentTimeMillis()
                delay(1000)
            }
        }
        // This when is exhaustive over CallStatus with no else branch, so a new status must get
        // its own label here.
        val status = when (state.phase) {
            CallStatus.INCOMING -> state.invitation
            // When connectedAt is null, now is passed as both start and end.
            CallStatus.ACTIVE -> formatDuration(state.connectedAt ?: now, now)
            CallStatus.ENDED -> state.endReason ?: "Panggilan selesai"
            CallStatus.OUTGOING -> "Memanggil"
            CallStatus.CONNECTING -> "Menyambungkan"
            CallStatus.IDLE -> ""
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(CallBackground)
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusLabel(state.groupName) {
                Text(status, color = CallPalette.Subtle, style = MaterialTheme.typography.titleMedium)
            }
            // Fixed at two columns; weight(1f) lets the grid take the height left between the
            // header and the buttons.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f).fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keys come from PropertyGetter(4). The !! throws if it yields null, and
                // LazyVerticalGrid requires keys to be unique among peers.
                items(state.peers, key = { PropertyGetter(4).invoke(it)!! }) { peer -> ParticipantTile(peer, state.video, session, media) }
            }
            when (state.phase) {
                CallStatus.INCOMING -> Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    ActionButton(CallEndIcon, "Tolak", CallPalette.HangUp, CallPalette.OnDark, ButtonSize, onLeave)
                    val icon = if (state.video) IconCatalog.videocam else Icons.Filled.Call
                    ActionButton(icon, "Terima", CallPalette.Accept, CallPalette.OnDark, ButtonSize, onAccept)
                }
                // Keeps a ButtonSize gap where the buttons were once the call has ended.
                CallStatus.ENDED -> Spacer(Modifier.size(ButtonSize))
                else -> Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DimmedColor, RoundedCornerShape(40.dp))
                        .padding(horizontal = 8.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MicButton(state.muted, onToggleMute)
                    AudioRouteButton(audioRoutes, onSelectAudioRoute)
                    // The camera buttons appear only on video calls.
                    if (state.video) {
                        ToggleButton(
                            icon = if (state.cameraOn) IconCatalog.videocam else VideoOffIcon,
                            description = if (state.cameraOn) "Matikan kamera" else "Nyalakan kamera",
                            enabled = !state.cameraOn,
                            onClick = onToggleCamera,
                        )
                        ToggleButton(FlipCameraIcon, "Balik kamera", false, onSwitchCamera)
                    }
                    // Only reports a request through onShowPicker(true); whether picker() draws
                    // anything is up to the caller.
                    ToggleButton(Icons.Filled.Add, "Tambah orang", false) { onShowPicker(true) }
                    ActionButton(CallEndIcon, "Tinggalkan panggilan", CallPalette.HangUp, CallPalette.OnDark, 60.dp, onLeave)
                }
            }
        }
        // Composed after the column and outside it, so whatever the picker draws takes no space in
        // the layout.
        picker()
    }

    /** Satu peserta: videonya bila kamera menyala pada panggilan video, selain itu nama dan statusnya. */
    @JvmStatic
    @Composable
    fun ParticipantTile(peer: GroupCallPeer, video: Boolean, session: WebRtcCall, media: GroupCallManager) {
        // Branch order sets precedence: a reconnecting peer shows that status whatever its
        // CallState is.
        val status = when {
            peer.reconnecting -> "Menyambungkan ulang"
            peer.status == CallState.RINGING -> "Berdering"
            peer.status == CallState.ACTIVE -> "Tersambung"
            else -> "Menyambungkan"
        }
        Box(
            modifier = Modifier
                .aspectRatio(0.75f)
                .clip(RoundedCornerShape(12.dp))
                .background(DimmedColor)
                .semantics { contentDescription = peer.name },
            contentAlignment = Alignment.Center,
        ) {
            if (video && peer.cameraOn) {
                // remember(peer.id) keeps one binder pair per peer, so recompositions hand
                // VideoRenderer the same attach and detach callbacks; a new peer id creates new
                // ones.
                VideoView(session, remember(peer.id) { VideoSinkBinder(media, peer, 0) }, remember(peer.id) { VideoSinkBinder(media, peer, 1) }, false)
            } else {
                // Without video, or with the peer's camera off, the tile shows an avatar instead.
                Avatar(56.dp)
            }
            Column(Modifier.align(Alignment.BottomStart).padding(8.dp)) {
                Text(peer.name, color = CallPalette.OnDark, maxLines = 1, style = MaterialTheme.typography.titleSmall)
                Text(status, color = CallPalette.Subtle, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    @JvmStatic
    @Composable
    fun VideoView(session: WebRtcCall, attach: (VideoSink) -> Any?, detach: (VideoSink) -> Any?, mirror: Boolean) {
        // SCALE_ASPECT_FILL fills the tile and crops the overflow rather than letterboxing.
        VideoRenderer(session, { attach(it) }, { detach(it) }, RendererCommon.ScalingType.SCALE_ASPECT_FILL, mirror, false, Modifier.fillMaxSize())
    }

    /** Judul panggilan dengan [content] di bawahnya. */
    @JvmStatic
    @Composable
    fun StatusLabel(text: String, content: @Composable () -> Unit = {}) {
        Column(
            modifier = Modifier
                .background(DimmedColor, MaterialTheme.shapes.medium)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Long titles are cut at two lines.
            Text(text, color = CallPalette.OnDark, textAlign = TextAlign.Center, maxLines = 2, style = MaterialTheme.typography.titleLarge)
            content()
        }
    }

    /**
     * Pemilih kontak untuk panggilan: [items] yang bisa dipilih ([CallCandidate]), paling banyak [count] sekaligus;
     * [selection] menyimpan id terpilih, [onClick] menutupnya dengan pilihan itu. Yang ada di [extras] tidak ditawarkan.
     */
    @JvmStatic
    @Composable
    fun showContactPicker(title: String, items: List<*>, count: Int, selection: MutableSet<String>, onClick: () -> Unit, extras: List<*> = emptyList<String>()) {
        // remember has no key, so selection is copied once on first composition; later changes to
        // the caller's set do not reach this state.
        val selected = remember { mutableStateOf<Any?>(selection.toSet()) }
        val query = remember { mutableStateOf<Any?>("") }
        // Read during composition, so the Invite button's enabled state follows changes to
        // selected.
        val picked = selected.value as Set<*>
        // close clears the caller's set, refills it only on Invite, then calls onClick. onClick
        // therefore sees the picks after Invite and an empty set after cancel or dismiss.
        val close = { invite: Boolean ->
            selection.clear()
            if (invite) picked.forEach { selection.add(it as String) }
            onClick()
        }
        Dialog(onDismissRequest = { close(false) }) {
            Column(Modifier.background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.large).padding(16.dp)) {
                Text(title, style = MaterialTheme.typography.titleLarge)
                // Entries that are not CallCandidate, or whose id is in extras, are dropped, so
                // people already in the call are not offered.
                val candidates = items.filterIsInstance<CallCandidate>().filter { it.id !in extras }
                // Only the name is matched against the query; the third argument is null.
                val contacts = candidates.filter { ChatUtils.matchesSearch(query.value as String, it.name, null) }
                // The first commit's picker body: header, search bar, contact rows (CallPickerLambda's default tag).
                CallPickerLambda(candidates, count, contacts, LocalAppColors.current, selected, query).invoke(currentComposer, 0)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { close(false) }) { Text("Batal") }
                    // Disabled until at least one contact is picked.
                    TextButton(onClick = { close(true) }, enabled = picked.isNotEmpty()) { Text("Undang") }
                }
            }
        }
    }
}
