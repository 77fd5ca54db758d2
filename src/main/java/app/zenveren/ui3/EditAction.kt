package app.zenveren.ui3

import androidx.compose.runtime.MutableIntState

/** One step of the photo editor that undo can take back. */
interface EditAction

/** A text label placed on the photo. */
typealias OverlayLabelItem = EditLabel

/** Undo keeps at most this many steps; the oldest is dropped first. */
private const val MAX_UNDO = 30

/** Puts [action] on the undo stack and bumps [version] so the undo button follows. */
fun pushUndoAction(stack: ArrayDeque<*>, version: MutableIntState, action: EditAction) {
    @Suppress("UNCHECKED_CAST")
    val actions = stack as ArrayDeque<EditAction>
    actions.addLast(action)
    while (actions.size > MAX_UNDO) actions.removeFirst()
    version.intValue++
}
