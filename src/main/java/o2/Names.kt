package o2

import androidx.compose.ui.text.AnnotatedString

val AnnotatedString.g: String get() = text

// TextStyle(color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight) with the $default mask.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun m0(
    color: Long, fontSize: Long, fontWeight: androidx.compose.ui.text.font.FontWeight?, fontFamily: androidx.compose.ui.text.font.FontFamily?,
    letterSpacing: Long, textAlign: Int, lineHeight: Long, default: Int,
): androidx.compose.ui.text.TextStyle {
    fun d(bit: Int) = default and (1 shl bit) != 0
    return androidx.compose.ui.text.TextStyle(
        color = if (d(0)) androidx.compose.ui.graphics.Color.Unspecified else androidx.compose.ui.graphics.Color(color.toULong()),
        fontSize = if (d(1)) androidx.compose.ui.unit.TextUnit.Unspecified else androidx.compose.ui.unit.TextUnit(fontSize),
        fontWeight = if (d(2)) null else fontWeight,
        fontFamily = if (d(5)) null else fontFamily,
        letterSpacing = if (d(7)) androidx.compose.ui.unit.TextUnit.Unspecified else androidx.compose.ui.unit.TextUnit(letterSpacing),
        textAlign = if (d(15)) androidx.compose.ui.text.style.TextAlign.Unspecified else androidx.compose.ui.text.style.TextAlign(textAlign),
        lineHeight = if (d(17)) androidx.compose.ui.unit.TextUnit.Unspecified else androidx.compose.ui.unit.TextUnit(lineHeight),
    )
}

/** Kind 21: restart lambda of the licences screen. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")
class y_2(private val changed: Int, private val kind: Int) : (androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, force: Int) =
        app.zenveren.ui3.LicenseDialogs.LicensesContent(androidx.compose.runtime.updateChangedFlags(changed or 1), composer)
}
