/*
 * Animation helpers: Animatable read, animate and snap shortcuts, two standard easings, and a
 * tween builder whose mask picks the default easing.
 */
package m

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

typealias c_2<T, V> = Animatable<T, V>

fun <T, V : AnimationVector> Animatable<T, V>.d(): T = value
/**
 * Suspends until the animation finishes; a later animateTo or snapTo on the same Animatable
 * cancels it.
 */
suspend fun <T, V : AnimationVector> Animatable<T, V>.c(targetValue: T, animationSpec: AnimationSpec<T>) = animateTo(targetValue, animationSpec)
suspend fun <T, V : AnimationVector> Animatable<T, V>.e(targetValue: T) = snapTo(targetValue)

object w_2 {
    @JvmField val a: Easing = FastOutSlowInEasing
    @JvmField val b: Easing = LinearOutSlowInEasing
}

object d_2 {
    /**
     * When mask has its 4 bit set, easing is ignored and tween's default is used; otherwise easing
     * must be non-null and the delay is 0. For example, o(300, 4, null) gives tween(300) with the
     * default easing.
     */
    @JvmStatic fun <T> o(durationMillis: Int, mask: Int, easing: Easing?): TweenSpec<T> =
        if (mask and 4 != 0) tween(durationMillis) else tween(durationMillis, 0, easing!!)
}
