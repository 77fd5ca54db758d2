/*
 * Short aliases for Compose unit types, and an IntOffset unpacked from one packed Long.
 */
package a3

import androidx.compose.ui.unit.IntOffset

typealias l_2 = androidx.compose.ui.unit.IntSize

fun j_2(packedValue: Long): IntOffset = IntOffset((packedValue shr 32).toInt(), packedValue.toInt())
typealias c_2 = androidx.compose.ui.unit.Density
