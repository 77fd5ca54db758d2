package app.lock

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Aturan dan penyimpanan PIN kunci aplikasi. Yang disimpan hanya `garam:hash` (PBKDF2-SHA256),
 * tidak pernah PIN-nya.
 */
object PinPolicy {
    /** 4 sampai 12 angka. */
    @JvmStatic
    fun isValid(pin: String): Boolean = pin.length in 4..12 && pin.all { it in '0'..'9' }

    @JvmStatic
    fun hash(pin: String): String {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val encoder = Base64.getEncoder()
        return encoder.encodeToString(salt) + ":" + encoder.encodeToString(derive(pin, salt))
    }

    /** False bila belum ada hash tersimpan atau isinya rusak. */
    @JvmStatic
    fun matches(pin: String?, stored: String?): Boolean {
        if (pin == null || stored == null) return false
        val parts = stored.split(':')
        if (parts.size != 2) return false
        val decoder = Base64.getDecoder()
        val salt = runCatching { decoder.decode(parts[0]) }.getOrNull() ?: return false
        val expected = runCatching { decoder.decode(parts[1]) }.getOrNull() ?: return false
        return MessageDigest.isEqual(derive(pin, salt), expected)
    }

    private fun derive(pin: String, salt: ByteArray): ByteArray {
        val spec = PBEKeySpec(pin.toCharArray(), salt, 20000, 256)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    }
}
