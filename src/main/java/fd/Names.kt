package fd

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias u0_2 = MutableStateFlow<Any?>

// StateFlowImpl.updateState(expected, new): with a null expected it is `value = new`.
@Suppress("UNUSED_PARAMETER")
fun MutableStateFlow<Any?>.i(expected: Any?, value: Any?): Boolean {
    this.value = value
    return true
}

/** R8-merged kotlinx.coroutines.flow statics. */
object l0_2 {
    /** FlowKt.first(flow, predicate) in compiled form: the caller passes its continuation. */
    @JvmStatic
    fun k(flow: kotlinx.coroutines.flow.Flow<Any?>, predicate: suspend (Any?) -> Boolean, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
        (suspend { flow.first(predicate) }).startCoroutineUninterceptedOrReturn(continuation)
}
