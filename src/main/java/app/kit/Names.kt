package app.kit

import androidx.compose.ui.graphics.Color

object Color2 {
    @JvmStatic fun fromArgb(argb: Long): Long = Color(argb).value.toLong()
}
