package app.zenveren.ui3

import androidx.compose.ui.geometry.Offset

// A label being edited: its text, color, position and size.
data class EditLabel(
    val id: Int = 0,
    val text: String,
    val color: Int,
    val center: Offset,
    val size: Float
) {
    companion object {
        /** For Java callers: [center] packed as two float bits in one long (x high, y low). */
        @JvmStatic fun at(id: Int, text: String, color: Int, center: Long, size: Float) =
            EditLabel(id, text, color, Offset(Float.fromBits((center ushr 32).toInt()), Float.fromBits(center.toInt())), size)
    }
}
