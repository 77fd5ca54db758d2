/*
 * Back-press callback: while cropState is CROP and enabled is false, it sets crop to NONE and
 * clears noneState instead of calling onBack; in every other case onBack runs.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState

class BackPressHandler(
    private val enabled: Boolean,
    private val onBack: () -> Unit,
    private val cropState: MutableState<BlurType>,
    private val noneState: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        if (cropState.value == BlurType.CROP) {
            val shouldCancel = !enabled
            if (shouldCancel) {
                cropState.value = BlurType.NONE
                noneState.value = null
                return
            }
        }
        onBack()
    }
}
