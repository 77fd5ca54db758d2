package app.zenveren.pairing

import java.nio.ByteBuffer
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object WebCrypto {
val VERSION_TAG = "zenveren-web v1".encodeToByteArray()
/**
 * 22 base64url characters is the unpadded length for 16 bytes.
 */
val ROOM_ID_PATTERN = Regex("^[A-Za-z0-9_-]{22}$")

fun aesGcm(mode: Int, key: ByteArray, counter: Long, aad: ByteArray, input: ByteArray): ByteArray {
    val c = Cipher.getInstance("AES/GCM/NoPadding")
    // 12-byte nonce: four zero bytes followed by the big-endian counter
    c.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, ByteArray(4) + longToBytes(counter)))
    c.updateAAD(aad)
    // When decrypting, a changed input or mismatched aad throws here instead of returning data.
    return c.doFinal(input)
}

/**
 * Malformed input yields null instead of an exception.
 */
fun base64UrlDecode(text: String): ByteArray? = runCatching {
    Base64.getUrlDecoder().decode(text)
}.getOrNull()

@JvmStatic
fun base64UrlEncode(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

fun longToBytes(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()
}
