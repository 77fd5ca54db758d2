package app.call

import app.zenveren.AppUiTest
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Vibrator
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.zenveren.CallSide
import app.zenveren.ZenverenApp
import app.zenveren.befriend
import app.zenveren.eventually
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnection

/** Calls from the program's start (J18, J19): the app calls Sari, whose phone runs the call part of init(). */
class CallTest : AppUiTest() {
    /** An account made on the welcome screen, befriended with Sari; returns the app, Sari's call side and her id. */
    private fun signUpWithSari(): Triple<ZenverenApp, CallSide, String> {
        val app = ui.activity.application as ZenverenApp
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        signUp()
        val (sari, pin) = secondAccount("Sari", "sari-panggilan.db")
        return runBlocking(Dispatchers.IO) {
            val side = CallSide(app, sari)
            Triple(app, side, befriend(app.messenger, sari.account, pin, "Sari"))
        }
    }

    @Test
    fun voiceCallIsAnsweredMutedAndHungUp() {
        val (app, sari, _) = signUpWithSari()
        waitFor("Sari")
        ui.onAllNodes(hasText("Sari")).onFirst().performClick()
        ui.onNodeWithContentDescription("Panggilan suara").performClick()

        waitFor("Memanggil")
        ui.waitUntil(20_000) { sari.calls.state.value?.phase == CallStatus.INCOMING }
        assertEquals(CallStatus.OUTGOING, app.callManager().state.value?.phase)
        sari.calls.accept()
        // The stand-in engine sets both descriptions but carries no media, so ICE stays at checking: CONNECTING.
        ui.waitUntil(20_000) {
            listOf(app.callManager(), sari.calls).all {
                it.state.value?.phase == CallStatus.CONNECTING &&
                    it.engine.peerConnection?.signalingState() == PeerConnection.SignalingState.STABLE &&
                    it.engine.peerConnection?.remoteDescription != null
            }
        }

        waitFor("Menyambungkan")
        ui.onNodeWithContentDescription("Bisukan").performClick()
        ui.waitUntil(20_000) { app.callManager().state.value.muted && app.callManager().connection.audioMuted }
        ui.onNodeWithContentDescription("Tutup panggilan").performClick()
        ui.waitUntil(20_000) { sari.calls.state.value?.phase == CallStatus.ENDED }
        assertEquals("Panggilan selesai", sari.calls.state.value?.endReason)
        assertEquals(CallStatus.ENDED, app.callManager().state.value?.phase)
        assertEquals(null, sari.calls.engine.peerConnection)
    }

    @Test
    fun incomingCallRingsAndIsAnswered() {
        val (app, sari, _) = signUpWithSari()
        sari.calls.startCall(runBlocking(Dispatchers.IO) { app.messenger.localId() }, false)

        waitFor("Memanggil Anda")
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        val ringing = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("incoming_calls" to "Sari", ringing.channelId to ringing.extras.getString(Notification.EXTRA_TITLE))
        ui.onNodeWithContentDescription("Terima").performClick()
        ui.waitUntil(20_000) { sari.calls.engine.peerConnection?.remoteDescription != null }
        assertEquals(CallStatus.CONNECTING, app.callManager().state.value.phase)
        assertFalse(vibrator.isVibrating)

        sari.calls.endCall(null)
        ui.waitUntil(20_000) { app.callManager().state.value.phase == CallStatus.ENDED }
        assertEquals(null, app.callManager().engine.peerConnection)
    }

    @Test
    fun groupCallIsJoinedAndLeft() {
        val (app, sari, sariId) = signUpWithSari()
        val groupId = runBlocking(Dispatchers.IO) {
            val id = app.messenger.createGroup("Keluarga", listOf(sariId))
            val phone = phones.single()
            eventually { phone.db.groupDao().getGroup(id) }
            phone.account.joinGroup(id)
            eventually { app.database().groupDao().getMemberByKey(id, sariId)?.takeIf { !it.pending } }
            id
        }
        waitFor("Keluarga")
        ui.onAllNodes(hasText("Keluarga")).onFirst().performClick()
        ui.onNodeWithContentDescription("Panggilan suara").performClick()

        ui.waitUntil(20_000) { sari.groupCalls.callState.value.phase == CallStatus.INCOMING }
        val invite = sari.groupCalls.callState.value
        assertEquals(groupId to "Keluarga", invite.groupId to invite.groupName)
        assertEquals(app.groupCalls.callState.value.callId, invite.callId)
        sari.groupCalls.accept()
        ui.waitUntil(20_000) {
            val ours = app.groupCalls.peers.keys.toList() == listOf(sariId)
            val theirs = sari.groupCalls.peers.size == 1
            ours && theirs && listOf(app.groupCalls, sari.groupCalls).all { s ->
                s.peers.keys.all { runCatching { s.media.getPeerConnection(it).signalingState() == PeerConnection.SignalingState.STABLE }.getOrDefault(false) }
            }
        }

        app.groupCalls.leave()
        ui.waitUntil(20_000) { sari.groupCalls.callState.value.phase == CallStatus.ENDED }
        assertEquals(CallStatus.ENDED, app.groupCalls.callState.value.phase)
        assertEquals(false, sari.groupCalls.media.active)
    }
}
