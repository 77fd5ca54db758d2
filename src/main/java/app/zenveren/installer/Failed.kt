package app.zenveren.installer

/**
 * Status saat unduhan atau pemasangan gagal, beserta pesannya.
 */
data class Failed(val message: String) : UpdateState
