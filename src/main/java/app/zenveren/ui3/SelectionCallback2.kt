package app.zenveren.ui3

import androidx.compose.runtime.MutableState

/**
 * Completes a selection as a list callback. It clears busy and then forwards the chosen items to
 * onChosen.
 */
class SelectionCallback2(
    val onChosen: (List<Any>, Boolean) -> Unit,
    val busy: MutableState<Boolean>,
    val mode: Int,
) : (List<Any>) -> Unit {
    override fun invoke(chosen: List<Any>) {
        // Both branches set busy to false before calling onChosen; mode 0 passes false as the flag
        // and any other mode passes true.
        when (mode) {
            0 -> {
                busy.value = false
                onChosen(chosen, false)
            }
            else -> {
                busy.value = false
                onChosen(chosen, true)
            }
        }
    }
}
