/*
 * Adapts a Boolean collector to raw values, turning each emitted value into a yes/no test picked
 * by kind: non-null string, call status other than IDLE, positive number, or non-empty list.
 */
package app.zenveren.ui

import app.call.CallStatus
import kotlinx.coroutines.flow.FlowCollector

class ConditionFlow(
    val upstream: FlowCollector<Boolean>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> upstream.emit((value as String?) != null)
            1 -> upstream.emit((value as CallStatus) != CallStatus.IDLE)
            // toInt truncates, so 0.9 yields false, and a value of another type than kind expects
            // throws ClassCastException.
            2 -> upstream.emit((value as Number).toInt() > 0)
            else -> upstream.emit((value as List<*>).isNotEmpty())
        }
    }
}
