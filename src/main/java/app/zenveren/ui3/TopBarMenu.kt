package app.zenveren.ui3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.database.MessageEntity
import app.zenveren.ZenverenApp

/** Langkah yang dipilih dari menu bilah atas obrolan untuk sebuah kontak. */
enum class AddressInfo { REPORT, BLOCK, DELETE, MUTE }

/** Menutup menu bilah atas ([expanded] false). */
typealias MenuDismissAction = StateResetAction

/**
 * Isi menu bilah atas obrolan. Pilihan ditaruh di [selectedState] (AddressInfo, ChatDeleteTarget, atau nama langkah
 * layar obrolan: "info", "telepon", "cari", "bisu", "terjadwal"), dan menu tertutup. [showDivider]: obrolan dengan kontak, yang
 * nomor keamanannya di bawah garis; selain itu obrolan grup.
 */
class TopBarMenuContent(
    private val showDivider: Boolean,
    private val app: ZenverenApp,
    private val myPin: String?,
    private val canManage: Boolean,
    private val hasUserMessages: Boolean,
    private val theme: ChatColors,
    private val expanded: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val contactsState: MutableState<Any?>,
    private val searchState: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        composableLambdaInstance(-1442248700, true, @Composable {
            val choose = @Composable { label: String, choice: Any ->
                DropdownMenuItem(text = { Text(label) }, onClick = {
                    expanded.value = false
                    selectedState.value = choice
                })
            }
            val act = @Composable { label: @Composable () -> Unit, kind: Int ->
                val action = remember(kind) { StateAction(expanded, selectedState, kind) }
                DropdownMenuItem(text = label, onClick = { action.invoke() })
            }
            choose(if (showDivider) "Nomor keamanan" else "Info grup", "info")
            if (showDivider) HorizontalDivider(color = theme.divider)
            choose("Telepon", "telepon")
            if (hasUserMessages) choose("Cari pesan", "cari")
            choose("Bisukan", "bisu")
            choose("Pesan terjadwal", "terjadwal")
            if (canManage) {
                act({ ChatActionDispatcher(4).invoke(currentComposer, 0) }, 2)
                act({ ChatActionDispatcher(5).invoke(currentComposer, 0) }, 3)
                act({ ChatActionDispatcher(6).invoke(currentComposer, 0) }, 4)
            }
            if (hasUserMessages) {
                // The label counts the chat's files kept on this phone.
                val files = (contactsState.value as List<*>).count { (it as MessageEntity).attachmentStatus == "READY" }
                act({ ClearAllFilesContent(files).invoke(currentComposer, 0) }, 5)
                act({ ChatActionDispatcher(7).invoke(currentComposer, 0) }, 6)
            }
        }).invoke(composer, changed)
    }
}
