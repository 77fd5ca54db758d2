/*
 * Shifts the last line of a layout to the right when that line is ellipsized, while taking no
 * leading margin space. On each margin draw it finds the line holding start. It stops unless that
 * is the final line with a positive ellipsis count. Otherwise it translates the canvas by the
 * start plus end ellipsis padding.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import layoututil.ellipsisEndPadding
import layoututil.ellipsisStartPadding
import theme.ThemeResources

internal class EllipsisOffsetSpan : LeadingMarginSpan {

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        l: Layout?,
    ) {
        l ?: return
        p ?: return
        val line = l.getLineForOffset(start)
        if (line != l.lineCount - 1) return
        ThemeResources.holder
        if (l.getEllipsisCount(line) <= 0) return
        val ellipsisStart = l.ellipsisStartPadding(line, p) + l.ellipsisEndPadding(line, paint = p)
        if (ellipsisStart == 0f) return
        c!!.translate(ellipsisStart, 0f)
    }

    /**
     * A zero margin leaves line widths and wrapping unchanged, so the shift only affects drawing.
     */
    override fun getLeadingMargin(first: Boolean) = 0
}
