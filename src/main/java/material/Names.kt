@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// The button labels' colours come from the colour scheme: a destructive label is its error colour.
typealias ButtonStyle = ColorScheme

val ColorScheme.destructiveColor: Long get() = error.value.toLong()

object ChatSettingsKey {
    @JvmField val localButtonStyle = androidx.compose.material3.LocalColorScheme
}

object ItemLauncher {
    // material3 Icon, as p0.f1_2.b
    @JvmStatic
    fun icon(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        p0.f1_2.b(icon, label, modifier, tint, composer, changed, default)
}

object AlertPopups {
    // material3 Text, as p0.f4_2.b
    @JvmStatic
    fun text(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, decorationOrAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int,
    ) =
        // Only the force bit is handed on: the bridge's own group would read the label's "unchanged" bits as its own and skip.
        p0.f4_2.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, decorationOrAlign, lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed and 1, changed1, default)
}
