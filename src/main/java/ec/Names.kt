/*
 * Collection helpers that delegate to Kotlin's standard library, plus an ArrayDeque alias.
 */
package ec

object l_2 {
    @JvmStatic
    fun <T> N(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> s0(elements: Array<out T>): Set<T> = elements.toSet()

    /**
     * toIndex is exclusive; copyOfRange throws when the range lies outside array.
     */
    @JvmStatic
    fun b0(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray = array.copyOfRange(fromIndex, toIndex)
}

typealias k_2<E> = kotlin.collections.ArrayDeque<E>

/**
 * N removes element and P adds it, each returning a new set.
 */
object f0_2 {
    // set - element, set + element
    @JvmStatic fun <T> N(set: Set<T>, element: T): Set<T> = set - element
    @JvmStatic fun <T> P(set: Set<T>, element: T): Set<T> = set + element
}
