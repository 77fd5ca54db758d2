package ui

/** items(list)'s content type of the item at an index: the rows of [items] have none (kind 5). */
class ItemTypeSelector(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
