/*
 * Comparator whose kind picks what it compares: lowercased names, section keys, contact display
 * names, or FoundPerson order; kinds 2 and 3 behave the same, and mismatched item types make the
 * casts throw.
 */
package app.zenveren.ui3

import app.database.ContactEntity

class SortComparator(
    private val kind: Int,
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> {
            val s = a as NamedItem
            compareValues(s.name.lowercase(), (b as NamedItem).name.lowercase())
        }

        1 -> {
            // "#" sorts after every other key
            val s = a as String?
            compareValues(if (s == "#") "\uffff" else s, if (b as String? != "#") b else "\uffff")
        }

        2 -> compareValues((a as ContactEntity).displayName, (b as ContactEntity).displayName)
        3 -> compareValues((a as ContactEntity).displayName, (b as ContactEntity).displayName)
        else -> compareValues((a as FoundPerson).order, (b as FoundPerson).order)
    }
}
