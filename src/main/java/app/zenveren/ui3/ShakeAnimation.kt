package app.zenveren.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Shakes the value left and right three times, then settles it back at zero.
// Nothing happens once more than 15 seconds have passed since startTime.
private suspend fun ShakeAnimation(startTime: Long, defaultView: Animatable<Float, AnimationVector1D>) {
    val duration = System.currentTimeMillis() - startTime
    if (duration > 15000L) return

    // Three passes of two 70 ms steps take 420 ms; with the settle, about 490 ms in all.
    repeat(3) {
        for (offset in listOf(-16f, 16f)) {
            // animateTo suspends until each step ends, so the offsets play in order.
            defaultView   .animateTo(
                targetValue      = offset,
                animationSpec    = tween(
                    durationMillis = 70
                )
            )

        }
    }

    defaultView.animateTo(
        targetValue      = 0f,
        animationSpec    = tween(
            durationMillis = 70
        )
    )

}
