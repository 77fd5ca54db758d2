package strings

object LocalizedStrings {
    /** Batas kata untuk sebutan `@`: bukan huruf, angka atau `_` (sama dengan aturan findMentions). */
    fun isBoundary(c: Char): Boolean = !c.isLetterOrDigit() && c != '_'
}
