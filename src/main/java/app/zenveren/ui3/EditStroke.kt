package app.zenveren.ui3

/** One mark. */
data class EditStroke(val points: List<androidx.compose.ui.geometry.Offset>, val color: Int, val width: Float, val blur: Boolean)
