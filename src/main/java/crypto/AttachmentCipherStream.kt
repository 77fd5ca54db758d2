package crypto

import bytes.BytesInput
import java.io.DataInputStream
import java.io.FilterInputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Membaca lampiran tersimpan: nonce 12 byte lalu AES-256-GCM dengan data tambahan [aad]; yang
 * dibaca adalah isi aslinya. Isi yang diubah gagal dengan IOException di akhir.
 */
class AttachmentCipherStream(key: BytesInput, input: InputStream, aad: ByteArray) : FilterInputStream(input) {
    init {
        val nonce = ByteArray(12).also { DataInputStream(input).readFully(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key.bytes, "AES"), GCMParameterSpec(128, nonce))
            updateAAD(aad)
        }
        this.`in` = CipherInputStream(input, cipher)
    }
}
