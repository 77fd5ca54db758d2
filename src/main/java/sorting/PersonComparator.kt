package sorting

import zenveren.nearby.NearbyPerson

/**
 * Orders nearby people by signal, strongest first. Kind 5 is the only ordering used.
 */
class PersonComparator(private val kind: Int) : Comparator<NearbyPerson> {

    override fun compare(a: NearbyPerson, b: NearbyPerson): Int = when (kind) {
        5 -> compareValues(b.rssi, a.rssi)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
