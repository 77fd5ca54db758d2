/*
 * Reserves a zero-width slot in text that draws nothing, while making its line at least as tall as
 * the paint's font. getSize marks the span as laid out and stores the paint's font metrics. When
 * line metrics are passed in, it copies those values into them. laidOutHeight is meant to be read
 * only after getSize has run.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import precondition.Preconditions
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PlaceholderSpan : ReplacementSpan() {
    var laidOut = false
    var height = 0
    var width = 0
    lateinit var fontMetrics: FontMetricsInt
    /**
     * Reading this before getSize has run reports an illegal state, and the getter then still
     * returns height.
     */
    val laidOutHeight: Int
        get() {
            if (!laidOut) {
                Preconditions.reportIllegalState("PlaceholderSpan is not laid out yet.")
            }
            return height
        }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: FontMetricsInt?,
    ): Int {
        // This is set first because laidOutHeight is read further down in this same call.
        laidOut = true
        paint.textSize
        fontMetrics = paint.fontMetricsInt
        when {
            // Ascent is negative above the baseline, so a descent greater than the ascent means a
            // positive line height, for example ascent -20 with descent 5.
            fontMetrics.descent > fontMetrics.ascent -> {
                // Looks good.
            }

            else -> {
                Preconditions.reportIllegalArgument("Invalid fontMetrics: line height can not be negative.")
            }
        }

        width = ceil(0f).toInt()
        height = ceil(0f).toInt()

        fm?.also { fm.ascent = fontMetrics.ascent
            fm.descent = fontMetrics.descent
            fm.leading = fontMetrics.leading
            when {
                // With height 0, this only lowers a positive ascent to 0, while a usual ascent
                // such as -20 stays as it is.
                fm.ascent > -laidOutHeight -> fm.ascent = -laidOutHeight
            }
            // Top and bottom are widened so they never fall inside the ascent-to-descent range.
            fm.top = min(fontMetrics.top, fm.ascent)
            fm.bottom = max(fontMetrics.bottom, fm.descent)
        }
        if (!laidOut) {
            Preconditions.reportIllegalState("PlaceholderSpan is not laid out yet.")
        }
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
    }
}
