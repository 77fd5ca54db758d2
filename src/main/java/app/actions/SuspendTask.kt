/*
 * Starts pointer-input handling on pointerScope for observer, chosen by kind. Kind 0 passes both
 * to GestureDetection.detectGestures. Kind 1 runs an ObserverGestureLambda for every gesture
 * through GestureScopes.awaitEachGesture. Any other kind builds drag callbacks and runs a
 * DragGestureBlock for every gesture.
 */
package app.actions

import adapters.CallbackAdapter
import coroutines.CoroutineScope
import gestures.DragGestureBlock
import gestures.GestureConstants
import material.MaterialLambda
import pointer.PointerScope
import pointergestures.GestureScopes

class SuspendTask(
    @JvmField val pointerScope: PointerScope,
    @JvmField val observer: DragObserver,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> GestureDetection.detectGestures(pointerScope, observer)
            1 -> GestureScopes.awaitEachGesture(pointerScope, ObserverGestureLambda(observer, null, 0))
            else -> {
                // The start, drag, end and cancel callbacks all wrap the same observer. The drag
                // and end callbacks are the same class and differ only by kind, 0 and 1.
                val startCallback = DragStartCallback(observer, 0)
                val dragCallback = DragEventCallback(observer, 0)
                val endCallback = DragEventCallback(observer, 1)
                val cancelCallback = DragCancelCallback(observer, 2)
                GestureConstants.slop
                val startHandler = ActionLambda(startCallback, 6)
                val dragHandler = CallbackAdapter(5, dragCallback)
                val slopLambda = MaterialLambda(10)
                val ref = kotlin.jvm.internal.v_2()
                GestureScopes.awaitEachGesture(
                    pointerScope,
                    DragGestureBlock(slopLambda, ref, null, startHandler, cancelCallback, endCallback, dragHandler, null)
                )
            }
        }
    }
}
