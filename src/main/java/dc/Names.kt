/*
 * Short names for Unit, Function and Deprecated, plus a Unit-returning property.
 */
package dc

typealias z_2 = Unit
typealias e_2<R> = Function<R>
typealias c_2 = Deprecated

val Unit.a: Unit get() = Unit
