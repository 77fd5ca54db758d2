package app.zenveren.ui3

import androidx.compose.runtime.mutableStateOf

/** Keadaan pemilih kontak: teks pencarian yang menyaring daftarnya. */
class PickerState {
    val query = mutableStateOf("")
}
