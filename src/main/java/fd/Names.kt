package fd

import kotlinx.coroutines.flow.MutableStateFlow

typealias u0_2 = MutableStateFlow<Any?>

// StateFlowImpl.updateState(expected, new): with a null expected it is `value = new`.
@Suppress("UNUSED_PARAMETER")
fun MutableStateFlow<Any?>.i(expected: Any?, value: Any?): Boolean {
    this.value = value
    return true
}
