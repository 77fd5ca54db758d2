package app.actions

/** The key of items(list, key) over an index: [keyOf] of the item at that index. */
class l1_2(@Suppress("UNUSED_PARAMETER") kind: Int, private val keyOf: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])!!
}
typealias ListSectionFactory = l1_2
