/*
 * Row of three text buttons for a message. The first passes the text to openText, the second runs
 * the caller's onSecondary, and the third passes option, context, text and extra to shareText.
 */
package app.zenveren.ui3

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
fun UpdateActionButtons(
    context: Context,
    text: String,
    onSecondary: () -> Unit,
    option: Boolean,
    extra: String
) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        TextButton(onClick = { openText(context, text) }) { Text("Buka") }
        TextButton(onClick = onSecondary) { Text("Salin") }
        TextButton(onClick = { shareText(option, context, text, extra) }) { Text("Bagikan") }
    }
}
