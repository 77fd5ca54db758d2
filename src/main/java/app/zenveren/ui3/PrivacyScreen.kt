package app.zenveren.ui3

import androidx.compose.runtime.Composable

/** Catatan privasi di bawah sebuah pilihan. */
@Composable
fun PrivacyNote(text: String) = SectionNote(text)
