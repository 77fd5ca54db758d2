/*
 * A no-argument action with three constructors, each fixing caseIndex and storing differently
 * typed arguments in the same untyped fields (input, source, target, extra, callback). Because
 * invoke casts those fields back per case, a constructor and its branch must stay in step. Case 0
 * routes a group's member list either through ItemPickerDialog or straight to a sync on the group
 * call manager; case 1 checks a PIN and its confirmation before launching AppActionCoroutine; case
 * 2 applies edits to a bitmap and derives a rect from the result's size into output.
 */
package app.zenveren.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.actions.AppActionCoroutine
import app.actions.GroupMembersSync
import app.zenveren.ZenverenApp
import app.zenveren.overlay.CallOverlayState
import app.lock.PinPolicy
import app.work.ItemPickerDialog
import app.zenveren.ui3.EditLabel
import app.zenveren.ui3.EditStroke
import app.zenveren.ui3.applyEditToBitmap
import app.zenveren.ui3.sizeToRect
import app.zenveren.ui3.MarkerInterface
import app.zenveren.ui3.PropertyGetter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class MultiActionTask : () -> Unit {
    private val caseIndex: Int
    private val enabled: Boolean
    /**
     * Case 1 reads the PIN text from here; case 2 has the edited bitmap written into it.
     */
    private val state: MutableState<Any?>
    /**
     * Case 1 puts a validation message or null here; case 2 puts the value returned by sizeToRect
     * here.
     */
    private val output: MutableState<Any?>
    /**
     * Holds a CoroutineScope in case 1, the app in case 0 and the source Bitmap in case 2.
     */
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
        // PIN form case; source is the confirmation state and target the state set to true on
        // success.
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
        // Group members case.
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

    constructor(
        input: Bitmap,
        source: c1.t_2<EditStroke>,
        target: c1.t_2<EditLabel>,
        state: MutableState<Any?>,
        extra: ec.k_2<MarkerInterface>,
        callback: s0.c1_2,
        enabled: Boolean,
        output: MutableState<Any?>,
    ) {
        // Bitmap editing case.
        caseIndex = 2
        this.input = input
        this.source = source
        this.target = target
        this.state = state
        this.extra = extra
        this.callback = callback
        this.enabled = enabled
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
                // When enabled, the sync is deferred to the picker as an ActionLambda; otherwise
                // GroupMembersSync starts immediately on callScope.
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
                // Both checks run only when enabled; when disabled the branch goes straight to the
                // launch. A null PIN value would throw on the String cast.
                if (enabled && !PinPolicy.isValid(state.value as String)) {
                    output.value = "PIN harus 4 sampai 12 angka."
                } else if (enabled && (state.value as String) != (confirm.value as String)) {
                    output.value = "Kedua PIN tidak sama."
                } else {
                    // The error is cleared and clearSelection set before launching, so the
                    // coroutine never starts with a stale message shown.
                    clearSelection.value = true
                    output.value = null
                    scope.launch(
                        block = AppActionCoroutine(
                            extra, callback, state, output, clearSelection, null,
                        ),
                    )
                }
            }
            else -> {
                val bitmap = input as Bitmap
                val filterA = source as c1.t_2<EditStroke>
                val filterB = target as c1.t_2<EditLabel>
                val edit = extra as ec.k_2<MarkerInterface>
                val registry = callback as s0.c1_2
                val getter = PropertyGetter(10)
                // applyEditToBitmap writes its result into state, which is read back on the next
                // line; a null result skips the size update.
                applyEditToBitmap(bitmap, filterA, filterB, state as MutableState<Bitmap?>, edit, registry, getter as (Bitmap) -> Bitmap)
                val value = state.value as Bitmap?
                if (value != null) {
                    // Width and height are packed into one size value.
                    if (enabled) {
                        val f = value.width.toFloat()
                        val f1 = value.height.toFloat()
                        val l2 = java.lang.Float.floatToRawIntBits(f).toLong()
                        // Width fills the upper 32 bits and height the lower; the mask keeps a
                        // sign-extended height from overwriting the width. Example: 100 by 50
                        // gives 0x42C80000 and 0x42480000, packed as 0x42C8000042480000.
                        val l1 = ((java.lang.Float.floatToRawIntBits(f1).toLong() and 0xffffffffL) or (l2 shl 32))
                        // When enabled the rect is always recomputed, with true passed to
                        // sizeToRect.
                        output.value = sizeToRect(l1, true)
                    } else if ((output.value as k1.c_2?) != null) {
                        val f = value.width.toFloat()
                        val f1 = value.height.toFloat()
                        val l2 = java.lang.Float.floatToRawIntBits(f).toLong()
                        val l1 = ((java.lang.Float.floatToRawIntBits(f1).toLong() and 0xffffffffL) or (l2 shl 32))
                        output.value = sizeToRect(l1, false)
                    }
                }
            }
        }
    }
}
