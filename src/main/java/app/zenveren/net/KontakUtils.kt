package app.zenveren.net

import kotlinx.serialization.json.Json

internal object KontakUtils {
    /** API 통신에 쓰는 JSON 설정. */
    val json: Json = Json { ignoreUnknownKeys = true }
    val cachedLazy: Json get() = json

    /** null·공백이면 허용하고, 아니면 trim 후 `Kontak ` + 6자 16진수 또는 8자 영숫자 형식인지 검사한다. */
    fun isValidKontakName(name: String?): Boolean = name.isNullOrBlank() || name.trim().matches(Regex("^Kontak ([0-9A-F]{6}|[0-9A-Z]{8})$"))

    /** 영숫자만 남겨 대문자로 바꾸고, 8자 코드가 아니면 null. */
    @JvmStatic
    fun normalizeKontakCode(raw: String): String? {
        // Separators are dropped, so "ab-12 cd34" becomes "AB12CD34". Non-ASCII letters pass the
        // filter but fail the pattern, giving null.
        val normalized = raw.filter { it.isLetterOrDigit() }.uppercase()
        return normalized.takeIf { it.matches(Regex("^[0-9A-Z]{8}$")) }
    }

    /**
     * 표시명 위생 처리: 제어문자를 지우고 trim 후 최대 100자로 자른 뒤 다시 trim.
     * 결과가 비면 `Kontak ` + [defaultAlias].
     */
    fun sanitizeName(
        raw: String?,
        defaultAlias: String,
    ): String = (raw ?: "").filterNot(Char::isISOControl).trim().take(100).trim().ifEmpty { "Kontak $defaultAlias" }
}
