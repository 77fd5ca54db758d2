package app.backup

import app.actions.EncryptedWriter
import app.zenveren.backup2.BackupAction
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encrypted backup file: magic "ZKB", format 1, a 16-byte salt and an 8-byte nonce prefix,
 * then AES-256-GCM frames of at most 64 KiB, each `[length][ciphertext+tag]`. The key comes from
 * the recovery code (PBKDF2-SHA256). A frame's nonce is the prefix plus its counter and its
 * associated data marks the last frame, so a cut or reordered file fails to open.
 */
object BackupArchive {
    private val MAGIC = byteArrayOf('Z'.code.toByte(), 'K'.code.toByte(), 'B'.code.toByte(), 1)
    private const val ITERATIONS = 100_000
    private const val FRAME = 64 * 1024
    private const val TAG_BITS = 128

    /** Writes the header line and the content's lines, gzip-compressed and encrypted, to out. */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun write(passphrase: String, createdAt: Long, out: OutputStream, content: BackupAction) {
        val random = SecureRandom()
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val prefix = ByteArray(8).also { random.nextBytes(it) }
        out.write(MAGIC)
        out.write(salt)
        out.write(prefix)
        val encrypted = FrameOutputStream(out, deriveKey(passphrase, salt), prefix)
        EncryptedWriter(createdAt, content).invoke(encrypted)
        encrypted.finish()
        out.flush()
    }

    /**
     * Opens an archive written by [write]; the stream gives the gzip data. A wrong code or a
     * damaged file throws IOException when read.
     */
    @JvmStatic
    @Throws(IOException::class, GeneralSecurityException::class)
    fun open(passphrase: String, input: InputStream): InputStream {
        val data = DataInputStream(input)
        val magic = ByteArray(MAGIC.size)
        val salt = ByteArray(16)
        val prefix = ByteArray(8)
        try {
            data.readFully(magic)
            if (!magic.contentEquals(MAGIC)) throw IOException("bukan file cadangan")
            data.readFully(salt)
            data.readFully(prefix)
        } catch (_: EOFException) {
            throw IOException("bukan file cadangan")
        }
        return FrameInputStream(data, deriveKey(passphrase, salt), prefix)
    }

    private fun deriveKey(passphrase: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(passphrase.toCharArray(), salt, ITERATIONS, 256)
        try {
            return SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
        } finally {
            spec.clearPassword()
        }
    }

    private fun cipher(mode: Int, key: SecretKeySpec, prefix: ByteArray, counter: Int, last: Boolean): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            val nonce = ByteBuffer.allocate(12).put(prefix).putInt(counter).array()
            init(mode, key, GCMParameterSpec(TAG_BITS, nonce))
            updateAAD(byteArrayOf(if (last) 1 else 0))
        }

    private class FrameOutputStream(out: OutputStream, private val key: SecretKeySpec, private val prefix: ByteArray) : OutputStream() {
        private val out = DataOutputStream(out)
        private val buffer = ByteArray(FRAME)
        private var size = 0
        private var counter = 0
        private var finished = false

        override fun write(b: Int) {
            if (size == FRAME) emit(false)
            buffer[size++] = b.toByte()
        }

        override fun write(b: ByteArray, off: Int, len: Int) {
            var offset = off
            var left = len
            while (left > 0) {
                if (size == FRAME) emit(false)
                val n = minOf(left, FRAME - size)
                System.arraycopy(b, offset, buffer, size, n)
                size += n
                offset += n
                left -= n
            }
        }

        /** Writes the last frame; a full buffer is held back so the last frame is never missing. */
        fun finish() {
            if (finished) return
            emit(true)
            finished = true
            out.flush()
        }

        private fun emit(last: Boolean) {
            check(!finished)
            val sealed = cipher(Cipher.ENCRYPT_MODE, key, prefix, counter++, last).doFinal(buffer, 0, size)
            out.writeInt(sealed.size)
            out.write(sealed)
            size = 0
        }
    }

    private class FrameInputStream(private val input: DataInputStream, private val key: SecretKeySpec, private val prefix: ByteArray) : InputStream() {
        private var frame = ByteArray(0)
        private var position = 0
        private var counter = 0
        private var last = false

        override fun read(): Int {
            if (!fill()) return -1
            return frame[position++].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (len == 0) return 0
            if (!fill()) return -1
            val n = minOf(len, frame.size - position)
            System.arraycopy(frame, position, b, off, n)
            position += n
            return n
        }

        override fun close() = input.close()

        private fun fill(): Boolean {
            while (position == frame.size) {
                if (last) return false
                val sealed = try {
                    val length = input.readInt()
                    if (length < TAG_BITS / 8 || length > FRAME + TAG_BITS / 8) throw IOException("file cadangan rusak")
                    ByteArray(length).also { input.readFully(it) }
                } catch (_: EOFException) {
                    throw IOException("file cadangan terpotong")
                }
                // A frame is tried as an inner frame first; only the last one opens with the flag set.
                frame = try {
                    cipher(Cipher.DECRYPT_MODE, key, prefix, counter, false).doFinal(sealed)
                } catch (_: GeneralSecurityException) {
                    try {
                        cipher(Cipher.DECRYPT_MODE, key, prefix, counter, true).doFinal(sealed).also { last = true }
                    } catch (_: GeneralSecurityException) {
                        throw IOException("kode pemulihan salah atau file cadangan rusak")
                    }
                }
                counter++
                position = 0
            }
            return true
        }
    }
}
