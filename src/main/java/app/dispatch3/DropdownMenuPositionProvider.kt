/*
 * Positions a dropdown popup by trying a fixed sequence of horizontal and vertical placements and
 * keeping the first one that fits the window, with the last candidate as the fallback. The
 * constructor converts the offset and the margin to pixels once and builds the candidate anchors
 * from them. calculatePosition runs the two axis searches independently, packs the results into
 * one Long and reports the resulting rectangle before returning it.
 */
package app.dispatch3

import unit.Density
import unit.LayoutCoordinates
import unit.LayoutDirection
import unit.DpKt
import popup.PopupPositionProvider
import material.SpacingKt
import material.PositionCallback
import app.dispatch3.MenuAlignment
import align.WindowEdgeAlignment
import geometry.Rects

class DropdownMenuPositionProvider(
    val contentOffset: Long,
    val density: Density,
    val onPositionCalculated: PositionCallback
) : PopupPositionProvider {

    /**
     * This margin, in pixels, must be kept from both the top and bottom window edges for a
     * vertical placement to count as fitting.
     */
    val verticalMargin: Int = density.roundToPx(SpacingKt.menuVerticalMargin)
    val startAnchors: HorizontalAnchors
    val endAnchors: HorizontalAnchors
    val topAlignment: AlignmentAnchor
    val bottomAlignment: AlignmentAnchor
    val topToBottom: VerticalAnchors
    val bottomToTop: VerticalAnchors
    val centerAlignment: VerticalAnchors
    val bottomAnchors: AnchorOffsets
    val topAnchors: AnchorOffsets

    init {
        // contentOffset packs two Float bit patterns, with x in the high 32 bits and y in the low
        // 32 bits, and each is rounded to whole pixels here.
        val horizontalOffset = density.roundToPx(java.lang.Float.intBitsToFloat((contentOffset shr 32).toInt()))
        startAnchors = HorizontalAnchors(MenuAlignment.start, MenuAlignment.start, horizontalOffset)
        endAnchors = HorizontalAnchors(MenuAlignment.end, MenuAlignment.end, horizontalOffset)
        topAlignment = AlignmentAnchor(WindowEdgeAlignment.left)
        bottomAlignment = AlignmentAnchor(WindowEdgeAlignment.right)
        val verticalOffset = density.roundToPx(java.lang.Float.intBitsToFloat((contentOffset and 0xFFFFFFFFL).toInt()))
        topToBottom = VerticalAnchors(MenuAlignment.top, MenuAlignment.bottom, verticalOffset)
        bottomToTop = VerticalAnchors(MenuAlignment.bottom, MenuAlignment.top, verticalOffset)
        centerAlignment = VerticalAnchors(MenuAlignment.centerVertically, MenuAlignment.top, verticalOffset)
        bottomAnchors = AnchorOffsets(MenuAlignment.top, verticalMargin)
        topAnchors = AnchorOffsets(MenuAlignment.bottom, verticalMargin)
    }

    /**
     * Only the constructor inputs and verticalMargin take part in hashing and equality. The anchor
     * fields are computed from contentOffset, density and verticalMargin.
     */
    override fun hashCode(): Int {
        var result = contentOffset.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + verticalMargin
        result = 31 * result + onPositionCalculated.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DropdownMenuPositionProvider) return false
        return contentOffset == other.contentOffset &&
                density == other.density &&
                verticalMargin == other.verticalMargin &&
                onPositionCalculated == other.onPositionCalculated
    }

    override fun toString(): String {
        return "DropdownMenuPositionProvider(contentOffset=${DpKt.format(contentOffset)}, density=$density, verticalMargin=$verticalMargin, onPositionCalculated=$onPositionCalculated)"
    }

    override fun calculatePosition(
        anchorBounds: LayoutCoordinates,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long
    ): Long {
        val anchorX = calculateHorizontalPosition(
            anchorBounds = anchorBounds,
            windowSize = windowSize,
            popupContentSize = popupContentSize,
            layoutDirection = layoutDirection
        )

        val anchorY = calculateVerticalPosition(
            anchorBounds = anchorBounds,
            windowSize = windowSize,
            popupContentSize = popupContentSize
        )

        // x goes in the high 32 bits and y in the low 32. y is masked because a negative value
        // would sign-extend: y = -1 would set every high bit and overwrite x.
        val result = (anchorX.toLong() shl 32) or (anchorY.toLong() and 0xFFFFFFFFL)

        // The callback runs on every calculation, before the position is returned, with a
        // rectangle built from this offset and the content size.
        onPositionCalculated.invoke(anchorBounds, Rects.fromOffsetAndSize(result, popupContentSize))

        return result
    }

    private fun calculateHorizontalPosition(
        anchorBounds: LayoutCoordinates,
        windowSize: Long,
        popupContentSize: Long,
        layoutDirection: LayoutDirection
    ): Int {
        // Compares the high 32 bits of the anchor center, its x, with half the window width. In a
        // 1080px window a center x of 300 gives 300 < 540, so topAlignment is the third candidate;
        // otherwise bottomAlignment is.
        val skipAnchorAlignments = (anchorBounds.center() shr 32).toInt() < ((windowSize shr 32).toInt()) / 2

        val horizontalAnchors = listOf<MenuHorizontalPosition>(
            startAnchors,
            endAnchors,
            if (skipAnchorAlignments) topAlignment else bottomAlignment
        )

        horizontalAnchors.forEachIndexed { index, alignment ->
            val position = alignment.position(
                anchorBounds,
                windowSize,
                (popupContentSize shr 32).toInt(),
                layoutDirection
            )

            // Example: a popup 400px wide at position 700 in a 1080px window ends at 1100, which
            // is more than 1080, so the next candidate is tried.
            val fitsWindow = position >= 0 && position + (popupContentSize shr 32).toInt() <= (windowSize shr 32).toInt()

            // The last candidate is returned even if it does not fit, so the final return 0 is
            // reached only for an empty list, which these fixed lists never are.
            if (index == horizontalAnchors.lastIndex || fitsWindow) {
                return position
            }
        }

        return 0
    }

    private fun calculateVerticalPosition(
        anchorBounds: LayoutCoordinates,
        windowSize: Long,
        popupContentSize: Long
    ): Int {
        // Same split on the y axis: a center y under half the window height selects bottomAnchors
        // as the final fallback, otherwise topAnchors.
        val skipAnchorAlignments = (anchorBounds.center() and 0xFFFFFFFFL).toInt() < ((windowSize and 0xFFFFFFFFL).toInt() / 2)

        val verticalAnchors = listOf<MenuVerticalPosition>(
            topToBottom,
            bottomToTop,
            centerAlignment,
            if (skipAnchorAlignments) bottomAnchors else topAnchors
        )

        verticalAnchors.forEachIndexed { index, alignment ->
            val position = alignment.position(
                anchorBounds,
                windowSize,
                (popupContentSize and 0xFFFFFFFFL).toInt()
            )

            // Example: a 2000px window, a margin of 48 and a popup 600px high. Position 1500 fails
            // because 2100 > 1952, while position 1300 fits because 1900 ≤ 1952.
            val fitsVertically = position >= verticalMargin &&
                    position + (popupContentSize and 0xFFFFFFFFL).toInt() <= ((windowSize and 0xFFFFFFFFL).toInt()) - verticalMargin

            if (index == verticalAnchors.lastIndex || fitsVertically) {
                return position
            }
        }

        return 0
    }
}
