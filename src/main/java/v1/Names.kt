package v1

object c_2 {
    @JvmStatic
    fun <T> t0(element: T): List<T> = listOf(element)

    @JvmStatic
    fun <T> u0(elements: Array<T>): List<T> = elements.asList()
}
