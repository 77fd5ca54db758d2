/*
 * Builds the single item a contact picker's lazy list shows when it has no contacts to list.
 * invoke reads the notice string and the selection set from their states and passes them, with the
 * picker, to EmptyPickerItem. EmptyPickerItem chooses its message from the notice first, otherwise
 * from whether the search query is blank. It also offers to clear a non-blank query and reports
 * how many contacts are already chosen.
 */
package app.zenveren.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Item "kosong" pemilih kontak (kind 4) saat daftarnya kosong. [noticeState] memegang pesan
 * (String, mis. galat memuat) yang menggantikan teks bawaan; [selectionState] memegang Set id
 * kontak yang sudah dipilih.
 */
class ListPlaceholderContent(
    @JvmField val kind: Int,
    @JvmField val pickerState: PickerState,
    @JvmField val noticeState: MutableState<*>,
    @JvmField val selectionState: MutableState<*>,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Both casts are preconditions: noticeState must hold a String or null, and selectionState
     * must hold a Set, or this throws ClassCastException. Only the set's size is used.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The states are read inside the composable block, so a change to either one recomposes
        // this item.
        composableLambdaInstance(-1307462161, true, @Composable { EmptyPickerItem(pickerState, noticeState.value as String?, (selectionState.value as Set<*>).size) }).invoke(composer, changed)
    }
}

@Composable
private fun EmptyPickerItem(picker: PickerState, notice: String?, chosen: Int) {
    // Reading the query state here makes the message and the clear button follow every keystroke.
    val query = picker.query.value
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A notice overrides the query text. For example, with no notice and the query ana, the
        // match message quotes ana back to the user.
        Text(
            notice ?: if (query.isBlank()) "Belum ada kontak." else "Tidak ada kontak yang cocok dengan \"$query\".",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        if (query.isNotBlank()) {
            // Emptying the query makes it blank, so on recomposition this button disappears and
            // the default message returns.
            TextButton(onClick = { picker.query.value = "" }) { Text("Hapus pencarian") }
        }
        // The count line is hidden when nothing is selected.
        if (chosen > 0) {
            Text("$chosen kontak dipilih", style = MaterialTheme.typography.bodySmall)
        }
    }
}
