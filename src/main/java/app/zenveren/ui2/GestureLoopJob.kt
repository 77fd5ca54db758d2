package app.zenveren.ui2

import app.zenveren.ui.PointerAction
import app.zenveren.ui.PointerCallback
import java.util.concurrent.CancellationException

/**
 * Runs the pointer loop on [pointerScope]. On cancellation a [CancelEvent] is queued, and the
 * exception is rethrown unless the surrounding scope is still active.
 */
class GestureLoopJob(
    private val pointerScope: x1.w_2,
    private val owner: LinkPreview,
    private val onStart: UiLambda,
    private val callback: PointerCallback,
    private val firstHandler: PointerHandler,
    private val secondHandler: PointerHandler,
    private val action: PointerAction,
) {
    suspend fun run(scope: cd.v_2) {
        try {
            de.d_2.g(
                pointerScope,
                PointerLoop(secondHandler, kotlin.jvm.internal.v_2(), owner.dragState, onStart, action, firstHandler, callback, null),
            )
        } catch (e: CancellationException) {
            // CancelEvent is queued before the rethrow decision, so it is sent whether or not the
            // exception escapes; with no channel it is dropped.
            owner.channel?.m(CancelEvent)
            // The exception is rethrown only when the scope is no longer active.
            if (!cd.y_2.t(scope)) {
                throw e
            }
        }
    }
}
