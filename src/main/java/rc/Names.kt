/*
 * Short aliases for function types with zero to four parameters, and invoke under the name a.
 */
package rc

typealias a_2<R> = () -> R
typealias c_2<P1, R> = (P1) -> R
typealias e_2<P1, P2, R> = (P1, P2) -> R
typealias f_2<P1, P2, P3, R> = (P1, P2, P3) -> R
typealias g_2<P1, P2, P3, P4, R> = (P1, P2, P3, P4) -> R

/** Function0.invoke() under R8's name. */
fun <R> (() -> R).a(): R = invoke()
