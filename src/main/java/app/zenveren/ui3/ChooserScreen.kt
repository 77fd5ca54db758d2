package app.zenveren.ui3

import androidx.compose.runtime.Composable

/** Petunjuk di atas daftar pilihan. */
@Composable
fun ChooserHint(text: String) = SectionNote(text)
