package app.zenveren.pairing

import app.crypto.SecureWebChannelKeys as SharedKey
import javax.crypto.Cipher

/**
 * Kanal terenkripsi ke SATU sambungan relay. Counter kirim dan counter
 * terima terpisah; setiap bingkai keluar memakai nilai counter-nya sendiri.
 */
class SecureChannel(
    @JvmField val token: String,
    @JvmField val key: SharedKey,
    @JvmField val salt: ByteArray,
    @JvmField var sendCounter: Long,
    @JvmField var receiveCounter: Long,
) {
    /**
     * Encoded once as UTF-8 and added to every header as additional authenticated data, so both
     * ends must use the same token for frames to verify.
     */
    val tokenBytes: ByteArray = token.toByteArray()

    /**
     * Bingkai teks `[2][counter]` + data terenkripsi. Header dan [token] ikut
     * masuk sebagai data tambahan enkripsi; [token] sendiri tidak dikirim.
     */
    @Synchronized
    fun encryptWithAad(text: String): ByteArray {
        // Post-increment gives each frame its own counter, which goes both into the header and
        // into aesGcm; a value must never be used twice under sendKey.
        val counter = sendCounter++
        val header = byteArrayOf(0x02) + WebCrypto.longToBytes(counter)
        return header + WebCrypto.aesGcm(
            Cipher.ENCRYPT_MODE, key.sendKey, counter, header + tokenBytes, text.toByteArray(),
        )
    }

    /** Bingkai teks yang juga membawa salt: header `[1][salt][counter]`. */
    @Synchronized
    fun encryptWithAadAndSalt(text: String): ByteArray {
        val counter = sendCounter++
        val header = byteArrayOf(0x01) + salt + WebCrypto.longToBytes(counter)
        return header + WebCrypto.aesGcm(
            Cipher.ENCRYPT_MODE, key.sendKey, counter, header + tokenBytes, text.toByteArray(),
        )
    }
}
