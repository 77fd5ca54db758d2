package app.text

/** Voice-note waveforms are stored as plain text: levels separated by commas. */
object PlainTextParser {
    /** The levels of a waveform, or null when the text is not one. */
    @JvmStatic
    fun buildFromPlain(text: String): List<Float>? {
        if (text.isBlank()) return null
        return text.split(',').map { it.trim().toFloatOrNull()?.takeIf { level -> level.isFinite() } ?: return null }
    }
}
