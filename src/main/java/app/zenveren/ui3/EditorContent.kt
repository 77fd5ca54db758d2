/*
 * Builds the full-screen photo editor from state holders supplied by the caller: a top bar with
 * back, undo and save, the editing canvas, and a bottom area whose options follow the current
 * tool. EditorContent itself only wires those holders into action objects and composable pieces.
 * Because the same MutableState and SnapshotStateList instances are handed to many of them, a
 * change written by one action, such as a new edited bitmap or a higher undo count, recomposes the
 * canvas and toggles buttons elsewhere. A text-editing dialog is drawn on top whenever
 * selectedText holds an item.
 */
package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.zenveren.editing.ApplyCropAction
import app.zenveren.editing.RotateAction
import app.zenveren.editing.TextRemoveAction
import app.zenveren.shared.SaveButtonContent

/**
 * Keeps no state of its own, so every mutable value lives in the caller's holders. The remembered
 * actions below are keyed on only some parameters and keep the holders they captured when first
 * built, so passing new holder instances without changing those keys leaves the actions using the
 * old ones.
 */
internal class EditorContent(val onBack: () -> Unit, val  editor: ec.k_2, val  cropEnabled: Boolean, val  bitmap: Bitmap, val  source: kotlinx.coroutines.CoroutineScope, val  context: Context, val  onColorChange: (Bitmap) -> Unit, val  paths: SnapshotStateList<*>, val  textItems: SnapshotStateList<TextItem>, val  editedBitmap: MutableState<Bitmap?>, val  cropStep: MutableState<Bitmap?>, val  tool: MutableState<ToolMode>, val  undoCount: MutableIntState, val  isProcessing: MutableState<Boolean>, val  label: String, val  overlayVisible: MutableState<Color>, val  brushColor: MutableState<Color>, val  strokeWidth: MutableState<Color>, val  selectedText: MutableState<TextItem?>, val  textState: MutableIntState) {
    /**
     * Declared as the invoke operator so an instance is composed by calling it, as in
     * EditorContent(...)().
     */
    @Composable
    operator fun invoke() {
        // The column stacks the top bar, the canvas and the bottom area over a black background
        // that fills the screen.
        Column(modifier = Modifier.fillMaxSize().background(Color.Black, RectangleShape)) {
            // Top bar: back, undo and save
            Row(modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = EditorSlots.backIcon)
                Spacer(modifier = Modifier.weight(1f))
                // Rebuilt only when editor or cropEnabled changes; the other holders passed in are
                // the ones captured at first composition.
                val undoAction = remember(editor, cropEnabled) {
                    UndoAction(editor, paths, textItems, cropEnabled, editedBitmap, cropStep, tool, undoCount)
                }
                // Reading undoCount.intValue here means any action that changes the count
                // recomposes this button, which stays disabled at zero.
                IconButton(onClick = undoAction, enabled = undoCount.intValue > 0) {
                    UndoIconContent(undoCount, 0)()
                }
                Spacer(modifier = Modifier.width(8.dp))
                val saveAction = remember(cropEnabled, bitmap, editor, source, context, onColorChange) {
                    SaveAction(cropEnabled, bitmap, paths, textItems, source, isProcessing, tool, cropStep, editedBitmap, editor, undoCount, context, onColorChange)
                }
                // Enabled only while editedBitmap holds a bitmap and isProcessing is false;
                // SaveButtonContent receives the same isProcessing flag.
                Button(
                    onClick = saveAction,
                    enabled = editedBitmap.value != null && !isProcessing.value,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = Color.DarkGray)
                ) {
                    SaveButtonContent(5, label, isProcessing)()
                }
            }
            // Editing canvas
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The box's weight(1f) gives the canvas all the height left over after the top bar
                // and the bottom area are measured.
                EditorCanvasContent(cropEnabled, editor, bitmap, editedBitmap, overlayVisible, tool, brushColor, paths, textItems, strokeWidth, undoCount, cropStep, selectedText)()
            }
            // Bottom area: tool options and tool buttons
            Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 6.dp)) {
                // The options shown above the tool buttons depend on tool.value, so changing the
                // tool swaps this content on the next recomposition.
                when (tool.value) {
                    ToolMode.CROP -> {
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            // With cropEnabled true only a hint is shown; otherwise the cancel,
                            // reset, full and apply buttons are offered.
                            if (cropEnabled) {
                                EditorHint("Geser dan tarik sudut bingkai")
                            } else {
                                // Created once with no keys, so these three actions keep the
                                // holders from the first composition.
                                TextButton(onClick = remember { EditorStateAction(tool, cropStep, 10) }, content = EditorSlots.cropCancelLabel)
                                TextButton(onClick = remember { EditorStateAction(editedBitmap, cropStep, 11) }, content = EditorSlots.cropResetLabel)
                                TextButton(onClick = remember { EditorStateAction(editedBitmap, cropStep, 12) }, content = EditorSlots.cropFullLabel)
                                // Rebuilt when bitmap or editor changes, so applying a crop always
                                // works from the current source bitmap.
                                val applyCrop = remember(bitmap, editor) {
                                    ApplyCropAction(cropStep, editedBitmap, bitmap, paths, textItems, editor, undoCount, tool)
                                }
                                TextButton(onClick = applyCrop, content = EditorSlots.cropApplyLabel)
                            }
                        }
                    }
                    ToolMode.PEN -> {
                        // The selector gets the current brush color to display and a remembered
                        // setter that writes the pick back into brushColor.
                        ColorSelector(brushColor.value, remember { ColorStateSetter(brushColor, 1) })
                    }
                    ToolMode.BLUR -> {
                        EditorHint("Usap bagian yang ingin disamarkan")
                    }
                    else -> {
                        // Covers every other tool mode: the hint appears only once text items
                        // exist, otherwise a 4 dp spacer keeps a small gap above the buttons.
                        if (textItems.isNotEmpty()) {
                            EditorHint("Geser tulisan untuk memindahkan, ketuk untuk mengubah")
                        } else {
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // Crop, pen and blur share ToolSelectAction and differ only in the last
                    // argument.
                    val cropTool = remember(cropEnabled, bitmap, editor) {
                        ToolSelectAction(cropEnabled, tool, cropStep, editedBitmap, bitmap, paths, textItems, editor, undoCount, 1)
                    }
                    // Every tool button stays disabled until editedBitmap holds a value; the
                    // selected flag is true only when tool.value matches this button's mode.
                    ToolButton(CropIcon, "Potong", tool.value == ToolMode.CROP, editedBitmap.value != null, cropTool)
                    val rotate = remember(bitmap, editor, cropEnabled) {
                        RotateAction(bitmap, paths, textItems, editedBitmap, editor, undoCount, cropEnabled, cropStep)
                    }
                    // Rotate and text pass false for selected, so they are never shown as the
                    // active tool.
                    ToolButton(RotateIcon, "Putar", false, editedBitmap.value != null, rotate)
                    val penTool = remember(cropEnabled, bitmap, editor) {
                        ToolSelectAction(cropEnabled, tool, cropStep, editedBitmap, bitmap, paths, textItems, editor, undoCount, 2)
                    }
                    ToolButton(PenIcon, "Coret", tool.value == ToolMode.PEN, editedBitmap.value != null, penTool)
                    val textTool = remember(cropEnabled, bitmap, editor) {
                        TextToolAction(cropEnabled, tool, cropStep, editedBitmap, bitmap, paths, textItems, editor, undoCount, brushColor, selectedText)
                    }
                    ToolButton(TextIcon, "Teks", false, editedBitmap.value != null, textTool)
                    val blurTool = remember(cropEnabled, bitmap, editor) {
                        ToolSelectAction(cropEnabled, tool, cropStep, editedBitmap, bitmap, paths, textItems, editor, undoCount, 0)
                    }
                    ToolButton(BlurIcon, "Samarkan", tool.value == ToolMode.BLUR, editedBitmap.value != null, blurTool)
                }
            }
        }
        // Dialog for the text item being edited
        val editing = selectedText.value
        // Reading selectedText.value once into a local keeps a single non-null value for the whole
        // dialog block, and the dialog sits outside the column so it draws over the screen.
        if (editing != null) {
            val textColor = Color(editing.color)
            val dismiss = remember { DismissAction(selectedText, 28) }
            // New text items (id 0) have nothing to remove
            val onDelete = if (editing.id == 0) {
                null
            } else {
                // Keyed on editing, so selecting a different item builds a new remove action bound
                // to that item.
                remember(editing, editor) { TextRemoveAction(textItems, editing, editor, undoCount, selectedText, 11) }
            }
            // Also keyed on editing, so confirming always acts on the item currently open in the
            // dialog.
            val onConfirm = remember(editing, editor) {
                TextConfirmAction(textItems, editing, textState, brushColor, editor, undoCount, selectedText)
            }
            // The dialog is given a null onDelete for new items, so it gets no remove action for
            // them.
            TextEditorDialog(editing, textColor, dismiss, onDelete, onConfirm)
        }
    }
}
