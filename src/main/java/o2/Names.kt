package o2

import androidx.compose.ui.text.AnnotatedString

typealias g_2 = AnnotatedString

val AnnotatedString.g: String get() = text
