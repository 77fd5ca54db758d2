package ec

object l_2 {
    @JvmStatic
    fun <T> N(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> s0(elements: Array<out T>): Set<T> = elements.toSet()
}

typealias k_2<E> = kotlin.collections.ArrayDeque<E>
