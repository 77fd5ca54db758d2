package app.zenveren.ui3

import app.call.CallCandidate
import app.database.ContactEntity

/** Kunci baris LazyColumn untuk satu item daftar; kind 1: kontak, menurut id akunnya; kind 4: orang yang bisa dipanggil. */
class ItemKeySelector(
    @JvmField val kind: Int,
) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = when (kind) {
        1 -> (item as ContactEntity).accountId
        4 -> (item as CallCandidate).id
        else -> throw IllegalArgumentException("kind $kind")
    }
}
