/*
 * Draws the app lock: a settings section whose switches open PIN dialogs, and a full-screen locked
 * view with its own keypad. All lock state lives in app.lockService. The switches read its flows
 * through collectAsState and change it only through suspend calls launched in a composition
 * coroutine scope, so the UI follows what the service emits. LockedScreen keeps the typed PIN
 * locally, passes it to unlock, then reads lockoutUntil back to drive a countdown that blocks
 * input once per second. PinDialog runs a supplied suspend action and closes only when that action
 * returns null; otherwise it shows the returned message.
 */
package app.zenveren.ui3

import app.actions.ActionDispatcher2
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Full-screen background of the lock screen. */
val LockScreenBackground = WuzBackground

/** Settings section for the app lock plus the PIN dialogs it opens. */
@Composable
internal fun ChatLockDialogs(app: ZenverenApp) {
    // The switches show only what the service emits, so a cancelled dialog leaves them where they
    // were.
    val lockEnabled by app.lockService.enabled.collectAsState()
    val duressEnabled by app.lockService.duressEnabled.collectAsState()
    val lockOnBackground by app.lockService.lockOnBackground.collectAsState()
    val palette = LocalWuzchatPalette.current
    val scope = rememberCoroutineScope()
    // Which PIN dialog is open, or null for none. Setting it to null removes the dialog from
    // composition, so reopening it starts with empty fields.
    val dialogState = app.lockService.dialog
    var dialog by dialogState

    SettingsSection("Kunci Wuzchat", null) {
        // Both directions need a PIN: turning on opens SETUP, and turning off opens CHANGE, which
        // disables the lock with the current PIN.
        ListItem(
            headlineContent = { Text("Kunci dengan PIN") },
            trailingContent = {
                Switch(checked = lockEnabled, onCheckedChange = { on ->
                    dialog = if (on) DuressState.SETUP else DuressState.CHANGE
                })
            },
        )
        // The duress and background options appear only while the lock is enabled.
        if (lockEnabled) {
            // Turning the duress switch on asks for a new PIN, while turning it off clears the
            // duress PIN at once without asking for one.
            ListItem(
                headlineContent = { Text("PIN darurat") },
                trailingContent = {
                    Switch(checked = duressEnabled, onCheckedChange = { on -> ActionDispatcher2(scope, dialogState, app, 27).invoke(on) })
                },
            )
            ListItem(
                headlineContent = { Text("Kunci saat aplikasi di latar belakang") },
                trailingContent = {
                    Switch(checked = lockOnBackground, onCheckedChange = { on ->
                        scope.launch { app.lockService.setLockOnBackground(on) }
                    })
                },
            )
        }
    }

    // Each branch passes a lockService call as onConfirm, and that call's String? result decides
    // whether the dialog closes.
    when (dialog) {
        DuressState.SETUP -> PinDialog(
            "Buat PIN Kunci Wuzchat",
            "Pakai 4 sampai 12 angka. Kalau lupa, PIN ini tidak bisa dipulihkan; Anda harus memasang ulang Wuzchat dan memulihkan akun dengan kode pemulihan.",
            true,
            onDismiss = { dialog = null },
            onConfirm = { pin -> app.lockService.enable(pin) },
            onDone = { dialog = null },
        )
        // This dialog disables the lock, so it asks for the existing PIN once and skips the repeat
        // field.
        DuressState.CHANGE -> PinDialog(
            "Matikan Kunci Wuzchat",
            "Masukkan PIN saat ini. PIN darurat ikut dimatikan.",
            false,
            onDismiss = { dialog = null },
            onConfirm = { pin -> app.lockService.disable(pin) },
            onDone = { dialog = null },
        )
        // The second field must match the first here too, because isNew is true.
        DuressState.DURESS -> PinDialog(
            "Buat PIN darurat",
            "Harus berbeda dari PIN pembuka. Ingat baik-baik: memasukkan PIN ini langsung menghapus semua riwayat chat.",
            true,
            onDismiss = { dialog = null },
            onConfirm = { pin -> app.lockService.setDuressPin(pin) },
            onDone = { dialog = null },
        )
        else -> {}
    }
}

