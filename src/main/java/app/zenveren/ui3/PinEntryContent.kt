/*
 * Shows a PIN prompt made of a title, a masked PIN field, an optional masked second field when
 * requireConfirm is set, and error text whenever errorState is non-null. It does no checking of
 * its own: typed text goes straight into the passed states, and any error shown comes from
 * errorState.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Konten dialog PIN: judul, field PIN (masked), opsional field konfirmasi, pesan error.
 */
@Composable
internal fun PinEntryContent(
    theme: ChatColors,
    title: String,
    keyboardOptions: KeyboardOptions,
    requireConfirm: Boolean,
    pinState: MutableState<String>,
    confirmState: MutableState<String>,
    errorState: MutableState<String?>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(title, style = MaterialTheme.typography.bodyMedium, color = theme.textPrimary)
        // PasswordVisualTransformation only masks what is displayed, so pinState and confirmState
        // hold the plain digits.
        AppTextField(
            value = pinState.value,
            onValueChange = { pinState.value = it },
            label = "PIN",
            keyboardOptions = keyboardOptions,
            visualTransformation = PasswordVisualTransformation()
        )
        if (requireConfirm) {
            AppTextField(
                value = confirmState.value,
                onValueChange = { confirmState.value = it },
                label = "Ulangi PIN",
                keyboardOptions = keyboardOptions,
                visualTransformation = PasswordVisualTransformation()
            )
        }
        // Error text appears below the fields, and typing here never clears it; only a change to
        // errorState removes it.
        errorState.value?.let { err ->
            Text(err, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error)
        }
    }
}
