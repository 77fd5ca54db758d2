package app.chat

import java.net.URI

object UrlExtractor {
    /**
     * The lookbehind skips text inside words or e-mail addresses, and bare domains need one of the
     * listed endings.
     */
    private val URL_REGEX = Regex(
        "(?<![\\w@.-])(?:(?:https?://|www\\.)[^\\s<>\"'\\p{Cf}]+|(?:[a-z0-9][a-z0-9-]{0,62}\\.){1,8}(?:com|net|org|id|io|app|co|info|biz|me|dev|xyz)(?![\\w-])(?:[/?#][^\\s<>\"'\\p{Cf}]*)?)",
        RegexOption.IGNORE_CASE
    )
    val bracketPairs = mapOf(')' to '(', ']' to '[', '}' to '{')

    fun extractUrls(text: String): List<MessageLink> = URL_REGEX.findAll(text).mapNotNull { matchResult ->
        val match = matchResult.value
        val matchStart = matchResult.range.first
        var value = match.trimEnd('.', ',', '!', '?', ':', ';', '。', '，', '！', '？', '：', '；')
        // Drop trailing closing brackets that have no opening partner inside the link
        while (value.isNotEmpty()) {
            val closer = value.last()
            val opener = bracketPairs[closer] ?: break
            // For example, "x.org/a_(b))" has two ")" and one "(", so one ")" is dropped.
            if (value.count { ch -> ch == closer } <= value.count { ch -> ch == opener }) break
            value = value.dropLast(1).trimEnd('.', ',', '!', '?', ':', ';', '。', '，', '！', '？', '：', '；')
        }
        normalizeHttpUrl(value)
            ?.let { MessageLink(url = it, start = matchStart, end = matchStart + value.length, host = URI(it).host) }
    }.toList()

    private fun normalizeHttpUrl(url: String): String? = runCatching {
        val uri = URI(if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url")
        if ((uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) && !uri.host.isNullOrEmpty()) uri.toString() else null
    }.getOrNull()
}
