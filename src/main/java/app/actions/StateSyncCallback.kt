/*
 * Case 0 stores the field state and its id, calling callback only when the id changes; other cases
 * clear the selection, set idState to false, and always call back.
 */
package app.actions

import o2.*
import t2.*

class StateSyncCallback(
	val callback: (Any?) -> Any?,
	val selectedState: s0.x0_2<Any?>,
	val idState: s0.x0_2<Any?>,
	val caseIndex: Int,
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any =
		when (caseIndex) {
			0 -> {
				val fieldState = p1 as t2.w_2
				selectedState.value = fieldState
				val previousId = idState.value as String?
				val nextId = fieldState.a.g
				idState.value = nextId
				if (previousId != nextId) {
					callback(nextId)
					Unit
				} else {
					Unit
				}
			}

			else -> {
				val id = p1 as String
				selectedState.value = null
				idState.value = false
				callback(id)
				Unit
			}
		}
}
