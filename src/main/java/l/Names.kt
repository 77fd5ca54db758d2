/*
 * String joins and an AnimatedContentScope alias.
 */
package l

/** R8-outlined string concatenations. */
object q_2 {
    /**
     * For example, h(3, "(", ")") gives "(3)".
     */
    @JvmStatic fun h(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
    @JvmStatic fun k(a: String, b: String, c: String): String = a + b + c
}

typealias j_2 = androidx.compose.animation.AnimatedContentScope
