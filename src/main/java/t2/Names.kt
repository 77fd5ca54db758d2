package t2

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

typealias w_2 = TextFieldValue

val TextFieldValue.a: AnnotatedString get() = annotatedString
