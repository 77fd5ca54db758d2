package app.zenveren.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.zenveren.ZenverenApp

// Fires the action with haptic feedback once the threshold is reached, then springs back to zero
suspend fun UpdateProgressJob(
    offset: Animatable<Float, AnimationVector1D>,
    threshold: Float,
    haptic: HapticFeedback,
    onTriggered: () -> Unit
) {
    // An offset exactly at the threshold counts as reached.
    if (offset.value >= threshold) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onTriggered()
    }
    // This runs whether or not the action fired, and suspends until the offset is back at zero.
    offset.animateTo(0f)
}
