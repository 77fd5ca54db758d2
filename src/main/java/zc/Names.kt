package zc

object m_2 {
    @JvmStatic fun O0(s: CharSequence): CharSequence = s.trim()

    @JvmStatic fun r0(s: CharSequence): Char? = s.firstOrNull()

    @JvmStatic
    fun N0(n: Int, s: String): String = s.take(n)

    @JvmStatic
    fun x0(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun D0(s: String, delimiter: String): String = s.substringBefore(delimiter)
}

typealias k_2 = Regex

fun Regex.a(input: CharSequence): Boolean = matches(input)

/** kotlin.text.Charsets: a UTF-8, c the install code's charset (US-ASCII). */
object a_2 {
    @JvmField val a: java.nio.charset.Charset = Charsets.UTF_8
    @JvmField val c: java.nio.charset.Charset = Charsets.US_ASCII
}
