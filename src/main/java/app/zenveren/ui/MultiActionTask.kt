package app.zenveren.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actions.AppActionCoroutine
import app.actions.GroupMembersSync
import app.zenveren.ZenverenApp
import app.zenveren.overlay.CallOverlayState
import app.lock.PinPolicy
import app.work.ItemPickerDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each constructor fixes caseIndex and which concrete types the untyped fields hold. invoke casts
 * them back by caseIndex, so a field's type and its case must stay paired.
 */
class MultiActionTask : () -> Unit {
    private val caseIndex: Int
    private val enabled: Boolean
    private val state: MutableState<Any?>
    private val output: MutableState<Any?>
    private val input: Any?
    private val source: Any?
    private val target: Any?
    private val extra: Any?
    private val callback: Any?

    constructor(
        input: CoroutineScope,
        callback: Function0<*>,
        extra: Function2<*, *, *>,
        state: MutableState<Any?>,
        output: MutableState<Any?>,
        source: MutableState<Any?>,
        target: MutableState<Any?>,
        enabled: Boolean,
    ) {
        caseIndex = 1
        this.input = input
        this.callback = callback
        this.extra = extra
        this.state = state
        this.output = output
        this.source = source
        this.target = target
        this.enabled = enabled
    }

    constructor(
        enabled: Boolean,
        input: ZenverenApp,
        source: String,
        target: List<*>,
        extra: Context,
        callback: d.g_2<*>,
        state: MutableState<Any?>,
        output: MutableState<Any?>,
    ) {
        caseIndex = 0
        this.enabled = enabled
        this.input = input
        this.source = source
        this.target = target
        this.extra = extra
        this.callback = callback
        this.state = state
        this.output = output
    }

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val app = input as ZenverenApp
                val groupId = source as String
                val memberIds = target as List<*>
                val context = extra as Context
                val launcher = callback as d.g_2<*>
                // When enabled, a picker dialog runs the action afterwards. Otherwise the member
                // sync starts directly on the call manager's scope.
                if (enabled) {
                    val isContainsHostGroup = CallOverlayState(context, 2)
                    val action = ActionLambda(app, groupId, memberIds, 1)
                    ItemPickerDialog(context, launcher, state, output, isContainsHostGroup, action)
                } else {
                    val isDefaultGroupGrouped = app.groupCallManager()
                    isDefaultGroupGrouped.callScope.launch(
                        block = GroupMembersSync(isDefaultGroupGrouped, groupId, memberIds, false, null),
                    )
                }
            }
            1 -> {
                val scope = input as CoroutineScope
                val confirm = source as MutableState<Any?>
                val clearSelection = target as MutableState<Any?>
                // The checks only run when enabled. The length rule is tested before the match, so
                // a too-short PIN reports the length message even if both entries differ. state
                // must hold a String, or the cast throws.
                if (enabled && !PinPolicy.isValid(state.value as String)) {
                    output.value = "PIN harus 4 sampai 12 angka."
                } else if (enabled && (state.value as String) != (confirm.value as String)) {
                    output.value = "Kedua PIN tidak sama."
                } else {
                    // Selection is set and the previous error cleared before the coroutine starts,
                    // so a stale message never stays on screen during the action.
                    clearSelection.value = true
                    output.value = null
                    scope.launch(
                        block = AppActionCoroutine(
                            extra, callback, state, output, clearSelection, null,
                        ),
                    )
                }
            }
            else -> throw IllegalStateException("case $caseIndex is out of the build")
        }
    }
}
