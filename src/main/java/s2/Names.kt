package s2

import androidx.compose.ui.text.font.FontWeight

typealias r_2 = FontWeight

val FontWeight.Companion.g: FontWeight get() = W400
val FontWeight.Companion.h: FontWeight get() = W500
val FontWeight.Companion.j: FontWeight get() = Normal
val FontWeight.Companion.m: FontWeight get() = Bold
val FontWeight.Companion.l_3: FontWeight get() = SemiBold
