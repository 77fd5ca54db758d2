package t2

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue

typealias w_2 = TextFieldValue

// the code field of the licence card (SuspendAction kind 1)
typealias FieldState = TextFieldValue

val TextFieldValue.a: AnnotatedString get() = annotatedString
