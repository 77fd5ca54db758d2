package app.result

/** Bytes per padding block of a message plaintext. */
const val PLAINTEXT_BLOCK = 160

/**
 * Pads a JSON plaintext with trailing spaces up to a whole number of [PLAINTEXT_BLOCK]s before it
 * is encrypted, so the ciphertext length tells less about the message. JSON readers skip trailing
 * whitespace, so the receiver decodes the decrypted bytes as they are.
 */
fun wrapPlaintext(plaintext: ByteArray): ByteArray {
    val size = (plaintext.size + PLAINTEXT_BLOCK - 1) / PLAINTEXT_BLOCK * PLAINTEXT_BLOCK
    return plaintext.copyOf(size).apply { fill(' '.code.toByte(), plaintext.size) }
}
