/*
 * A two-state resumable body brings a toolbar state to oldValue. On the first run (label 0) it
 * resets or checks the state, updates the controller and fraction, launches a ToolbarAnimation if
 * the driver is running, then awaits ChatToolbarContent.awaitIdle. If that wait suspends, the
 * marker is returned, and a resume at label 1 goes straight to state.finish(). create copies every
 * field into a new instance and stores the scope value in spCall, which the first run casts back
 * to cd.v_2.
 */
package app.call2

import shared.ToolbarAnimation

/**
 * Moves [state] to [oldValue], then waits for it to settle.
 */
class CallPickerSyncCoroutine(
    @JvmField val oldValue: Any?,
    @JvmField val newValue: Any?,
    @JvmField val state: ChatToolbarContent,
    @JvmField val controller: RenderAction,
    @JvmField val prevTop: Float,
    completion: hc.c_2<*>?,
) : jc.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label: Int = 0

    @JvmField
    var spCall: Any? = null

    override fun create(value: Any?, completion: hc.c_2<*>): hc.c_2<*> {
        val copy = CallPickerSyncCoroutine(oldValue, newValue, state, controller, prevTop, completion)
        copy.spCall = value
        return copy
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as cd.v_2, p2 as hc.c_2<*>) as CallPickerSyncCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = ic.a_2.COROUTINE_SUSPENDED
        val state = this.state
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            f9.a_2.U(result)
        } else {
            f9.a_2.U(result)
            val scope = spCall as cd.v_2
            if (oldValue != newValue) {
                ChatToolbarContent.reset(state)
            } else {
                state.pending = null
                // When old and new values match, pending is cleared. If currentValue already holds
                // oldValue, the body returns at once, so finish is never reached on that path.
                if (state.currentValue.value == oldValue) return Unit
            }
            val unchanged = oldValue == newValue
            if (!unchanged) {
                controller.updateTarget(oldValue)
                controller.setElapsed(0L)
                state.targetValue.value = oldValue
                controller.setFraction(prevTop)
            }
            state.applyFraction(prevTop)
            if (state.driver.isRunning()) {
                cd.y_2.w(scope, null, null, ToolbarAnimation(state, null, 6), 3)
            } else {
                state.frameTime = Long.MIN_VALUE
            }
            // label is set before the await so that a resume after suspension takes the label 1
            // path.
            label = 1
            if (ChatToolbarContent.awaitIdle(state, this) === suspended) {
                return suspended
            }
        }
        state.finish()
        return Unit
    }
}
