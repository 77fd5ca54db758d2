/*
 * Turns a list and a state holder into a function that passes the scope the list size, key and
 * content-type selectors, and a row builder carrying extent.
 */
package app.actions

import ui.ItemKeySelector
import ui.ItemRowContent
import ui.ItemTypeSelector
import v.b

class RenderAction(
	val extent: Int,
	val caseIndex: Int,
	val source: Any?,
	val context: Any?,
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		// caseIndex is ignored; every value takes the single branch.
		when (caseIndex) {
			else -> {
				val item = source as List<*>
				@Suppress("UNCHECKED_CAST")
				val owner = context as s0.x0_2<Any?>
				val scope = p1 as v.h_2
				val keySelector = ItemKeySelector(4)
				val size = item.size
				val keys = a0.l1_2(11, keySelector, item)
				val contentType = ItemTypeSelector(5, item)
				val rowContent = ItemRowContent(extent, item, owner)
				scope.b(
					size,
					keys,
					contentType,
					a1.e_2(
						802480018,
						rowContent,
						true,
					),
				)
			}
		}
		return Unit
	}
}
