/*
 * Renders one of three Compose pieces from a single class: a header with an overflow menu and a
 * title, a bordered frame around a text field supplied by the caller, or a lock settings panel.
 * Each constructor fixes variant and packs its arguments into six untyped fields. invoke switches
 * on variant and casts those fields back. The same field holds a different thing in each variant,
 * so a constructor and its branch in invoke must change together. The caller owns every state
 * object; this class only reads them or writes to them from click handlers.
 */
package app.zenveren.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.zenveren.ZenverenApp
import app.lock.LockTimeouts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared content for three screen parts: the brand header menu (variant 0), the decoration of a
 * text field (variant 1) and the lock settings card (variant 2).
 */
class `ScreenSection` {
    /**
     * Selects the branch of invoke: 0 is the header, 1 the field frame, and any other value the
     * lock panel. Only the constructors set it.
     */
    private val variant: Int
    /**
     * These slots have no fixed meaning. Each constructor fills them in its own order; holder is
     * the title in variant 0, the placeholder in variant 1 and the lock-enabled state in variant
     * 2. The casts in invoke must mirror that order, or they throw ClassCastException.
     */
    private val stateHolder: Any?
    private val holder: Any?
    private val enabledState: Any?
    private val contentState: Any?
    private val selectedState: Any?
    private val labelState: Any?

    constructor(
        app: ZenverenApp,
        lockEnabled: State<Boolean>,
        lockRequest: MutableState<Boolean>,
        scope: CoroutineScope,
        lockTimeout: State<Long>,
        emergencyPinEnabled: State<Boolean>,
    ) {
        // Lock panel: the else branch of invoke unpacks the app, the scope and the four states
        // again.
        variant = 2
        stateHolder = app
        holder = lockEnabled
        enabledState = lockRequest
        contentState = scope
        selectedState = lockTimeout
        labelState = emergencyPinEnabled
    }

    constructor(
        onBack: () -> Unit,
        menuExpanded: MutableState<Boolean>,
        colors: ChatColors,
        primaryDialog: MutableState<Boolean>,
        secondaryDialog: MutableState<Boolean>,
        title: MutableState<String>,
    ) {
        // menuExpanded also goes to HeaderMenuItems, so the button, the dismiss handler and the
        // items share one open/closed flag.
        variant = 0
        stateHolder = onBack
        enabledState = menuExpanded
        labelState = colors
        contentState = primaryDialog
        selectedState = secondaryDialog
        holder = title
    }

    constructor(
        colors: ChatColors,
        shape: RoundedCornerShape,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)?,
        value: String,
        placeholder: String,
    ) {
        // value is only tested for emptiness to decide whether the placeholder shows; the real
        // input is the composable passed to invoke.
        variant = 1
        labelState = colors
        stateHolder = shape
        enabledState = leadingIcon
        contentState = trailingIcon
        selectedState = value
        holder = placeholder
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any?) {
        when (variant) {
            0 -> {
                val onBack = stateHolder as () -> Unit
                val menuExpanded = enabledState as MutableState<Boolean>
                val colors = labelState as ChatColors
                val primaryDialog = contentState as MutableState<Boolean>
                val secondaryDialog = selectedState as MutableState<Boolean>
                // The title arrives as a MutableState but is only read here, so the cast to the
                // read-only State interface holds.
                val title = holder as State<String>
                Box {
                    IconButton(onClick = { menuExpanded.value = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = null, tint = Color(colors.icon.toULong()))
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                    ) {
                        HeaderMenuItems(primaryDialog, menuExpanded, secondaryDialog)
                    }
                }
                HeaderTitle(title.value, onBack, 0f)
            }
            1 -> {
                val colors = labelState as ChatColors
                val shape = stateHolder as RoundedCornerShape
                val leadingIcon = enabledState as (@Composable () -> Unit)?
                val trailingIcon = contentState as (@Composable () -> Unit)?
                val value = selectedState as String
                val placeholder = holder as String
                val field = receiver as @Composable () -> Unit
                // Horizontal padding drops from 16dp to 10dp on a side that has an icon, because
                // the 8dp spacer beside the icon supplies the rest of the gap. With only a leading
                // icon, the start inset is 10dp and the end inset is 16dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 42.dp)
                        .background(colors.surface, shape)
                        .border(1.dp, Color(colors.icon.toULong()), shape)
                        .padding(
                            start = if (leadingIcon == null) 16.dp else 10.dp,
                            top = 8.dp,
                            end = if (trailingIcon == null) 16.dp else 10.dp,
                            bottom = 8.dp,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (leadingIcon != null) {
                        leadingIcon()
                        Spacer(Modifier.size(8.dp))
                    }
                    // The weighted box takes all the width the icons leave. The placeholder is
                    // drawn first and the field after it, so the field sits on top and receives
                    // input even while the placeholder shows.
                    Box(Modifier.weight(1f)) {
                        // The placeholder only shows while the field is empty
                        if (value.isEmpty()) {
                            Text(
                                placeholder,
                                color = colors.hint,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        field()
                    }
                    if (trailingIcon != null) {
                        Spacer(Modifier.size(8.dp))
                        trailingIcon()
                    }
                }
            }
            else -> {
                val app = stateHolder as ZenverenApp
                // lockEnabled is only read. The switch writes the requested value to lockRequest,
                // and the shown state changes only when lockEnabled itself is updated.
                val lockEnabled = holder as State<Boolean>
                val lockRequest = enabledState as MutableState<Boolean>
                val scope = contentState as CoroutineScope
                val lockTimeout = selectedState as State<Long>
                val emergencyPinEnabled = labelState as State<Boolean>
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(if (lockEnabled.value) "Menyala" else "Mati")
                    }
                    Spacer(Modifier.width(12.dp))
                    Switch(checked = lockEnabled.value, onCheckedChange = { lockRequest.value = it })
                }
                // The timeout chips and the emergency PIN controls are composed only while the
                // lock is on; turning it off removes them.
                if (lockEnabled.value) {
                    Spacer(Modifier.height(4.dp))
                    Text("Kunci setelah di belakang", style = MaterialTheme.typography.labelLarge)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // There is one chip per entry of LockTimeouts.OPTIONS. A chip is selected
                        // only when the stored timeout equals its entry exactly, so a stored value
                        // outside the list leaves no chip selected.
                        for (timeout in LockTimeouts.OPTIONS) {
                            // A click launches setLockTimeout in the caller's scope instead of
                            // writing lockTimeout, so the highlight moves only once lockTimeout
                            // holds the new value.
                            FilterChip(
                                selected = lockTimeout.value == timeout,
                                onClick = { scope.launch { app.setLockTimeout(timeout) } },
                                label = { LockTimeoutLabel(timeout) },
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("PIN darurat: " + (if (emergencyPinEnabled.value) "menyala" else "mati"))
                        }
                        Spacer(Modifier.width(12.dp))
                        // This switch does not write emergencyPinEnabled either; it calls
                        // setEmergencyPinEnabled in a coroutine, and the checked mark follows the
                        // state.
                        Switch(
                            checked = emergencyPinEnabled.value,
                            onCheckedChange = { enabled -> scope.launch { app.setEmergencyPinEnabled(enabled) } },
                        )
                    }
                    // This runs directly in the click handler, without the coroutine scope used by
                    // the controls above.
                    TextButton(onClick = { app.openEmergencyPinSettings() }) {
                        EmergencyPinButtonText()
                    }
                }
            }
        }
    }
}
