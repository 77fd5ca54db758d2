/*
 * Runs one of three user actions, picked by caseIndex, on a single payload whose runtime type must
 * match that case: a peer id String (0), a List of contact ids (1), or a VoiceRecorder (any other
 * value). Both constructors only store their arguments, and invoke casts payload back, so a
 * mismatched payload throws ClassCastException at invoke time. When inCall is true, cases 0 and 1
 * do not act directly: they hand an overlay state and a deferred action to ItemPickerDialog along
 * with launcher and both states. Outside a call they update peers or contacts immediately, and
 * recording depends on the RECORD_AUDIO check.
 */
package app.zenveren.ui

import android.Manifest
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.actions.DispatchTask
import app.call.ContactsUpdateTask
import app.zenveren.ZenverenApp
import app.zenveren.overlay.CallOverlayState
import app.zenveren.ui3.showToast
import app.zenveren.ui3.startRecording
import app.media.VoiceRecorder
import app.work.ItemPickerDialog
import kotlinx.coroutines.launch

class CallActionTask : () -> Unit {
    /**
     * Chooses the branch in invoke; only 0 and 1 are matched explicitly, so 2 or any other value
     * selects recording.
     */
    private val caseIndex: Int
    /**
     * In cases 0 and 1 this picks the picker route over the direct update; in the recording case
     * it blocks recording entirely.
     */
    private val inCall: Boolean
    private val app: ZenverenApp
    private val context: Context
    private val launcher: d.g_2<*>
    private val resultState: MutableState<Any?>
    private val errorState: MutableState<Any?>
    private val payload: Any?

    constructor(
        enabled: Boolean,
        context: Context,
        launcher: d.g_2<*>,
        app: ZenverenApp,
        payload: VoiceRecorder,
        resultState: MutableState<Any?>,
        errorState: MutableState<Any?>,
    ) {
        // Fixed to 2 so this constructor always lands in the recording branch, which matches its
        // VoiceRecorder payload.
        caseIndex = 2
        inCall = enabled
        this.context = context
        this.launcher = launcher
        this.app = app
        this.payload = payload
        this.resultState = resultState
        this.errorState = errorState
    }

    /**
     * General form: the caller supplies caseIndex and must pass a String for 0 or a List for 1, as
     * PeerActionLauncher does.
     */
    constructor(
        inCall: Boolean,
        app: ZenverenApp,
        payload: Any?,
        context: Context,
        launcher: d.g_2<*>,
        resultState: MutableState<Any?>,
        errorState: MutableState<Any?>,
        caseIndex: Int,
    ) {
        this.caseIndex = caseIndex
        this.inCall = inCall
        this.app = app
        this.payload = payload
        this.context = context
        this.launcher = launcher
        this.resultState = resultState
        this.errorState = errorState
    }

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val peerId = payload as String
                if (inCall) {
                    val overlay = CallOverlayState(context, 1)
                    // The update is wrapped as an action for the picker rather than run here.
                    val action = DecryptedMessage(app, peerId, 1)
                    ItemPickerDialog(context, launcher, resultState, errorState, overlay, action)
                } else {
                    // Outside a call the peer is updated right away with false, with no dialog.
                    app.peers().update(peerId, false)
                }
            }
            1 -> {
                val contactIds = payload as List<*>
                if (inCall) {
                    val overlay = CallOverlayState(context, 4)
                    // DispatchTask with code 15 carries the contact list into the picker in the
                    // same way the peer case uses DecryptedMessage.
                    val action = DispatchTask(15, app, contactIds)
                    ItemPickerDialog(context, launcher, resultState, errorState, overlay, action)
                } else {
                    val manager = app.groupCallManager()
                    // Launched on the manager's callScope, so invoke returns before the contact
                    // update finishes.
                    manager.callScope.launch(
                        block = ContactsUpdateTask(manager, contactIds, false, null),
                    )
                }
            }
            else -> {
                val recorder = payload as VoiceRecorder
                if (inCall) {
                    // A toast is the only effect; neither the permission check nor the launcher
                    // runs during a call.
                    context.showToast("Tidak bisa merekam saat panggilan berlangsung.")
                } else if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECORD_AUDIO,
                    ) == 0
                ) {
                    // A result of 0 is PackageManager.PERMISSION_GRANTED, so recording starts at
                    // once.
                    startRecording(app, recorder, resultState, errorState, context)
                } else {
                    // Without the permission, launcher is launched with the permission name
                    // instead; the cast is unchecked and relies on launcher taking a String.
                    @Suppress("UNCHECKED_CAST") (launcher as d.g_2<String>).launch(Manifest.permission.RECORD_AUDIO)
                }
            }
        }
    }
}
