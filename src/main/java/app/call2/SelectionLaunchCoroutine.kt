/*
 * Wraps a CallPickerSyncCoroutine as a one-argument resumable body. invoke makes a fresh instance
 * with the given completion and runs it. The first run hands a new sync coroutine holding the same
 * five values to cd.y_2.i. If that call suspends, the marker is returned; a later resume at label
 * 1 just returns Unit.
 */
package app.call2

/**
 * Runs a [CallPickerSyncCoroutine] in its own coroutine scope.
 */
class SelectionLaunchCoroutine(
    @JvmField val oldValue: Any?,
    @JvmField val newValue: Any?,
    @JvmField val state: ChatToolbarContent,
    @JvmField val controller: RenderAction,
    @JvmField val prevTop: Float,
    completion: hc.c_2<*>?,
) : jc.i_2(1, completion), (Any?) -> Any? {

    @JvmField
    var label: Int = 0

    override fun create(completion: hc.c_2<*>): hc.c_2<*> =
        SelectionLaunchCoroutine(oldValue, newValue, state, controller, prevTop, completion)

    override fun invoke(p1: Any?): Any? =
        (create(p1 as hc.c_2<*>) as SelectionLaunchCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = ic.a_2.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            f9.a_2.U(result)
        } else {
            f9.a_2.U(result)
            val coroutine = CallPickerSyncCoroutine(oldValue, newValue, state, controller, prevTop, null)
            // Setting label before the call makes a resume after suspension skip the launch and
            // return Unit.
            label = 1
            if (cd.y_2.i(coroutine, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
