package app.actions

import kotlin.jvm.internal.Ref
import ui.InlineOrStackedPlacement

class LayoutPolicy(
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : b2.o0_2 {
    override fun j(
        scope: b2.q0_2,
        measurables: List<*>,
        constraints: Long
    ): b2.p0_2 {
        // Kind 0 ignores state and sizes the layout from constraints alone.
        return when (kind) {
            0 -> {
                val width = a3.a_2.h(constraints)
                val height = a3.a_2.g(constraints)
                val placement = q_2(1, measurables, this)
                scope.D(width, height, ec.v_2.f, placement)
            }
            1 -> {
                val sliderState = state as p0.r3_2
                val drawScale = sliderState.e
                val direction = sliderState.k
                val size = measurables.size
                for (i in 0 until size) {
                    val thumbMeasurable = measurables[i] as b2.n0
                    // The thumb is measured before the track is searched for, because the track
                    // constraints depend on the thumb's size.
                    if (androidx.compose.ui.layout.a_2.a(thumbMeasurable) == p0.b3_2.THUMB) {
                        val thumb = thumbMeasurable.e(constraints)
                        val trackCount = measurables.size
                        for (i1 in 0 until trackCount) {
                            val trackMeasurable = measurables[i1] as b2.n0
                            if (androidx.compose.ui.layout.a_2.a(trackMeasurable) == p0.b3_2.TRACK) {
                                val vertical = q.y0_2.Vertical
                                // the track is measured with the thumb's extent taken off the main axis
                                val track = if (direction == vertical) {
                                    trackMeasurable.e(a3.a_2.a(0, 0, 0, 0, 14, a3.b_2.j(0, -thumb.g, 1, constraints)))
                                } else {
                                    trackMeasurable.e(a3.a_2.a(0, 0, 0, 0, 11, a3.b_2.j(-thumb.f, 0, 2, constraints)))
                                }
                                val thumbY = Ref.IntRef()
                                val fraction = sliderState.b()
                                // compared against the end stops; the results are not used
                                if (fraction != ec.l_2.i0(drawScale)) {
                                    fraction == ec.l_2.m0(drawScale)
                                }
                                track.b0(p0.p3.f)
                                val width: Int
                                val height: Int
                                val trackX: Int
                                val trackY: Int
                                val thumbX: Int
                                if (direction == vertical) {
                                    width = Math.max(track.f, thumb.f)
                                    val thumbHeight = thumb.g
                                    val trackHeight = track.g
                                    height = thumbHeight + trackHeight
                                    trackX = (width - track.f) / 2
                                    // The track starts half a thumb down, so the thumb's centre
                                    // moves along the track. With trackHeight 200 and fraction
                                    // 0.25, thumbY is 50.
                                    trackY = thumbHeight / 2
                                    thumbX = (width - thumb.f) / 2
                                    thumbY.element = tc.a_2.H(trackHeight * fraction)
                                } else {
                                    width = thumb.f + track.f
                                    height = Math.max(track.g, thumb.g)
                                    // With a thumb 20 wide and a track 200 wide, the width is 220
                                    // and the track sits at x 10. A fraction of 0.5 gives thumbX
                                    // 100.
                                    trackX = thumb.f / 2
                                    trackY = (height - track.g) / 2
                                    thumbX = tc.a_2.H(track.f * fraction)
                                    thumbY.element = (height - thumb.g) / 2
                                }
                                // The measured size is stored in the slider state before placement
                                // is returned.
                                sliderState.f.i(width)
                                sliderState.g.i(height)
                                val placement = p0.m3_2(track, trackX, trackY, thumb, thumbX, thumbY)
                                return scope.D(width, height, ec.v_2.f, placement)
                            }
                        }
                        // A thumb was found but no track, so the measurement throws.
                        c3.b_2.b("Collection contains no element matching the predicate.")
                        throw a9.b_2(0)
                    }
                }
                // No thumb was found, so the measurement throws.
                c3.b_2.b("Collection contains no element matching the predicate.")
                throw a9.b_2(0)
            }

            else -> {
                // This kind needs at least two measurables, and state must be an array whose first
                // slot may be null.
                val childConstraints = a3.a_2.a(0, 0, 0, 0, 10, constraints)
                val first = (measurables[0] as b2.n0).e(childConstraints)
                val second = (measurables[1] as b2.n0).e(childConstraints)
                val spacing = scope.K(8)
                val paragraph = (state as Array<o2.j0_2?>)[0]
                // the second child starts after the end of the first child's last line, or after its width
                val inlineStart = (if (paragraph != null) paragraph.f(paragraph.b.f - 1).toInt() else first.f) + spacing
                // With inlineStart 128, a second child 60 wide and a limit of 200, 188 fits, so
                // the children share a row. Otherwise the second child goes below and the heights
                // add up.
                val fitsInline = second.f + inlineStart <= a3.a_2.h(constraints)
                val width = Math.max(first.f, if (fitsInline) inlineStart + second.f else second.f)
                val height = if (fitsInline) Math.max(first.g, second.g) else first.g + second.g
                scope.D(width, height, ec.v_2.f, InlineOrStackedPlacement(first, second, width, height))
            }
        }
    }
}
