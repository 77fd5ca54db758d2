/*
 * Supplies fixed composable contents for the group form's buttons and fields, plus a row of colour
 * swatches. The GroupFormContent values are created once as @JvmField lambdas, so every use shares
 * the same instance. The name label and description placeholder draw their text through
 * ComposableTextDialogs and ChatActionDispatcher with the given numbers. ColorPicker keeps no
 * state of its own: the caller owns the chosen colour and updates it from onColorChange.
 */
package app.zenveren.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Label tombol dan kolom formulir grup ([GroupActionLambda]). */
object GroupFormContent {
    @JvmField val saveButtonContent: @Composable RowScope.() -> Unit = { Text("Simpan") }
    @JvmField val createButtonContent: @Composable RowScope.() -> Unit = { Text("Buat grup") }
    @JvmField val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("Lanjut") }
    @JvmField val nameFieldLabel: @Composable () -> Unit = { ComposableTextDialogs(3).invoke(currentComposer, 0) }
    @JvmField val descriptionPlaceholder: @Composable () -> Unit = { ChatActionDispatcher(15).invoke(currentComposer, 0) }
}

/**
 * The list order is the left-to-right order of the swatches.
 */
private val pickerColors = listOf(
    Color(0xFFFFFFFF), Color(0xFFF44336), Color(0xFFFF9800), Color(0xFFFFEB3B),
    Color(0xFF4CAF50), Color(0xFF2196F3), Color(0xFF9C27B0), Color(0xFF000000),
)

/** Deretan warna; yang terpilih berbingkai. */
@Composable
fun ColorPicker(color: Color, onColorChange: (Color) -> Unit) {
    Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (option in pickerColors) {
            // Selection is equality with color, so the chosen swatch gets a 3 dp white border and
            // the others 1 dp. A colour not in the list leaves all of them at 1 dp. Every swatch
            // has the same content description, and selected tells screen readers which one is
            // chosen.
            Box(
                Modifier.size(28.dp)
                    .border(if (option == color) 3.dp else 1.dp, Color.White, CircleShape)
                    .background(option, CircleShape)
                    .clickable { onColorChange(option) }
                    .semantics { selected = option == color; contentDescription = "Warna" },
            )
        }
    }
}