@Composable
internal fun LockedScreen(app: ZenverenApp) {
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var submitting by remember { mutableStateOf(false) }
    // Epoch millis until which input is blocked; 0 means no lockout.
    var lockoutUntil by remember { mutableLongStateOf(0L) }
    // Wall-clock time, refreshed by the effect below, so the countdown text recomposes every
    // second.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val scope = rememberCoroutineScope()

    // Back is swallowed while the app is locked.
    BackHandler(enabled = true) {}

    // Ticks the lockout countdown once per second.
    LaunchedEffect(lockoutUntil) {
        // Refreshed before the loop so that a newly set lockoutUntil is compared against the
        // current time rather than a stale one.
        now = System.currentTimeMillis()
        // Ends once the deadline passes; lockedOut then turns false on the next recomposition and
        // the keypad re-enables.
        while (now < lockoutUntil) {
            delay(1000)
            now = System.currentTimeMillis()
        }
    }

    // Always false when lockoutUntil is 0, since now is positive.
    val lockedOut = lockoutUntil > now

    fun submit() {
        // Guards against a second submit while one is running or during a lockout.
        if (lockedOut || submitting) return
        // Snapshot of the PIN, so that digits changed after launch don't alter what is checked.
        val attempt = pin
        submitting = true
        scope.launch {
            // A non-null result is shown as the error; null leaves no error.
            val failure = app.lockService.unlock(attempt)
            // The entry is cleared after every attempt, whether it passed or failed.
            pin = ""
            error = failure
            // Read after every attempt, so a lockout set by the service starts the countdown
            // effect with the new key.
            lockoutUntil = app.lockService.lockoutUntil()
            submitting = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LockScreenBackground)
            // Consumes taps so nothing behind the lock screen is reachable.
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(1f))
        WuzchatLogo(Modifier.size(72.dp))
        Spacer(Modifier.height(20.dp))
        Text("Wuzchat terkunci", color = WuzText, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(6.dp))
        val status = when {
            // Rounded up to whole seconds, e.g. 2500 ms left gives 2500/1000+1 = 3, while exactly
            // 1000 ms gives 2.
            lockedOut -> "Terlalu banyak percobaan. Coba lagi dalam ${(lockoutUntil - now) / 1000 + 1} detik."
            error != null -> error!!
            else -> "Masukkan PIN Kunci Wuzchat"
        }
        // Accent colour marks an error or a lockout; the plain prompt is dimmed text.
        Text(
            status,
            color = if (error == null && !lockedOut) WuzText.copy(alpha = 0.72f) else WuzAccent,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(24.dp))
        // Screen readers hear only the digit count, never the digits themselves.
        PinDots(pin.length, Modifier.semantics { contentDescription = "${pin.length} angka" })
        Spacer(Modifier.height(12.dp))
        // The fixed height keeps the layout from jumping when the spinner appears or disappears.
        Box(Modifier.height(24.dp), contentAlignment = Alignment.Center) {
            if (submitting) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = WuzAccent, strokeWidth = 2.dp)
            }
        }
        Spacer(Modifier.weight(1f))
        // off enables every key; disabled, which is true from 4 digits up, additionally gates OK.
        PinKeypad(
            off = !submitting && !lockedOut,
            disabled = pin.length >= 4,
            onDigit = { digit ->
                error = null
                pin += digit
            },
            onBackspace = { pin = pin.dropLast(1) },
            onConfirm = ::submit,
        )
    }
}

@Composable
private fun PinDots(length: Int, modifier: Modifier) {
    val cells = maxOf(4, length) // pad to a 4-cell floor so the row stays balanced
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        // With length 2 there are 4 cells, 2 filled; with length 6 there are 6 cells, all filled.
        repeat(cells) { i ->
            val filled = i < length
            Box(
                modifier = Modifier.size(14.dp).then(
                    if (filled) Modifier.background(WuzAccent, CircleShape)
                    else Modifier.border(1.5.dp, WuzText.copy(alpha = 0.5f), CircleShape)
                )
            )
        }
    }
}

