package app.lock

import java.security.MessageDigest

object ActivationUtils {
    /** The APK Signing Block's magic, the last 16 bytes of its footer. */
    @JvmField
    val APK_SIG_BLOCK_MAGIC: ByteArray = "APK Sig Block 42".toByteArray(Charsets.US_ASCII)

    /** The device as the activation names it: the SHA-256 (hex) of its [androidId]. */
    @JvmStatic
    fun deviceFingerprint(androidId: String): String =
        MessageDigest.getInstance("SHA-256").digest(androidId.toByteArray()).joinToString("") { "%02x".format(it) }
}
