/*
 * Commits typed text and a color into the shared label list, either adding a new label or editing
 * an existing one. Called as a plain (String, Color) function, it writes the label, remembers the
 * color as the brush color, pushes a LabelChange undo entry, and clears editingLabel to end the
 * edit.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class LabelTextEditor(
    private val labels: SnapshotStateList<OverlayLabelItem>,
    private val pendingLabel: OverlayLabelItem,
    private val nextLabelId: MutableIntState,
    private val brushColor: MutableState<Color>,
    private val undoStack: ArrayDeque<EditAction>,
    private val undoVersion: MutableIntState,
    private val editingLabel: MutableState<OverlayLabelItem?>
) : (String, Color) -> Unit {
    override fun invoke(text: String, color: Color) {
        commitTextEntry(pendingLabel, text, color)
        editingLabel.value = null
    }

    // Id 0 marks a new label; any other id edits the existing label in place
    private fun commitTextEntry(pending: OverlayLabelItem, text: String, color: Color) {
        // Copied before any change, so undo can restore the list exactly as it was.
        val before = labels.toList()
        if (pending.id != 0) {
            val idx = labels.indexOfFirst { it.id == pending.id }
            // If no label has that id, nothing changes, but an undo entry is still pushed.
            if (idx >= 0) {
                labels[idx] = labels[idx].copy(text = text, color = color.toArgb())
            }
        } else {
            // Post-increment: with the counter at 5, the new label gets id 5 and the counter moves
            // to 6.
            labels += pending.copy(id = nextLabelId.intValue++, text = text, color = color.toArgb())
        }
        // The chosen color becomes the brush color for later drawing.
        brushColor.value = color
        pushUndoAction(undoStack, undoVersion, LabelChange(before))
    }
}
