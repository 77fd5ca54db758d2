/*
 * One function object whose behavior is chosen by mode: placing a horizontally scrolled text
 * field, laying out wrapped rows of items, recording state reads during a derived-state
 * calculation, or placing the children of a single row. Three untyped fields carry the inputs for
 * the chosen mode and are cast back in invoke. spacing is an Int whose meaning shifts per mode:
 * the available width in row layout, a nesting offset for state reads, or the row's cross-axis
 * height. The secondary constructors fix mode to 1 or 3, and mode 0 and 2 instances use the
 * primary constructor.
 */
package app.actions

import arrangement.Arrangements
import arrangement.RowChildData
import arrangement.RowPolicy
import collection.ObjectIntTable
import composable.CalculationScope
import defaults.LayoutDefaults
import direction.LayoutDirection
import gestures.ScrollAxis
import layout.MeasureContext
import layout.PlacedItem
import layout.PlacementScope
import snapshot.SnapshotStateObject
import state.DerivedState

// Mode 0 places scrolled text, 1 places rows, 2 tracks derived state reads, 3 places row children.
class LayoutPlacementLambda(@JvmField val items: Any?, @JvmField val source: Any?, @JvmField val extra: Any?,
        @JvmField val spacing: Int, @JvmField val mode: Int) :
        (Any?) -> Any? {

    /**
     * sizes is a list of rows, each a list of PlacedItem, and offsets holds one vertical position
     * per row in the same order.
     */
    constructor(sizes: ArrayList<*>, scrollScope: MeasureContext, spacing: Int, offsets: ArrayList<*>) :
            this(sizes, scrollScope, offsets, spacing, 1) {
        val baseSpacing = LayoutDefaults.baseSpacing
    }

    /**
     * Mode 3 has no case of its own in invoke and is handled by its else branch.
     */
    constructor(items: Array<PlacedItem?>, state: RowPolicy, spacing: Int, positions: IntArray) :
            this(items, state, positions, spacing, 3)

        override fun invoke(value: Any?): Any? {
            when (mode) {
                0 -> {
                    val wrapper = this.items as ScrollWrapper
                    val scrollScope = this.source as MeasureContext
                    val state = this.extra as PlacedItem
                    val placementScope = value as PlacementScope

                    val scrollState = wrapper.cursorOffset
                    val density = wrapper.scroller
                    val contentPadding = wrapper.transformed
                    // The layout result may be absent, in which case cursorRect receives null.
                    val key = wrapper.layoutProvider.current() as LayoutResultHolder?

                    val position =
                        InputFieldHelpers.cursorRect(
                            placementScope,
                            scrollState,
                            contentPadding,
                            key?.result,
                            scrollScope.getLayoutDirection() == LayoutDirection.Rtl,
                            state.width
                        )
                    // Updates the horizontal scroller with the cursor position, the spacing value
                    // and the content width so it can adjust its offset.
                    density.update(ScrollAxis.Horizontal, position, this.spacing, state.width)
                    // Content moves opposite to the scroll offset: an offset of 12.6 rounds to
                    // -13, shifting the text 13 px to the left.
                    PlacementScope.placeRelative(placementScope, state, Math.round(-density.offset.floatValue()), 0)

                    return Unit
                }
                1 -> {
                    val sizes = this.items as ArrayList<*>
                    val scrollScope = this.source as MeasureContext
                    val layoutDirection = LayoutDefaults.itemSpacing
                    val offsets = this.extra as ArrayList<*>
                    val placementScope = value as PlacementScope

                    for (index in sizes.indices) {
                        val rowSizes = sizes[index] as List<PlacedItem>
                        // Each item's width gets the item gap in pixels added unless it is the
                        // last item, so widths 40, 60 and 30 with an 8 px gap give 48, 68 and 30.
                        val paddingSizes = IntArray(rowSizes.size) {
                            rowSizes[it].width + (if (it < rowSizes.lastIndex) scrollScope.roundToPx(layoutDirection) else 0)
                        }
                        val positions = IntArray(rowSizes.size)
                        // The start arrangement packs the padded sizes from the leading edge
                        // within spacing, so in left-to-right direction the example yields 0, 48
                        // and 116.
                        Arrangements.start.arrange(scrollScope, this.spacing, paddingSizes, scrollScope.getLayoutDirection(), positions)
                        for (itemIndex in rowSizes.indices) {
                            // The row index selects the vertical offset, so offsets must have at
                            // least as many entries as sizes.
                            PlacementScope.place(placementScope, rowSizes[itemIndex], positions[itemIndex], (offsets[index] as Number).toInt())
                        }
                    }

                    return Unit
                }
                2 -> {
                    val derivedState = items as DerivedState
                    val contentScope = source as CalculationScope
                    val layoutInfo = extra as ObjectIntTable

                    // A calculation reading its own derived state would depend on itself, so this
                    // case is rejected outright.
                    if (value === derivedState) {
                        throw IllegalStateException("A derived state calculation cannot read itself")
                    }
                    if (value is SnapshotStateObject) {
                        // Each state object read keeps the smallest level seen: with nesting 5 and
                        // spacing 2 the limit is 3, so an existing entry of 1 stays 1 and a new
                        // object gets 3.
                        val limit = contentScope.nesting - this.spacing
                        val groupIndex = layoutInfo.findIndex(value)
                        val endPosition = if (groupIndex >= 0) layoutInfo.values[groupIndex] else Int.MAX_VALUE
                        layoutInfo.put(Math.min(limit, endPosition), value)
                    }

                    return Unit
                }
                else -> {
                    val items = this.items as Array<PlacedItem?>
                    val state = this.source as RowPolicy
                    val positions = this.extra as IntArray
                    val placementScope = value as PlacementScope

                    var index = 0
                    for (item in items) {
                        // Every slot must be filled, and a null item throws NullPointerException.
                        item!!
                        // The free cross-axis space is spacing minus the item height, for example
                        // 50 - 20 = 30. The child's own cross-axis setting takes precedence, and
                        // the row policy's alignment is used only when there is none.
                        val offset =
                            (item.parentData() as? RowChildData)?.crossAxis
                                ?.offsetFor(this.spacing - item.height, LayoutDirection.Ltr)
                                ?: state.alignment.align(0, this.spacing - item.height)
                        // The horizontal position is taken from positions by the item's order in
                        // the array.
                        PlacementScope.place(placementScope, item, positions[index], offset)
                        index++
                    }

                    return Unit
                }
            }
        }
    }
