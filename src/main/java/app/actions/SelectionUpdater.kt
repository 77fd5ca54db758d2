/*
 * Handles new layout coordinates by storing them on owner and on owner.d(). When selection is
 * enabled, it then recomputes handle positions according to the current mode and may forward the
 * selection state, the input handler and offsets to the coordinates' b.
 */
package app.actions

import app.invite.y2_2

class SelectionUpdater(
	val owner: a0.y1_2,
	val selectionEnabled: Boolean,
	val layoutState: y2_2,
	val editorState: l0.u1_2,
	val selectionState: t2.w_2,
	val inputHandler: t2.p_2,
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any =
		run {
			val handleState = owner.o
			val layoutCoordinates = p1 as b2.w_2
			owner.h = layoutCoordinates
			owner.d()?.b = layoutCoordinates
			// With selectionEnabled false, only the two stores above happen.
			if (selectionEnabled) {
				if (owner.a() == a0.o1_2.Selection) {
					// editorState.q runs only when both owner.l and the layout flag are true;
					// otherwise n runs, and then both handles are recomputed.
					if ((owner.l.value as Boolean) &&
						((layoutState as e2.g2).a.value as Boolean)
					) {
						editorState.q()
					} else {
						editorState.n()
					}
					val startHandlePosition = l0.c1_2.w(editorState, true)
					owner.m.value = startHandlePosition
					val endHandlePosition = l0.c1_2.w(editorState, false)
					owner.n.value = endHandlePosition
					handleState.value = o2.l0_2.c(selectionState.b)
				} else if (owner.a() == a0.o1_2.Cursor) {
					handleState.value = l0.c1_2.w(editorState, true)
				}
				val tempInputHandler: t2.p_2 = inputHandler
				val tempSelectionState: t2.w_2 = selectionState
				a0.v1_2.v(owner, tempSelectionState, tempInputHandler)
				val capturedOffsetMapping: a0.k3_2? = owner.d()
				if (capturedOffsetMapping != null) {
					val coordinates: t2.b0_2? = owner.e
					if (coordinates != null && owner.b()) {
						val text: b2.w_2? = capturedOffsetMapping.b
						if (text != null && text.G()) {
							val textLayoutResult: b2.w_2? = capturedOffsetMapping.c
							if (textLayoutResult != null) {
								val offsetMapping2 = capturedOffsetMapping.a
								val cursorOffset = a0.d1_2(text, 1)
								val lineStart = l0.c1_2.y(text)
								val lineEnd = text.S(textLayoutResult, false)
								// The call is forwarded only while coordinates is still the
								// instance held in coordinates.a.b.
								if (coordinates.a.b.get() == coordinates) {
									coordinates.b.h(
										tempSelectionState,
										tempInputHandler,
										offsetMapping2,
										cursorOffset,
										lineStart,
										lineEnd,
									)
								}
							}
						}
					}
				}
				Unit
			} else {
				Unit
			}
		}
}
