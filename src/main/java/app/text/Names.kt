/*
 * Joins a, b, c, d and e, in order, into a new StringBuilder.
 */
package app.text

object StringBuilders {
    @JvmStatic
    fun append(a: String, b: Int, c: String, d: Int, e: String): StringBuilder =
        StringBuilder(a).append(b).append(c).append(d).append(e)
}
