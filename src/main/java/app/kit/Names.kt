package app.kit

import androidx.compose.ui.graphics.Color

object Color2 {
    @JvmStatic fun fromArgb(argb: Long): Long = Color(argb).value.toLong()

    /** Ikon abu-abu yang terbaca di latar gelap penampil media maupun di latar terang. */
    @JvmField val neutral: Long = Color(0xFF8A8A8A).value.toLong()
}
