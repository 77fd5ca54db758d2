/*
 * Renders a row button's label from the current state value; kind decides which type that value is
 * cast to and which pair of wordings is used.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.zenveren.backup2.BackupStatus

class ButtonLabelContent3(
    private val kind: Int,
    private val stateSource: State<Any?>,
) {
    @Composable
    operator fun invoke(scope: RowScope, changed: Int) = when (kind) {
        0 -> Text(
            if ((stateSource.value as BackupStatus).lastFailed) "Pilih tempat lain" else "Aktifkan cadangan otomatis",
        )

        else -> Text(if ((stateSource.value as List<*>).isEmpty()) "Tautkan browser" else "Tautkan browser lain")
    }
}
