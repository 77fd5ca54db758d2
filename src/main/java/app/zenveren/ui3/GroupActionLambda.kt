/*
 * Renders one of seven small parts of a group form, chosen by kind, and reads and writes two
 * untyped MutableState holders. Kinds 0, 3 and 5 draw a text button that is disabled while the
 * first state is true, and a click only sets the second Boolean state to true, so whoever observes
 * that flag does the work. Kind 1 hosts an Android View, kind 2 a contact checklist, kind 4 a name
 * field with an error line, and any other kind a description field with a color picker. Each
 * branch casts the states to the types it expects, so states that don't match the kind fail at
 * runtime.
 */
package app.zenveren.ui3

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.database.ContactEntity

// Content chosen by kind; what the two states hold depends on the kind.
class GroupActionLambda(
    val first: MutableState<*>,
    val second: MutableState<*>,
    val kind: Int,
) : @Composable () -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // The first state acts as a busy flag: while it is true the button cannot be
                // pressed again.
                val enabled = !(first.value as Boolean)
                // remember keeps one click lambda across recompositions, and it only raises the
                // request flag in the second state.
                val onClick = remember { { (second as MutableState<Boolean>).value = true } }
                TextButton(onClick = onClick, enabled = enabled, content = GroupFormContent.saveButtonContent)
            }
            1 -> {
                // AndroidView calls the factory once, when it creates the view, and the factory
                // ignores its Context because the View already sits in the first state.
                val factory = remember { { _: Context -> first.value as View } }
                // A null ratio lets the view fill all available space; 1.5f makes the width 1.5
                // times the height.
                val ratio = second.value as Float?
                AndroidView(
                    factory = factory,
                    modifier = ratio?.let { Modifier.aspectRatio(it) } ?: Modifier.fillMaxSize(),
                )
            }
            2 -> {
                val contacts = first.value as List<ContactEntity>
                // An empty candidate list shows a fixed message in place of the checklist.
                if (contacts.isEmpty()) {
                    Text("Semua kontak Anda sudah ada di grup ini.")
                } else {
                    // Reading the selection here makes the list recompose when the set changes;
                    // toggling "b" on {"a"} gives {"a","b"}, and toggling "a" then gives {"b"}.
                    val selected = second.value as Set<String>
                    // Adds the id to the selection, or removes it when already selected.
                    val onToggle = remember {
                        { id: String ->
                            val current = second.value as Set<String>
                            (second as MutableState<Set<String>>).value =
                                if (id in current) current - id else current + id
                        }
                    }
                    // The toggle rereads the state on every call, so it never works from the set
                    // captured at this composition.
                    MemberList(contacts, selected, onToggle, Modifier.fillMaxWidth())
                }
            }
            3 -> {
                val enabled = !(first.value as Boolean)
                val onClick = remember { { (second as MutableState<Boolean>).value = true } }
                TextButton(onClick = onClick, enabled = enabled, content = GroupFormContent.createButtonContent)
            }
            4 -> {
                Column {
                    // Fixed explanatory text stays above the field whatever is typed.
                    Text("Nama ini terlihat oleh kontak Anda dan terdaftar di server kami. Boleh memakai nama panggilan.")
                    Spacer(Modifier.height(12.dp))
                    // Editing the name clears the previous error message.
                    val onValueChange = remember {
                        { text: String ->
                            (first as MutableState<String>).value = text
                            (second as MutableState<String?>).value = null
                        }
                    }
                    // The field shows the first state's text, capitalizes each word and stays on
                    // one line.
                    OutlinedTextField(
                        value = first.value as String,
                        onValueChange = onValueChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = GroupFormContent.nameFieldLabel,
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                        singleLine = true,
                    )
                    // A non-null error shows under the field in the theme's error color, and null
                    // hides the text and its spacer.
                    val error = second.value as String?
                    if (error != null) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            error,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
            5 -> {
                val enabled = !(first.value as Boolean)
                val onClick = remember { { (second as MutableState<Boolean>).value = true } }
                TextButton(onClick = onClick, enabled = enabled, content = GroupFormContent.confirmButtonContent)
            }
            else -> {
                Column {
                    // Description edits only write the first state; this branch has no error state
                    // to clear.
                    val onValueChange = remember { { text: String -> (first as MutableState<String>).value = text } }
                    // maxLines caps how tall the field grows and does not limit the length of the
                    // text.
                    OutlinedTextField(
                        value = first.value as String,
                        onValueChange = onValueChange,
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = GroupFormContent.descriptionPlaceholder,
                        maxLines = 4,
                    )
                    Spacer(Modifier.height(12.dp))
                    // clip comes before background, so the dark panel behind the picker gets the
                    // rounded corners.
                    Box(Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0xFF3A3F4A))) {
                        val onColorChange = remember { { color: Color -> (second as MutableState<Color>).value = color } }
                        // The picker gets the current color from the second state and writes each
                        // pick back to it.
                        ColorPicker(second.value as Color, onColorChange)
                    }
                }
            }
        }
    }
}
