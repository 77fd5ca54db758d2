package app.chat

import java.io.IOException

/** Lampiran melewati batas ukuran (100 MB), juga setelah dikecilkan. */
class CompressionException(message: String) : IOException(message)
