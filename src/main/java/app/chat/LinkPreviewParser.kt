/*
 * Regex-based handling of link previews along two paths. parseMetadata pulls title, description
 * and an absolute HTTPS image URL from fetched HTML meta tags into a PageMeta. parsePreview and
 * limitPreview check a received LinkPreview against the message body it came with, keeping only
 * bounded text and a small JPEG thumbnail. truncateText is shared by both paths to collapse
 * whitespace and cap lengths.
 */
package app.chat

import java.net.URI
import java.util.Base64

object LinkPreviewParser {
    /**
     * Bounded quantifiers cap how far a single match can scan into the page.
     */
    private val metaTagPattern = Regex("<meta\\b[^>]{0,3000}>", RegexOption.IGNORE_CASE)
    private val attributePattern = Regex("([a-zA-Z_:-]{1,40})\\s{0,20}=\\s{0,20}(?:\"([^\"]{0,3000})\"|'([^']{0,3000})'|([^\\s\"'>]{1,3000}))")
    private val titlePattern = Regex("<title\\b[^>]{0,500}>([^<]{0,2000})</title>", RegexOption.IGNORE_CASE)
    private val entityPattern = Regex("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]{2,8});")
    val htmlEntities = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to " ", "ndash" to "–", "mdash" to "—", "hellip" to "…")

    /**
     * Body size is counted in UTF-8 bytes: over 36,864 drops the preview entirely, and over 20,480
     * keeps the text but drops the image, so a 25,000-byte body loses only img.
     */
    fun limitPreview(preview: LinkPreview?, body: String): LinkPreview? {
        val safe = parsePreview(preview, body) ?: return null
        val size = body.toByteArray().size
        if (size > 36864) return null
        return safe.copy(img = if (size > 20480) null else safe.img)
    }

    fun parsePreview(preview: LinkPreview?, body: String): LinkPreview? {
        preview ?: return null
        // The preview URL must equal one of the normalized links found in the body, and a preview
        // without usable title text is rejected.
        if (UrlExtractor.extractUrls(body).none { it.url == preview.url }) return null
        val title = truncateText(200, preview.title) ?: return null
        // Only a small base64 JPEG (checked by its magic bytes) is kept as thumbnail
        val imageUrl = preview.img?.takeIf { encoded ->
            runCatching { Base64.getDecoder().decode(encoded) }.getOrNull()?.let { bytes ->
                bytes.size <= 24576 &&
                    bytes.size >= 3 &&
                    bytes[0] == 0xFF.toByte() &&
                    bytes[1] == 0xD8.toByte() &&
                    bytes[2] == 0xFF.toByte()
            } == true
        }
        // A fresh LinkPreview is built, so only these four checked fields carry over.
        return LinkPreview(
            url = preview.url,
            title = title,
            desc = truncateText(300, preview.desc),
            img = imageUrl,
        )
    }

    fun truncateText(limit: Int, text: String?): String? {
        text ?: return null
        val out = StringBuilder()
        var previousWhitespace = false
        for (ch in text) {
            val separator = ch.isWhitespace() || ch.category == CharCategory.FORMAT || ch.isISOControl()
            if (separator) {
                previousWhitespace = out.isNotEmpty()
            } else {
                if (previousWhitespace) out.append(' ')
                out.append(ch)
                previousWhitespace = false
            }
            // Appending a space and then a character can overshoot by one, so take(limit) below
            // trims the result back to the limit.
            if (out.length >= limit) break
        }
        return out.toString().take(limit).takeIf(String::isNotEmpty)
    }

    fun parseMetadata(html: String, baseUrl: String): PageMeta {
        // Decimal and hex references within the Unicode range become that code point; named ones
        // are looked up case-insensitively, and unknown ones stay as written: "&#x41;" gives "A",
        // "&AMP;" gives "&".
        fun decode(value: String) = entityPattern.replace(value) { entity ->
            val ref = entity.groupValues[1]
            val code = if (ref.startsWith("#x") || ref.startsWith("#X")) ref.drop(2).toIntOrNull(16) else if (ref.startsWith("#")) ref.drop(1).toIntOrNull() else null
            if (code != null && code in 0..Character.MAX_CODE_POINT) Character.toString(code) else htmlEntities[ref.lowercase()] ?: entity.value
        }
        val map = mutableMapOf<String, String>()
        metaTagPattern.findAll(html).forEach { tag ->
            val attrs = mutableMapOf<String, String>()
            // Attribute names are lowercased, and a repeated attribute in one tag overwrites the
            // earlier value.
            attributePattern.findAll(tag.value).forEach { attr ->
                val v = attr.groupValues[2].ifEmpty { attr.groupValues[3].ifEmpty { attr.groupValues[4] } }
                attrs[attr.groupValues[1].lowercase()] = v
            }
            val property = (attrs["property"] ?: attrs["name"])?.lowercase() ?: return@forEach
            val content = attrs["content"] ?: return@forEach
            // When a property appears more than once, its first tag wins.
            map.putIfAbsent(property, decode(content))
        }
        // Meta values are already decoded, so only the <title> fallback needs decode here.
        val title = map["og:title"] ?: map["twitter:title"] ?: titlePattern.find(html)?.groupValues?.get(1)?.let(::decode)
        val description = map["og:description"] ?: map["twitter:description"] ?: map["description"]
        val rawImage = map["og:image:secure_url"] ?: map["og:image"] ?: map["og:image:url"] ?: map["twitter:image"]
        val imageUrl = rawImage?.trim()?.let { encoded ->
            runCatching { URI(baseUrl).resolve(URI(encoded.replace(" ", "%20"))).toString() }.getOrNull()
                ?.takeIf { it.startsWith("https://", ignoreCase = true) && it.length <= 2000 }
        }
        return PageMeta(truncateText(200, title), truncateText(300, description), imageUrl)
    }
}
