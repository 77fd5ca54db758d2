package nodes

object NodeUpdates {
    // The SetCompositeKeyHash step of a compiled Layout body, as a7.m_2.t.
    @JvmStatic
    fun <T> apply(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, block: T.(Int) -> Unit) =
        a7.m_2.t(hash, composer, value, block)
}
