/*
 * Undo entry that holds a full copy of the label list as it was.
 */
package app.zenveren.ui3

data class LabelChange(
    val before: List<OverlayLabelItem>
) : EditAction
