package app.actions

import ui.ItemKeySelector
import ui.ItemRowContent
import ui.ItemTypeSelector

class RenderAction(
	val extent: Int,
	val caseIndex: Int,
	val source: Any?,
	val context: Any?,
) : (Any?) -> Any? {
	/**
	 * Selects case 0, using width as extent.
	 */
	constructor(
		source: a0.v3_2,
		state: b2.z0_2,
		width: Int,
	) : this(width, 0, source, state)

	override fun invoke(p1: Any?): Any? {
		when (caseIndex) {
			0 -> {
				val layout = source as a0.v3_2
				val state = context as b2.z0_2
				val density = p1 as b2.y0_2
				val input = layout.b
				val delegate = layout.a
				val offsetMapping = layout.c
				val offsetMapping2 = layout.d.a() as a0.k3_2?
				delegate.a(
					q.y0_2.Vertical,
					a0.v1_2.j(density, input, offsetMapping, offsetMapping2?.a, false, state.f),
					extent,
					state.g,
				)
				// Offsets by the negated, rounded value of delegate.a.h().
				b2.y0_2.m(density, state, 0, Math.round(-delegate.a.h()))
			}

			1 -> {
				val layout = source as o.i1_2
				val state = context as b2.z0_2
				val density = p1 as b2.y0_2
				val remaining = layout.t.a.h()
				// Clamps remaining into [0, extent]: remaining 150 with extent 100 gives overflow
				// -100; remaining -5 gives 0.
				val coerced = if (remaining < 0) 0 else remaining
				val overflow = -(if (coerced > extent) extent else coerced)
				// layout.u picks the axis: when it is true the shift is vertical, otherwise
				// horizontal.
				val xAdjust = if (layout.u) 0 else overflow
				val yAdjust = if (layout.u) overflow else 0
				// density.f is true only around this placement call.
				density.f = true
				b2.y0_2.o(density, state, xAdjust, yAdjust)
				density.f = false
			}

			2 -> {
				val layout = source as s0.p1_2
				val state = context as j.g0_2
				val item = p1 as s0.t_2
				// Entries are visited only when layout.e equals extent and state is layout.f.
				if (layout.e == extent &&
					state == layout.f &&
					item is s0.x_2
				) {
					val occupied = state.a
					val blockIndex = occupied.size - 2
					if (blockIndex >= 0) {
						var blockOffset = 0
						while (true) {
							var storedIndex = occupied[blockOffset]
							if (((storedIndex.inv() shl 7) and storedIndex and
									-9187201950435737472L) != -9187201950435737472L
							) {
								val checkedRange = 8
								// Same slot scan: 8 slots per group, 7 in the last.
								val offsetRange = checkedRange - ((blockOffset - blockIndex).inv() ushr 31)
								for (byteIndex in 0 until offsetRange) {
									if ((storedIndex and 255L) < 128L) {
										val entryIndex = (blockOffset shl 3) + byteIndex
										val associationState = state.b[entryIndex]
										// True when the entry's stored value differs from extent;
										// only those entries are handled and then removed by
										// state.g.
										val widthUnchanged = state.c[entryIndex] != extent
										if (widthUnchanged) {
											val composition = item.l
											b7.u_2.P(composition, associationState, layout)
											if (associationState is s0.e0_2) {
												if (!composition.c(associationState)) {
													b7.u_2.Q(
														item.o,
														associationState,
													)
												}
												layout.g?.k(associationState)
											}
										}
										if (widthUnchanged) {
											state.g(entryIndex)
										}
									}
									storedIndex = storedIndex shr 8
								}
								if (offsetRange != checkedRange) {
									break
								}
							}
							if (blockOffset == blockIndex) {
								break
							}
							blockOffset += 1
						}
					}
				}
				return Unit
			}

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
