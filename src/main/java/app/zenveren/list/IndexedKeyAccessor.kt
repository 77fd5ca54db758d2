package app.zenveren.list

/** Kunci baris ke-[index] dari [items] menurut [keySelector], untuk `LazyListScope.items(count, key, …)`. */
class IndexedKeyAccessor(
    @JvmField val kind: Int,
    @JvmField val keySelector: (Any?) -> Any,
    @JvmField val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(items[index])
}
