/*
 * Renders one item of a lazy contact picker list. ListRowContent looks up the contact at the given
 * index and reads the shared checked set and expanded flag. It passes plain values and callbacks
 * to ContactPickerRow, which lays out a checkbox, the name and an optional PIN. The checkbox and
 * the row share one click callback, so ticking the box and tapping the row both select the
 * contact. A long press stores the contact in the edit state instead.
 */
package app.zenveren.widgets

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.database.ContactEntity

/**
 * Satu baris pemilih kontak: kotak centang (tercentang bila id akunnya ada di Set [checkedState]),
 * nama, dan PIN bila [expandedState] bernilai true. Ketuk memanggil [onSelect] dengan kontaknya;
 * tekan lama menaruh kontak itu di [editState].
 */
class ListRowContent(
    @JvmField val items: List<*>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val checkedState: State<*>,
    @JvmField val expandedState: State<*>,
    @JvmField val editState: MutableState<*>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Precondition: index is inside items, and every item is a ContactEntity; otherwise the
        // cast throws.
        val contact = items[index] as ContactEntity
        composableLambdaInstance(1786145413, true, @Composable {
            // The states are read inside the composable lambda, so a change to the checked set or
            // the expanded flag recomposes the row.
            ContactPickerRow(
                contact,
                contact.accountId in (checkedState.value as Set<*>),
                expandedState.value as Boolean,
                { (onSelect as (Any?) -> Any?)(contact) },
                { (editState as MutableState<Any?>).value = contact },
            )
        }).invoke(composer, changed)
    }
}

@Composable
private fun ContactPickerRow(contact: ContactEntity, checked: Boolean, showPin: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The new checked value is ignored. onClick alone decides what selection does.
        Checkbox(checked = checked, onCheckedChange = { onClick() })
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            // Long names are cut to one line with an ellipsis.
            Text(contact.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis)
            val pin = contact.pin
            // The PIN line shows only when the flag is on and the contact has a PIN.
            if (showPin && pin != null) {
                Text("PIN $pin", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
