/*
 * This is the first-run screen, a three-state flow kept in setup: the initial choice (null),
 * CREATE, or RECOVER. Every input and flag is held with rememberSaveable, so typed text and mode
 * survive configuration changes. Create calls messenger.storeCredentials with the optional name
 * and then onCreated. Recover first checks the PIN and code locally, then calls
 * requestRecoveryAuth and passes the returned credentials to onRecovered. While a request runs,
 * busy disables the inputs and shows a spinner. Failures become user messages through
 * accountErrorMessage.
 */
@file:JvmName("ScreenComposables")
@file:JvmMultifileClass

package app.zenveren.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.chat.AccountCredentials
import app.zenveren.ZenverenApp
import java.io.IOException
import kotlinx.coroutines.launch
import pin.normalizePin
import retrofit2.HttpException

/**
 * Layar pertama tanpa akun: buat akun baru (nama opsional) atau masuk kembali dengan PIN dan kode
 * pemulihan. [onCreated] dan [onRecovered] dipanggil setelah berhasil.
 */
@Composable
fun WelcomeScreen(app: ZenverenApp, onCreated: () -> Unit, onRecovered: (AccountCredentials) -> Unit) {
    // null: pilihan awal, lalu SetupMode (StateUpdater jenis 26 akun baru, 25 pemulihan).
    val setup = rememberSaveable { mutableStateOf<Any?>(null) }
    // Kept as a state object, not only delegated, because GroupActionLambda receives the state
    // itself.
    val nameState = rememberSaveable { mutableStateOf("") }
    val name by nameState
    var pinInput by rememberSaveable { mutableStateOf("") }
    var codeInput by rememberSaveable { mutableStateOf("") }
    // Also kept as a state object so it can be handed to GroupActionLambda together with the name.
    val errorState = rememberSaveable { mutableStateOf<String?>(null) }
    var error by errorState
    // True only while a create or recover request is in flight. The finally blocks reset it on
    // every outcome.
    var busy by rememberSaveable { mutableStateOf(false) }
    // This scope belongs to the composition, so leaving the screen cancels any running request.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().imePadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        when (setup.value) {
            null -> {
                // The old error is cleared before the mode changes, so it can't carry over into
                // the next form.
                Button(onClick = { error = null; StateUpdater(setup, 26).invoke() }, modifier = Modifier.fillMaxWidth()) { LabeledButtonContent(6).invoke(this, currentComposer, 0) }
                TextButton(onClick = { error = null; StateUpdater(setup, 25).invoke() }, modifier = Modifier.fillMaxWidth()) { LabeledButtonContent(5).invoke(this, currentComposer, 0) }
            }
            SetupMode.CREATE -> {
                GroupActionLambda(nameState, errorState, 4).invoke()
                Button(
                    onClick = {
                        busy = true
                        error = null
                        scope.launch {
                            try {
                                // If storeCredentials throws, onCreated is skipped and the message
                                // goes to error.
                                app.messenger.storeCredentials(name)
                                onCreated()
                            } catch (e: Exception) {
                                error = accountErrorMessage(e, false)
                            } finally {
                                // This runs on success, on failure and on cancellation, so the
                                // button always becomes usable again.
                                busy = false
                            }
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                ) { LabeledButtonContent(6).invoke(this, currentComposer, 0) }
            }
            SetupMode.RECOVER -> {
                // Input is capped at 12 characters. Whether the PIN is valid is left to
                // normalizePin on submit.
                OutlinedTextField(
                    value = pinInput,
                    onValueChange = { pinInput = it.take(12) },
                    label = { ComposableTextDialogs(4).invoke(currentComposer, 0) },
                    placeholder = { ComposableTextDialogs(5).invoke(currentComposer, 0) },
                    singleLine = true,
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The 40-character cap leaves room for spaces or dashes around the 30 digits. For
                // example, six groups of five digits joined by single spaces is 35 characters.
                OutlinedTextField(
                    value = codeInput,
                    onValueChange = { codeInput = it.take(40) },
                    label = { ComposableTextDialogs(6).invoke(currentComposer, 0) },
                    singleLine = true,
                    enabled = !busy,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Both checks run before any network call. The PIN is tested first, so when both
                // inputs are bad only the PIN message shows. A code with 29 digits becomes null
                // and shows the code message.
                Button(
                    onClick = {
                        val pin = normalizePin(pinInput)
                        // Digits only, so a code typed with spaces or dashes still counts.
                        val code = codeInput.filter { it.isDigit() }.takeIf { it.length == 30 }
                        if (pin == null) {
                            error = "PIN terdiri dari 8 karakter, angka 0-9 dan huruf A-Z."
                        } else if (code == null) {
                            error = "Kode pemulihan terdiri dari 30 angka."
                        } else {
                            busy = true
                            error = null
                            scope.launch {
                                try {
                                    // The credentials are only passed to onRecovered; this screen
                                    // does not keep them.
                                    onRecovered(app.messenger.requestRecoveryAuth(pin, code))
                                } catch (e: Exception) {
                                    error = accountErrorMessage(e, true)
                                } finally {
                                    busy = false
                                }
                            }
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                ) { LabeledButtonContent(5).invoke(this, currentComposer, 0) }
            }
        }
        // The spinner shows below the forms while busy.
        if (busy) CircularProgressIndicator()
        // The name field shows its own error line.
        if (setup.value != SetupMode.CREATE) error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Cancel returns to the initial choice and clears the error, but keeps any typed input. It
        // is disabled while busy, so the mode can't change during a request.
        if (setup.value != null) {
            TextButton(onClick = { error = null; setup.value = null }, enabled = !busy) { Text("Batal") }
        }
    }
}

/**
 * recovering only matters for HTTP 4xx. For example, a 401 while recovering shows the
 * wrong-credentials message, but a 401 while creating shows the connection message. A 500 gives
 * the connection message in both modes.
 */
private fun accountErrorMessage(e: Exception, recovering: Boolean): String = when {
    recovering && e is HttpException && e.code() in 400..499 -> "PIN atau kode pemulihan salah."
    // Anything that is not HTTP or IO shows its own message, or a generic retry text when it has
    // none.
    e is HttpException || e is IOException -> "Gagal terhubung. Periksa koneksi Anda, lalu coba lagi."
    else -> e.message ?: "Gagal. Coba lagi."
}
