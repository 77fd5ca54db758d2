/*
 * Draws either a plain label or a UsernameBar, depending on which constructor built the instance.
 * The three-argument constructor always sets kind 1 whatever its Int argument is, and the
 * two-argument constructor sets kind 0.
 */
package app.zenveren.ui3

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ActionLabelContent : @Composable () -> Unit {
    val kind: Int
    val label: String
    val mode: String

    constructor(i: Int, label: String, mode: String) {
        kind = 1
        this.label = label;
        this.mode = mode
    }

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // The "delete" mode shows the label in the error color.
                Text(
                    label,
                    color = if (mode == "delete") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                )
            }
            else -> {
                // Every kind other than 0 passes label and mode unchanged to UsernameBar.
                UsernameBar(label, mode)
            }
        }
    }

    constructor(label: String, mode: String) {
        kind = 0
        this.label = label;
        this.mode = mode
    }
}
