/*
 * Reduces an array of latest values to one emitted state. Kind 0 picks among c_2 values. Any other
 * kind maps a Boolean array to a y7.a_2 result, where the earliest false flag decides the outcome.
 */
package app.constraints

import kotlinx.coroutines.flow.FlowCollector

class ConstraintStateCollector(
    private val kind: Int
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>) {
        when (kind) {
            0 -> {
                val constraintStates = args as Array<c_2>
                // The first state that differs from a_2.a wins, otherwise a_2.a.
                val state = constraintStates.firstOrNull { it != a_2.a } ?: a_2.a
                collector.emit(state)
            }
            else -> {
                val updates = args as Array<Boolean>
                val state = if (!updates[0]) {
                    y7.a_2(false, false)
                } else if (!updates[1]) {
                    y7.a_2(true, true)
                } else {
                    // This branch needs at least six entries. For example, [true, true, false,
                    // true, false, false] gives hasMobileOrMetered true and nonRoaming true, so
                    // y7.a_2(true, true).
                    val hasMobileOrMetered = updates[2] || updates[3] || updates[4] || updates[5]
                    val nonRoaming = updates[3] || updates[5]
                    y7.a_2(hasMobileOrMetered, nonRoaming)
                }
                collector.emit(state)
            }
        }
    }
}
