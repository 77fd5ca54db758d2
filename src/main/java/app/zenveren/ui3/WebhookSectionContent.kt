/*
 * Renders a row of text buttons whose clicks call the given lambdas. "Batal" appears only when
 * extraContent is non-null, and "Simpan" always calls mainContent.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun WebhookSectionContent(
    extraContent: (() -> Unit)?,
    mainContent: () -> Unit,
) {
    // Optional secondary button first, then the main button.
    Row {
        if (extraContent != null) {
            TextButton(onClick = extraContent) { Text("Batal") }
        }
        TextButton(onClick = mainContent) { Text("Simpan") }
    }
}
