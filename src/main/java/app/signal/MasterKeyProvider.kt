/*
 * Creates a new 256-bit AES-GCM key inside the Android Keystore and returns a handle to it. The
 * key material stays in the Keystore, so the returned SecretKey works only through Keystore-backed
 * ciphers. The object keeps no state between calls.
 */
package app.signal

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object MasterKeyProvider {

    /**
     * Menghasilkan kunci master AES-GCM 256-bit di Android Keystore dengan alias
     * "zenveren_master_key", untuk enkripsi dan dekripsi.
     *
     * Dengan [strongBox] = true (dan API 28 ke atas) kunci diminta dibuat di StrongBox.
     */
    fun generateMasterKey(strongBox: Boolean): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val spec = KeyGenParameterSpec.Builder(
            "zenveren_master_key",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .apply {
                // StrongBox is requested only when the caller asks for it and the device runs API
                // 28 or newer. On older devices the flag is ignored and an ordinary Keystore key
                // is made.
                if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setIsStrongBoxBacked(true)
                }
            }
            .build()
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }
}
