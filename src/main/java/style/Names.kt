package style

import androidx.compose.ui.text.font.FontWeight

object ChatMenuIcons {
    @JvmField val strongWeight = FontWeight.SemiBold
    @JvmField val mediumWeight = FontWeight.Medium
    @JvmField val emphasis = FontWeight.Bold
}
