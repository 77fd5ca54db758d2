/*
 * Renders one settings row chosen by an integer section index: a text label reflecting a shared
 * boolean state beside a switch whose changes go to a setter on ZenverenApp. The caller supplies
 * the state, so the switch is controlled and flips only when that state object changes.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.CallbackDispatcher
import app.zenveren.ZenverenApp

/**
 * Content of a settings section card: the current state label next to a switch
 * that is bound to the matching setter on [ZenverenApp].
 */
class PrivacyToggleSection(
    private val section: Int,
    private val app: ZenverenApp,
    private val enabled: State<Boolean>,
) {
    /**
     * Reading enabled.value here makes Compose recompose the row whenever the state changes,
     * keeping the label and the switch in step.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Indices 0, 1 and 2 pick the nearby, screenshots and link-preview rows. Every other
        // value, including negatives, falls through to the typing-indicators row.
        when (section) {
            0 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weighted column takes the remaining width, pushing the switch to the end
                    // of the row after the 12 dp gap.
                    Column(Modifier.weight(1f)) {
                        Text(if (enabled.value) "Menyala" else "Mati")
                    }
                    Spacer(Modifier.width(12.dp))
                    Switch(
                        checked = enabled.value,
                        onCheckedChange = app::setNearbyEnabled,
                    )
                }
                return
            }
            1 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // Only this section uses allowed/blocked wording; the others show on/off
                        // wording.
                        Text(if (enabled.value) "Diizinkan" else "Diblokir")
                    }
                    Spacer(Modifier.width(12.dp))
                    // The callback is a CallbackDispatcher naming setScreenshotsAllowed by name
                    // and descriptor, cast to the (Boolean) -> Unit type the switch expects.
                    // Section 0 passes a plain method reference instead.
                    Switch(
                        checked = enabled.value,
                        onCheckedChange = CallbackDispatcher(1, app, ZenverenApp::class.java, "setScreenshotsAllowed", "setScreenshotsAllowed(Z)V", 0, 20) as (Boolean) -> Unit,
                    )
                }
                return
            }
            2 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(if (enabled.value) "Menyala" else "Mati")
                    }
                    Spacer(Modifier.width(12.dp))
                    Switch(
                        checked = enabled.value,
                        onCheckedChange = CallbackDispatcher(1, app, ZenverenApp::class.java, "setLinkPreviewsEnabled", "setLinkPreviewsEnabled(Z)V", 0, 19) as (Boolean) -> Unit,
                    )
                }
                return
            }
            else -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(if (enabled.value) "Menyala" else "Mati")
                    }
                    Spacer(Modifier.width(12.dp))
                    // Same dispatcher pattern, naming setTypingIndicatorsEnabled.
                    Switch(
                        checked = enabled.value,
                        onCheckedChange = CallbackDispatcher(1, app, ZenverenApp::class.java, "setTypingIndicatorsEnabled", "setTypingIndicatorsEnabled(Z)V", 0, 21) as (Boolean) -> Unit,
                    )
                }
                return
            }
        }
    }
}
