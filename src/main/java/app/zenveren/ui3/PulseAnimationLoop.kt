/*
 * Returns a suspend block to launch from a coroutine, and it suspends until the animation
 * finishes. snapTo and animateTo each cancel any animation already running on the Animatable. So
 * launching the block again restarts from the snap value rather than blending with the earlier
 * run.
 */
package app.zenveren.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Entry animations for a float Animatable.
// variant 0: snap to 0, then animate to 1 over 900 ms.
// variant 1: the same, after a 120 ms delay.
// other variants: snap to 1.045, then settle to 1 over 140 ms.
fun pulseAnimationLoop(
    variant: Int,
    animatable: Animatable<Float, AnimationVector1D>,
): suspend CoroutineScope.() -> Unit {
    return {
        when (variant) {
            0 -> {
                animatable.snapTo(0f)
                animatable.animateTo(
                    1f,
                    tween(
                        durationMillis = 900,
                        easing = m.w_2.b
                    )
                )
            }
            1 -> {
                // The snap comes after the delay, so the previous value stays on screen for those
                // 120 ms.
                delay(120L)
                animatable.snapTo(0f)
                animatable.animateTo(
                    1f,
                    tween(
                        durationMillis = 900,
                        easing = m.w_2.b
                    )
                )
            }
            else -> {
                // Starting 4.5% above 1 gives a brief overshoot, which shrinks back by 0.045
                // within 140 ms.
                animatable.snapTo(1.045f)
                animatable.animateTo(
                    1f,
                    tween(
                        durationMillis = 140,
                        easing = m.w_2.a
                    )
                )
            }
        }
    }
}
