package app.zenveren.pairing

import app.zenveren.pairing.WebCrypto.ROOM_ID_PATTERN
import app.zenveren.pairing.WebCrypto.VERSION_TAG
import app.zenveren.pairing.WebCrypto.aesGcm
import app.zenveren.pairing.WebCrypto.base64UrlDecode
import app.zenveren.pairing.WebCrypto.base64UrlEncode
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WebCryptoTest {
    private val key = ByteArray(32) { it.toByte() }

    @Test
    fun frameOpensOnlyWithItsCounterAndAad() {
        val sealed = aesGcm(Cipher.ENCRYPT_MODE, key, 7, VERSION_TAG, "halo".encodeToByteArray())
        assertArrayEquals("halo".encodeToByteArray(), aesGcm(Cipher.DECRYPT_MODE, key, 7, VERSION_TAG, sealed))
        for (attempt in listOf({ aesGcm(Cipher.DECRYPT_MODE, key, 8, VERSION_TAG, sealed) },
                               { aesGcm(Cipher.DECRYPT_MODE, key, 7, ByteArray(0), sealed) })) {
            try { attempt(); throw AssertionError("opened") } catch (_: AEADBadTagException) {}
        }
    }

    @Test
    fun base64UrlRoundTripAndMalformedInput() {
        val bytes = ByteArray(16) { (it * 17).toByte() }
        val text = base64UrlEncode(bytes)
        assertTrue(ROOM_ID_PATTERN.matches(text))
        assertArrayEquals(bytes, base64UrlDecode(text))
        assertNull(base64UrlDecode("***"))
    }
}
