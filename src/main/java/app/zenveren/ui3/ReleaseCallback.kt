/*
 * Runs a release step as a no-argument callback. Each call launches UpdateProgressJob in scope
 * with the animatable, offset, haptics and onRelease, then returns without waiting for it.
 */
package app.zenveren.ui3

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReleaseCallback(
    val scope: CoroutineScope,
    val animatable: PinInput,
    val offset: Float,
    val haptics: t1.a_2,
    val onRelease: rc.a_2<Unit>,
    val variant: Int,
) : rc.a_2<Unit> {
    override fun invoke() {
        scope.launch { UpdateProgressJob(animatable, offset, haptics, onRelease) }
    }
}
