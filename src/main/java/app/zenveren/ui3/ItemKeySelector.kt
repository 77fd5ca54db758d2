package app.zenveren.ui3

import app.database.ContactEntity

/** Kunci baris LazyColumn untuk satu item daftar; kind 1: kontak, menurut id akunnya. */
class ItemKeySelector(
    @JvmField val kind: Int,
) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = when (kind) {
        1 -> (item as ContactEntity).accountId
        else -> throw IllegalArgumentException("kind $kind")
    }
}
