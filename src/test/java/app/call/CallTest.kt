package app.call

import app.zenveren.AppUiTest
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Vibrator
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.zenveren.CallSide
import app.zenveren.ZenverenApp
import app.zenveren.ui3.CallComposables
import app.zenveren.befriend
import app.zenveren.eventually
import history.CallEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.webrtc.PeerConnection

/** Calls from the program's start: the app calls Sari, whose phone runs the call part of init(). */
class CallTest : AppUiTest() {
    /** An account made on the welcome screen with [granted], befriended with Sari; returns the app, Sari's call side and her id. */
    private fun signUpWithSari(granted: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)): Triple<ZenverenApp, CallSide, String> {
        val app = ui.activity.application as ZenverenApp
        shadowOf(app).grantPermissions(*granted)
        signUp()
        val (sari, sariId) = friend(app, "Sari")
        return Triple(app, sari, sariId)
    }

    /** A second account [name] befriended with the app; returns its call side and id. */
    private fun friend(app: ZenverenApp, name: String): Pair<CallSide, String> {
        val (phone, pin) = secondAccount(name, "${name.lowercase()}-panggilan.db")
        return runBlocking(Dispatchers.IO) { CallSide(app, phone) to befriend(app.messenger, phone.account, pin, name) }
    }

    /** A group [name] that the app makes with [members] (the phones in order), who all join; returns its id. */
    private fun groupWith(app: ZenverenApp, name: String, members: List<String>): String = runBlocking(Dispatchers.IO) {
        val id = app.messenger.createGroup(name, members)
        for ((phone, memberId) in phones.zip(members)) {
            eventually { phone.db.groupDao().getMemberByKey(id, memberId) }
            phone.account.joinGroup(id)
            eventually { app.database().groupDao().getMemberByKey(id, memberId)?.takeIf { !it.pending } }
        }
        id
    }

    @Test
    fun voiceCallIsAnsweredMutedAndHungUp() {
        val (app, sari, sariId) = signUpWithSari()
        waitFor("Sari")
        ui.onAllNodes(hasText("Sari")).onFirst().performClick()
        tap(hasContentDescription("Panggil"))

        waitFor("Memanggil")
        ui.waitUntil(20_000) { sari.calls.state.value.phase == CallStatus.INCOMING }
        assertEquals(CallStatus.OUTGOING, app.callManager().state.value.phase)
        sari.calls.accept()
        // The stand-in engine sets both descriptions but carries no media, so ICE stays at checking: CONNECTING.
        ui.waitUntil(20_000) {
            listOf(app.callManager(), sari.calls).all {
                it.state.value.phase == CallStatus.CONNECTING &&
                    it.engine.peerConnection?.signalingState() == PeerConnection.SignalingState.STABLE &&
                    it.engine.peerConnection?.remoteDescription != null
            }
        }

        waitFor("Menyambungkan")
        ui.onNodeWithContentDescription("Bisukan").performClick()
        ui.waitUntil(20_000) { app.callManager().state.value.muted && app.callManager().connection.audioMuted }
        ui.onNodeWithContentDescription("Tutup panggilan").performClick()
        ui.waitUntil(20_000) { listOf(app.callManager(), sari.calls).all { it.state.value.phase == CallStatus.ENDED } }
        assertEquals("Panggilan selesai", sari.calls.state.value.endReason)
        assertEquals(null, sari.calls.engine.peerConnection)
        ui.waitUntil(20_000) { app.callHistory.state.value.isNotEmpty() }
        assertEquals(listOf(CallEntry(sariId, "Sari", outgoing = true, startedAt = 0)), app.callHistory.state.value.map { it.copy(startedAt = 0) })
    }

    @Test
    fun incomingCallRingsAndIsAnswered() {
        val (app, sari, sariId) = signUpWithSari()
        val appId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        sari.calls.startCall(appId, false)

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
        // A call back while the ended one still shows rings; it is not refused as busy.
        sari.calls.startCall(appId, false)
        ui.waitUntil(20_000) { app.callManager().state.value.phase == CallStatus.INCOMING }
        ui.waitUntil(20_000) { app.callHistory.state.value.isNotEmpty() }
        assertEquals(listOf(CallEntry(sariId, "Sari", outgoing = false, startedAt = 0)), app.callHistory.state.value.map { it.copy(startedAt = 0) })
    }

    @Test
    fun incomingVideoCallAsksForTheCameraAndIsAnsweredWithoutIt() {
        val (app, sari, _) = signUpWithSari(arrayOf(Manifest.permission.RECORD_AUDIO))
        sari.calls.startCall(runBlocking(Dispatchers.IO) { app.messenger.localId() }, true)

        waitFor("Panggilan video")
        ui.onNodeWithContentDescription("Terima").performClick()
        val asked = shadowOf(ui.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(CallStatus.INCOMING, app.callManager().state.value.phase)
        ui.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ui.waitUntil(20_000) { sari.calls.engine.peerConnection?.remoteDescription != null }
        assertEquals(CallStatus.CONNECTING, app.callManager().state.value.phase)
    }

    @Test
    fun anIncomingCallWhoseMicrophoneIsRefusedIsDeclined() {
        val (app, sari, _) = signUpWithSari(emptyArray())
        sari.calls.startCall(runBlocking(Dispatchers.IO) { app.messenger.localId() }, false)

        waitFor("Memanggil Anda")
        ui.onNodeWithContentDescription("Terima").performClick()
        val asked = shadowOf(ui.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        ui.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ui.waitUntil(20_000) { sari.calls.state.value.phase == CallStatus.ENDED }
        assertEquals("Panggilan butuh izin mikrofon. Izinkan di Setelan.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVideoCallWhoseCameraIsRefusedDoesNotStart() {
        val (app) = signUpWithSari(arrayOf(Manifest.permission.RECORD_AUDIO))
        waitFor("Sari")
        ui.onAllNodes(hasText("Sari")).onFirst().performClick()
        tap(hasContentDescription("Panggilan video"))
        val asked = shadowOf(ui.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        ui.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ui.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Panggilan video butuh izin kamera." }
        assertEquals(CallStatus.IDLE, app.callManager().state.value.phase)
    }

    @Test
    fun videoCallSwitchesAndTurnsOffTheCamera() {
        val (app, sari, _) = signUpWithSari()
        addCameras(app)
        waitFor("Sari")
        ui.onAllNodes(hasText("Sari")).onFirst().performClick()
        tap(hasContentDescription("Panggilan video"))
        ui.waitUntil(20_000) { sari.calls.state.value.phase == CallStatus.INCOMING }
        sari.calls.accept()
        ui.waitUntil(20_000) { sari.calls.state.value.run { phase == CallStatus.CONNECTING && remoteVideo } }

        ui.onNodeWithContentDescription("Balik kamera").performClick()
        ui.waitUntil(20_000) { !app.callManager().state.value.isFrontCamera }
        ui.onNodeWithContentDescription("Matikan kamera").performClick()
        ui.waitUntil(20_000) { !sari.calls.state.value.remoteVideo }
        assertFalse(app.callManager().state.value.cameraEnabled)
    }

    /** A front and a back camera on the device. */
    private fun addCameras(app: ZenverenApp) {
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_FRONT, "1" to CameraCharacteristics.LENS_FACING_BACK)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            cameras.addCamera(id, characteristics)
        }
    }

    /** The app calls Sari, she answers, and the app's ICE reports connected (the stand-in engine never does). */
    private fun connectedCallWithSari(video: Boolean): Pair<ZenverenApp, CallSide> {
        val (app, sari, sariId) = signUpWithSari()
        if (video) addCameras(app)
        app.callManager().startCall(sariId, video)
        ui.waitUntil(20_000) { sari.calls.state.value.phase == CallStatus.INCOMING }
        sari.calls.accept()
        ui.waitUntil(20_000) { app.callManager().state.value.phase == CallStatus.CONNECTING }
        app.callManager().connection.listener.onConnected()
        ui.waitUntil(20_000) { app.callManager().state.value.phase == CallStatus.ACTIVE }
        return app to sari
    }

    @Test
    fun aLostPathIsRecoveredInsteadOfEndingTheCall() {
        val (app, sari) = connectedCallWithSari(false)
        app.callManager().connection.listener.onDisconnected()
        waitFor("Menyambungkan ulang")
        assertEquals(CallStatus.ACTIVE to true, app.callManager().state.value.let { it.phase to it.reconnecting })
        assertEquals(CallStatus.CONNECTING, sari.calls.state.value.phase)
    }

    @Test
    fun aVideoCallShowsTheOtherFeedInATileThatSwapsOnTap() {
        val (app) = connectedCallWithSari(true)
        ui.waitUntil(20_000) { app.callManager().state.value.showPip }
        tap(hasContentDescription("Tukar tampilan video"))
        ui.onNodeWithContentDescription("Tukar tampilan video").assertIsSelected()
    }

    @Test
    fun aGroupCallNobodyAnswersEnds() {
        val (app, sari, sariId) = signUpWithSari()
        val groupId = groupWith(app, "Kantor", listOf(sariId))
        app.groupCalls.startCall(groupId, "Kantor", listOf(sariId), false)
        ui.waitUntil(20_000) { sari.groupCalls.callState.value.phase == CallStatus.INCOMING }
        app.groupCalls.startRingTimeout(0)
        ui.waitUntil(20_000) { app.groupCalls.callState.value.phase == CallStatus.ENDED }
        assertEquals("Tidak ada yang menjawab", app.groupCalls.callState.value.endReason)
        assertEquals(listOf(sariId), app.groupCalls.callState.value.departed.map { it.id })
    }

    @Test
    fun aGroupCallAddsSomeoneFromItsPicker() {
        val (app, sari, sariId) = signUpWithSari()
        val (budi, budiId) = friend(app, "Budi")
        val groupId = groupWith(app, "Kantor", listOf(sariId, budiId))
        app.groupCalls.startCall(groupId, "Kantor", listOf(sariId), false)
        ui.waitUntil(20_000) { sari.groupCalls.callState.value.phase == CallStatus.INCOMING }
        sari.groupCalls.accept()
        ui.waitUntil(20_000) { sariId in app.groupCalls.peers.keys }

        tap(hasContentDescription("Tambah orang"))
        waitFor("Budi")
        ui.onNode(isToggleable()).performClick()
        waitFor("Panggilan paling banyak 6 orang termasuk Anda. Terpilih 1 dari 4.")
        ui.onNodeWithText("Undang").performClick()
        ui.waitUntil(20_000) { budi.groupCalls.callState.value.phase == CallStatus.INCOMING }
    }

    @Test
    fun thePickerSearchesNamesFromSixPeopleOn() {
        ui.runOnUiThread {
            ui.activity.setContent {
                CallComposables.showContactPicker("Tambah ke panggilan", (1..6).map { CallCandidate("id$it", if (it == 1) "Budi" else "Orang $it") }, 4, mutableSetOf(), {})
            }
        }
        waitFor("Orang 6")
        ui.onNode(hasSetTextAction()).performTextInput("zz")
        waitFor("Tidak ada nama yang cocok dengan \"zz\".")
        ui.onNodeWithContentDescription("Hapus pencarian").performClick()
        ui.onNode(hasSetTextAction()).performTextInput("bud")
        ui.waitForIdle()
        ui.onNodeWithText("Budi").assertExists()
        ui.onNodeWithText("Orang 6").assertDoesNotExist()
    }

    @Test
    fun aSecondCallerHearsBusy() {
        val (app, sari, sariId) = signUpWithSari()
        val (budi, _) = friend(app, "Budi")
        val ownId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        app.callManager().startCall(sariId, false)
        ui.waitUntil(20_000) { sari.calls.state.value.phase == CallStatus.INCOMING }

        budi.calls.startCall(ownId, false)
        ui.waitUntil(20_000) { budi.calls.state.value.phase == CallStatus.ENDED }
        assertEquals("Sedang sibuk", budi.calls.state.value.endReason)
        assertEquals(CallStatus.OUTGOING to sariId, app.callManager().state.value.let { it.phase to it.peerId })
    }

    @Test
    fun aCallDuringAGroupCallHearsBusy() {
        val (app, sari, sariId) = signUpWithSari()
        val (budi, _) = friend(app, "Budi")
        val groupId = groupWith(app, "Kantor", listOf(sariId))
        app.groupCalls.startCall(groupId, "Kantor", listOf(sariId), false)
        ui.waitUntil(20_000) { sari.groupCalls.callState.value.phase == CallStatus.INCOMING }

        budi.calls.startCall(runBlocking(Dispatchers.IO) { app.messenger.localId() }, false)
        ui.waitUntil(20_000) { budi.calls.state.value.phase == CallStatus.ENDED }
        assertEquals("Sedang sibuk", budi.calls.state.value.endReason)
        assertEquals(CallStatus.IDLE, app.callManager().state.value.phase)
    }

    @Test
    fun aGroupInviteDuringACallIsIgnored() {
        val (app, sari, sariId) = signUpWithSari()
        val (budi, budiId) = friend(app, "Budi")
        val ownId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        val groupId = groupWith(app, "Kantor", listOf(sariId, budiId))
        app.callManager().startCall(budiId, false)
        ui.waitUntil(20_000) { budi.calls.state.value.phase == CallStatus.INCOMING }

        runBlocking(Dispatchers.IO) { sari.groupCalls.startCall(groupId, "Kantor", listOf(ownId, budiId), false) }
        ui.waitUntil(20_000) { budi.groupCalls.callState.value.phase == CallStatus.INCOMING }
        // A message Sari sends after the invitation reaches the app after it too.
        val later = runBlocking(Dispatchers.IO) { phones[0].account.sendMessage("g:$groupId", "Halo", null, null) }
        runBlocking(Dispatchers.IO) { eventually { app.database().messageDao().findById(later.id) } }
        assertEquals(CallStatus.IDLE, app.groupCalls.callState.value.phase)
    }

    @Test
    fun groupCallShowsItsTilesAndIsLeftFromItsScreen() {
        val (app, sari, sariId) = signUpWithSari()
        val (budi, budiId) = friend(app, "Budi")
        val groupId = groupWith(app, "Keluarga", listOf(sariId, budiId))
        waitFor("Keluarga")
        ui.onAllNodes(hasText("Keluarga")).onFirst().performClick()
        tap(hasContentDescription("Panggilan suara grup"))
        // The top bar asks for the group call through its state; the chat screen starts it on the next frame.
        ui.waitForIdle()

        val others = listOf(sari, budi)
        ui.waitUntil(20_000) { others.all { it.groupCalls.callState.value.phase == CallStatus.INCOMING } }
        val invite = sari.groupCalls.callState.value
        assertEquals(groupId to "Keluarga", invite.groupId to invite.groupName)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        ui.waitUntil(20_000) { notifications.allNotifications.isNotEmpty() }
        val ringing = notifications.allNotifications.single()
        assertEquals("incoming_calls" to "Keluarga", ringing.channelId to ringing.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.groupCalls.callState.value.callId, invite.callId)
        others.forEach { it.groupCalls.accept() }
        ui.waitUntil(20_000) {
            app.groupCalls.peers.keys == setOf(sariId, budiId) && (others.map { it.groupCalls } + app.groupCalls).all { s ->
                s.peers.size == 2 && s.peers.keys.all { runCatching { s.media.getPeerConnection(it).signalingState() == PeerConnection.SignalingState.STABLE }.getOrDefault(false) }
            }
        }
        ui.onNodeWithContentDescription("Sari").assertExists()
        ui.onNodeWithContentDescription("Budi").assertExists()
        ui.onNodeWithContentDescription("Bisukan").performClick()
        ui.waitUntil(20_000) { app.groupCalls.callState.value.muted }

        val ownId = runBlocking(Dispatchers.IO) { app.messenger.localId() }
        ui.onNodeWithContentDescription("Tinggalkan panggilan").performClick()
        ui.waitUntil(20_000) { others.all { ownId !in it.groupCalls.peers.keys } }
        assertEquals(CallStatus.ENDED, app.groupCalls.callState.value.phase)
        assertEquals(false, app.groupCalls.media.active)
        assertEquals(setOf(budiId), sari.groupCalls.peers.keys)
        assertEquals(listOf("g:$groupId" to "Keluarga"), app.callHistory.state.value.map { it.peerId to it.peerName })
    }
}
