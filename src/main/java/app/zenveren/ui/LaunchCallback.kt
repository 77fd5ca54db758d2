package app.zenveren.ui

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.chat.ChatUtils
import app.work.ChannelFactory
import app.zenveren.ZenverenApp
import kotlinx.coroutines.launch

/**
 * Starts [call] after the microphone permission, and for video also the camera permission. A missing
 * permission is asked through its launcher while the call waits in the pending state; the camera
 * notice tells why while it waits.
 */
internal fun launchCall(
    context: Context,
    cameraLauncher: ActivityResultLauncher<*>,
    pendingCamera: MutableState<Any?>,
    cameraNotice: MutableState<Any?>,
    micLauncher: ActivityResultLauncher<*>,
    pendingMic: MutableState<Any?>,
    video: Boolean,
    call: () -> Unit,
) {
    ChannelFactory.launchWithPermission(context, micLauncher, pendingMic, {
        if (video) {
            cameraNotice.value = "Izinkan kamera untuk panggilan video."
            ChannelFactory.launchWithPermission(context, cameraLauncher, pendingCamera, {
                cameraNotice.value = null
                call()
            }, Manifest.permission.CAMERA)
        } else {
            call()
        }
    })
}

/** Starts a call in [conversationId]: a peer id is a 1:1 call, "g:<id>" a call with the group's members. */
internal fun startConversationCall(app: ZenverenApp, conversationId: String, video: Boolean) {
    val groupId = ChatUtils.extractGroupId(conversationId)
    if (groupId == null) {
        app.callManager().startCall(conversationId, video)
    } else {
        val calls = app.groupCalls
        calls.callScope.launch {
            val group = app.database().groupDao().getGroup(groupId) ?: return@launch
            calls.startCall(groupId, group.name, app.messenger.listActiveMembers(groupId), video)
        }
    }
}

/** The home's call buttons: kind 1 calls the peer id it receives (the second argument picks video), kind 0 the contacts listed. */
typealias LaunchCallback = PeerActionLauncher

/** Starts a call in one conversation; the argument picks video. */
class ChatLaunchAction(
    private val context: Context,
    private val app: ZenverenApp,
    private val conversationId: String,
    private val cameraLauncher: ActivityResultLauncher<*>,
    private val pendingCamera: MutableState<Any?>,
    private val cameraNotice: MutableState<Any?>,
    private val micLauncher: ActivityResultLauncher<*>,
    private val pendingMic: MutableState<Any?>,
) : (Boolean) -> Unit {
    override fun invoke(video: Boolean) {
        if (ChatUtils.extractGroupId(conversationId) == null) {
            return PeerActionLauncher(app, context, cameraLauncher, pendingCamera, cameraNotice, micLauncher, pendingMic, 1).invoke(conversationId, video)
        }
        launchCall(context, cameraLauncher, pendingCamera, cameraNotice, micLauncher, pendingMic, video) {
            startConversationCall(app, conversationId, video)
        }
    }
}

/** Joins the running group call with the room (call) id it receives, once the microphone is allowed. */
class ChatLaunchCallback(
    private val app: ZenverenApp,
    private val context: Context,
    private val cameraLauncher: ActivityResultLauncher<*>,
    private val pendingCamera: MutableState<Any?>,
    private val cameraNotice: MutableState<Any?>,
    private val micLauncher: ActivityResultLauncher<*>,
    private val pendingMic: MutableState<Any?>,
) : (String) -> Unit {
    override fun invoke(roomId: String) {
        val calls = app.groupCalls
        val video = calls.callState.value.video
        launchCall(context, cameraLauncher, pendingCamera, cameraNotice, micLauncher, pendingMic, video) {
            // Only the call this device was invited to can be joined; an ended one is gone.
            if (calls.callState.value.callId == roomId) {
                calls.accept()
            } else {
                Toast.makeText(context, "Panggilan grup sudah berakhir.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/** Actions on one conversation of the app; kind 0 starts a voice call in it. */
class AppItemAction(
    private val app: ZenverenApp,
    private val conversationId: String,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        startConversationCall(app, conversationId, kind != 0)
        return Unit
    }
}

/** Starts a group call with the members picked in [groupId]; video asks for the camera first ([MultiActionTask] case 0). */
internal fun onGroupMembersPicked(
    video: Boolean, app: ZenverenApp, groupId: String, members: List<*>, context: Context,
    cameraLauncher: ActivityResultLauncher<*>, pendingCamera: MutableState<*>, cameraNotice: MutableState<*>,
) {
    @Suppress("UNCHECKED_CAST")
    MultiActionTask(video, app, groupId, members, context, cameraLauncher, pendingCamera as MutableState<Any?>, cameraNotice as MutableState<Any?>).invoke()
}
