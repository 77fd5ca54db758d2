package app.actions

import functions.Function1
import functions.TriFunction
import geometry.Offset
import gestures.Orientation
import input.TextFieldValue
import layout.Measurable
import layout.MeasureScope
import material.AlignmentLines
import material.Texts
import material.ThumbState
import pointer.ChangeEvent
import ranges.Ranges
import runtime.Composer
import sync.LockWaiter
import sync.MutexImpl
import sync.SemaphoreImpl
import text.RangeConstants
import text.TextUtils
import textsemantics.TextFieldSemantics
import unit.Constraints
import unit.Dp

class ActionLambda(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : TriFunction {
    /**
     * Kind 3 is the unlock path; the waiter is not stored.
     */
    constructor(mutex: MutexImpl, waiter: LockWaiter) : this(mutex, 3)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val handled = true
        when (kind) {
            0 -> {
                val envelope = state as HandleEnvelopeContinuation
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                // The packed size keeps width in the high 32 bits and height in the low 32. Each
                // is clamped to the incoming bounds, e.g. width 100 with max width 80 measures at
                // 80.
                val size = envelope.packedSize
                val value = constraints.value
                val minWidth = Constraints.minWidth(value)
                val bounds = constraints.value
                val placeable = measurable.measure(
                    Constraints.copy(
                        Ranges.coerceIn((size shr 32).toInt(), minWidth, Constraints.maxWidth(bounds)), 0,
                        Ranges.coerceIn((0xffffffffL and size).toInt(), Constraints.minHeight(bounds), Constraints.maxHeight(bounds)), 0, 10, value
                    )
                )
                val width = placeable.width
                val height = placeable.height
                val placement = PlaceLambda(placeable, 0)
                // The layout takes the placeable's own measured size, not the packed size.
                return scope.layout(width, height, emptyMap(), placement)
            }
            1 -> {
                val handler = state as CancelHandler
                val error = first as Throwable
                handler.invoke(error)
                return Unit
            }
            2 -> {
                val semantics = state as TextFieldSemantics
                var start = first as Int
                var end = second as Int
                val relativeToOriginal = third as Boolean
                // Unless the offsets already refer to the original text, both ends go through
                // offsetMapping before they are compared.
                if (!relativeToOriginal) {
                    start = semantics.offsetMapping.mapOffset(start)
                }
                if (!relativeToOriginal) {
                    end = semantics.offsetMapping.mapOffset(end)
                }
                if (semantics.enabled) {
                    val selection = semantics.value.selection
                    RangeConstants.zero
                    // Selection packs start in the high 32 bits and end in the low 32; an
                    // identical range returns false and changes nothing.
                    if (start != (selection shr 32).toInt() || end != (0xffffffffL and selection).toInt()) {
                        // The range is valid only when both ends lie within 0 and the text length.
                        // Otherwise the toolbar is hidden, the handles are cleared and the result
                        // is false.
                        if (minOf(start, end) >= 0 && maxOf(start, end) <= semantics.value.annotatedString.text.length) {
                            // Only a non-empty range in mapped offsets enters selection mode. A
                            // collapsed or original-relative range hides the toolbar and clears
                            // the handles instead.
                            if (!relativeToOriginal && start != end) {
                                semantics.selectionManager.enterSelectionMode(true)
                            } else {
                                val manager = semantics.selectionManager
                                manager.setShowToolbar(false)
                                manager.setHandleState(HandleState.None)
                            }
                            semantics.options.onValueChange.invoke(
                                TextFieldValue(semantics.value.annotatedString, TextUtils.textRange(start, end), null)
                            )
                        } else {
                            val manager = semantics.selectionManager
                            manager.setShowToolbar(false)
                            manager.setHandleState(HandleState.None)
                            return false
                        }
                    } else {
                        return false
                    }
                } else {
                    return false
                }
                return handled
            }
            3 -> {
                val mutex = state as MutexImpl
                // The recorded owner is cleared before unlock is called without an owner.
                MutexImpl.ownerUpdater.set(mutex, null)
                mutex.unlock(null)
                return Unit
            }
            4 -> {
                val semaphore = state as SemaphoreImpl
                semaphore.release()
                return Unit
            }
            5 -> {
                val thumbState = state as ThumbState
                val scope = first as MeasureScope
                val placeable = (second as Measurable).measure((third as Constraints).value)
                // The thumb position line is half the cross-axis size for this branch. Vertical
                // uses the width and horizontal the height, e.g. height 48 gives 24.
                val position = if (Dp.areEqual(Float.NaN, Float.NaN)) {
                    if (thumbState.orientation == Orientation.Vertical) placeable.width / 2 else placeable.height / 2
                } else {
                    scope.roundToPx(Float.NaN)
                }
                val width = placeable.width
                val height = placeable.height
                val line = AlignmentLines.thumbPosition
                return scope.layout(width, height, mapOf(Pair(line, position)), PlaceLambda(placeable, 3))
            }
            6 -> {
                val onChange = state as Function1
                val change = second as ChangeEvent
                val position = change.position
                // Only the change's position is forwarded; the first argument is ignored.
                onChange.invoke(Offset(position))
                return Unit
            }
            else -> {
                val photo = state as ByteArray?
                val composer = second as Composer
                val changed = third as Int
                // The body may be skipped only when the 0x11 bits equal exactly 16. For example
                // 0x10 allows skipping, while 0x11 forces execution.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        if (photo == null) "Pilih foto grup" else "Ganti foto", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
