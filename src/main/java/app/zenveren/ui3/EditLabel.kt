package app.zenveren.ui3

import androidx.compose.ui.geometry.Offset

// A label being edited: its text, color, position and size.
data class EditLabel(
    val id: Int = 0,
    val text: String,
    val color: Int,
    val center: Offset,
    val size: Float
)
