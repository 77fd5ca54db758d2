package search

/**
 * Urutan hasil pencarian [query]: label yang diawali query lebih dulu, lalu yang cocoknya lebih
 * awal, lalu menurut abjad tanpa membedakan huruf besar.
 */
class MatchOrderComparator<T>(private val label: (T) -> String, private val query: String) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val left = label(a)
        val right = label(b)
        val li = left.indexOf(query, ignoreCase = true).let { if (it < 0) Int.MAX_VALUE else it }
        val ri = right.indexOf(query, ignoreCase = true).let { if (it < 0) Int.MAX_VALUE else it }
        if (li != ri) return li.compareTo(ri)
        return String.CASE_INSENSITIVE_ORDER.compare(left, right)
    }
}
