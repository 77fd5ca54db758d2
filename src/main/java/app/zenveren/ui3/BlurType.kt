package app.zenveren.ui3

/** Alat penyunting gambar yang sedang aktif. */
enum class BlurType { NONE, CROP, TEXT, DRAW, PEN, BLUR }

/** The photo editor's name for its tools. */
typealias EditorMode = BlurType