/** 3x4 numpad: digits, backspace (delete last), confirm. */
@Composable
private fun PinKeypad(off: Boolean, disabled: Boolean, onDigit: (Char) -> Unit, onBackspace: () -> Unit, onConfirm: () -> Unit) {
    // Each string is split into its chars, so "123" yields keys 1, 2 and 3.
    val rows = listOf("123", "456", "789")
    Column(
        modifier = Modifier.widthIn(max = 320.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        rows.forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                row.forEach { digit ->
                    KeypadKey(
                        label = digit.toString(),
                        enabled = off,
                        onClick = { onDigit(digit) },
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Backspace on an empty PIN leaves it empty, since dropLast(1) on "" returns "".
            KeypadKey(label = "⌫", enabled = off, description = "Hapus angka", onClick = onBackspace)
            KeypadKey(label = "0", enabled = off, onClick = { onDigit('0') })
            // OK needs both flags, so it stays disabled below 4 digits even when the other keys
            // work.
            KeypadKey(label = "OK", enabled = off && disabled, description = "Buka", isPrimary = true, onClick = onConfirm)
        }
    }
}

@Composable
private fun KeypadKey(label: String, enabled: Boolean, description: String? = null, isPrimary: Boolean = false, onClick: () -> Unit) {
    // The primary key is filled with the accent only while enabled; disabled keys fade to a
    // fainter tint.
    val container = if (isPrimary && enabled) WuzAccent else WuzText.copy(alpha = if (enabled) 0.1f else 0.04f)
    // Keys without a description rely on their text label for accessibility.
    val described = if (description != null) Modifier.semantics { contentDescription = description } else Modifier
    Box(
        modifier = Modifier
            .size(72.dp)
            .background(container, CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .then(described),
        contentAlignment = Alignment.Center,
    ) {
        // One-character labels (digits and ⌫) use the larger style; "OK" uses titleMedium.
        val style = if (label.length == 1) MaterialTheme.typography.headlineSmall else MaterialTheme.typography.titleMedium
        Text(
            label,
            color = if (isPrimary && enabled) WuzBackground else if (enabled) WuzText else WuzText.copy(alpha = 0.35f),
            style = style,
        )
    }
}

/** Set, confirm or verify a PIN; [onConfirm] returns an error message, or null on success. */
@Composable
private fun PinDialog(
    title: String,
    message: String,
    isNew: Boolean,
    onDismiss: () -> Unit,
    onConfirm: suspend (String) -> String?,
    onDone: () -> Unit,
) {
    // These fields are remembered per dialog instance and reset whenever the dialog leaves
    // composition.
    var pin by remember { mutableStateOf("") }
    var checkPin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // True while onConfirm runs; it blocks both buttons and outside-tap dismissal.
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val palette = LocalWuzchatPalette.current
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            TextButton(enabled = !busy, onClick = {
                if (isNew && pin != checkPin) {
                    // The match check runs only for a new PIN and happens before any service call.
                    error = "PIN tidak sama."
                } else if (!busy) {
                    busy = true
                    scope.launch {
                        // onConfirm runs inside this coroutine; busy is cleared afterwards
                        // whatever the result.
                        val failure = onConfirm(pin)
                        busy = false
                        // The dialog closes only on success; otherwise it stays open and shows the
                        // message.
                        if (failure == null) onDone() else error = failure
                    }
                }
            }) { Text("Simpan") }
        },
        dismissButton = {
            TextButton(enabled = !busy, onClick = { if (!busy) onDismiss() }) {
                Text("Batal")
            }
        },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(message, color = palette.secondaryText)
                // Non-digit characters, for example from a paste, are filtered out on every edit,
                // and any error is cleared.
                OutlinedTextField(
                    value = pin,
                    onValueChange = {
                        pin = it.filter { ch -> ch.isDigit() }
                        error = null
                    },
                    label = { Text("PIN") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = keyboardOptions,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The repeat field exists only when setting a new PIN, matching the check in the
                // confirm button.
                if (isNew) {
                    OutlinedTextField(
                        value = checkPin,
                        onValueChange = {
                            checkPin = it.filter { ch -> ch.isDigit() }
                            error = null
                        },
                        label = { Text("Ulangi PIN") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = keyboardOptions,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Shows a mismatch or a service failure until the next edit clears it.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
    )
}
