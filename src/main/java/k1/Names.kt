/*
 * Offset and Rect aliases; a gives an Offset's packed Long form.
 */
package k1

import androidx.compose.ui.geometry.Offset

typealias b_2 = Offset
typealias c_2 = androidx.compose.ui.geometry.Rect

val Offset.a: Long get() = packedValue
