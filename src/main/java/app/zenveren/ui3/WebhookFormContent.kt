/*
 * Draws the form body of the webhook sheet for the current mode. In group mode it shows a
 * group-name field and an optional error. In device mode it shows a device-name field, a signature
 * checkbox and an optional error. In reveal mode it shows nothing. All state is hoisted, and the
 * caller reads nameState and enabledState when saving. enabledState means different things per
 * mode. In group mode, true locks the name field. In device mode, it is the checkbox value.
 */
package app.zenveren.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun WebhookFormContent(
    mode: WebhookSheetMode,
    nameState: MutableState<String>,
    enabledState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    when (mode) {
        WebhookSheetMode.CreatingGroup -> {
            Column {
                Text("Kontak Anda tidak diberi tahu. File cadangan yang sudah Anda simpan di tempat lain tidak ikut terhapus, jadi hapus sendiri kalau perlu.")
                Spacer(Modifier.height(12.dp))
                // The field is editable only while enabledState is false.
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = { nameState.value = it },
                    enabled = !enabledState.value,
                    label = { Text(Labels.GROUP_NAME_ASK) },
                    singleLine = true,
                )
                // The Spacer sits inside let, so no gap is added when there is no error.
                errorState.value?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        WebhookSheetMode.RegisteringDevice -> {
            // spacedBy sets the gaps between children, so this branch needs no Spacer calls.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Aplikasi atau situs lain, misalnya contoh.example, bisa mengirim pemberitahuan ke Wuzchat lewat alamat webhook. Pesannya masuk sebagai chat tersendiri.")
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = { nameState.value = it },
                    label = { Text(Labels.DEVICE_NAME_ASK) },
                    placeholder = { Text("contoh.example") },
                    singleLine = true,
                )
                // The whole row toggles the flag, so tapping the label also flips it. The
                // Checkbox's own callback sets the new value directly.
                Row(
                    modifier = Modifier.clickable { enabledState.value = !enabledState.value },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = enabledState.value, onCheckedChange = { enabledState.value = it })
                    Text("Wajibkan rahasia (tanda tangan HMAC)")
                }
                errorState.value?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // This mode adds no form content here.
        WebhookSheetMode.RevealingSecret -> Unit
    }
}
