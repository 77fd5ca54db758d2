package zc

object m_2 {
    @JvmStatic
    fun N0(n: Int, s: String): String = s.take(n)

    @JvmStatic
    fun x0(s: CharSequence): Boolean = s.isBlank()

    @JvmStatic
    fun D0(s: String, delimiter: String): String = s.substringBefore(delimiter)
}
