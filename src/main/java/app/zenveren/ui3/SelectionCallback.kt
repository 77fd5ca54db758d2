/*
 * Clears selected, then forwards value to onSelect. Variants 0 and 1 expect a String and set
 * selected to false; other variants expect a List and set it to null.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState

class SelectionCallback(
    private val onSelect:  (Any?) -> Any?,
    private val selected:  MutableState<Any?>,
    private val variant : Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(this.variant) {
            0, 1 -> {
                value as String;
                selected.value = false;
                onSelect(value)
            }
            else -> {
                value as List<*>;
                selected.value = null;
                onSelect(value)
            }
        }
    }
}
