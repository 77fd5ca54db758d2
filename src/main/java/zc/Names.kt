package zc

object m_2 {
    @JvmStatic
    fun x0(s: CharSequence): Boolean = s.isBlank()
}
