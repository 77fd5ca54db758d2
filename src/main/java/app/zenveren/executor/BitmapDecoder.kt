package app.zenveren.executor

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import java.io.IOException
import app.chat.applyExifOrientation

/** Foto profil yang disimpan sebagai teks "<waktu>:<isi>", dan foto dari berkas atau pemilih. */
object BitmapDecoder {
    /** Batas besar foto profil (byte). */
    private const val MAX_PAYLOAD_BYTES = 512 * 1024

    /** "[timestamp]:[payload]". */
    @JvmStatic
    fun encodeEntry(timestamp: Long, payload: String): String = "$timestamp:$payload"

    /** Isi [bytes] (Base64) dengan waktunya, dalam bentuk yang sama. */
    @JvmStatic
    fun timestamped(timestamp: Long, bytes: String): String = encodeEntry(timestamp, bytes)

    /** Waktu dan isi dari "<waktu>:<isi>"; null bila waktunya tidak terbaca. */
    @JvmStatic
    fun parseEntry(entry: String): Pair<Long, String>? {
        val time = entry.substringBefore(':').toLongOrNull() ?: return null
        return time to entry.substringAfter(':', "")
    }

    /** Apakah [bytes] sebuah gambar yang terbaca dan tidak melebihi batas foto profil. */
    @JvmStatic
    fun isValidPayload(bytes: ByteArray): Boolean {
        if (bytes.isEmpty() || bytes.size > MAX_PAYLOAD_BYTES) return false
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        return bounds.outWidth > 0 && bounds.outHeight > 0
    }

    /** Gambar di [uri], tegak menurut EXIF-nya; IOException bila tidak terbaca. */
    @JvmStatic
    fun decode(resolver: ContentResolver, uri: Uri): Bitmap {
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Gambar tidak bisa dibaca.")
        val orientation = runCatching {
            resolver.openInputStream(uri)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
        }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL
        return applyExifOrientation(bitmap, orientation)
    }
}
