/*
 * Downloads an image over HTTP with one OkHttp client and turns it into a small base64 JPEG
 * thumbnail. The path runs from a request that accepts only an image content type, to a body read
 * capped at 3 MiB by readUpTo, to downscaleJpeg, which sizes, flattens and compresses the picture.
 * Any failure along the way yields null rather than an exception. The same client is exposed
 * through httpsClient, and detectCharset picks a text charset for raw page bytes.
 */
package app.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class ImageFetcher {
    /**
     * One client serves every fetch, and httpsClient hands out the same one; redirects between
     * HTTP and HTTPS are not followed, and callTimeout caps the whole call at 15 seconds,
     * including the body read.
     */
    private val client = OkHttpClient.Builder().apply {
        dns(PublicAddressDns.PRIMARY)
        followSslRedirects(false)
        connectTimeout(8, TimeUnit.SECONDS)
        readTimeout(8, TimeUnit.SECONDS)
        callTimeout(15, TimeUnit.SECONDS)
    }.build()
    val httpsClient: OkHttpClient get() = client

    /**
     * runCatching turns a malformed URL, a network error or a timeout into null.
     */
    fun fetchImageBase64(imageUrl: String): String? = runCatching {
        val request = Request.Builder().apply {
            url(imageUrl)
            header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36")
            header("Accept", "image/*")
        }.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@use null
            val body = response.body ?: return@use null
            val type = body.contentType()
            // A missing or non-image content type returns null before any body bytes are read.
            if (type?.type != "image") return@use null
            val bytes = downscaleJpeg(readUpTo(body.source().inputStream(), 3 * 1024 * 1024))
            bytes?.let { Base64.getEncoder().encodeToString(it) }
        }
    }.getOrNull()

    // Reads the charset declared in the first 4 KiB of a page, falling back to UTF-8
    fun detectCharset(bytes: ByteArray): Charset {
        // ISO-8859-1 maps each byte to one char, so any byte sequence decodes without error for
        // the regex scan.
        val sample = String(bytes, 0, minOf(bytes.size, 4096), Charsets.ISO_8859_1)
        val pattern = Regex("charset\\s{0,5}=\\s{0,5}[\"']?([A-Za-z0-9_-]{1,40})", RegexOption.IGNORE_CASE)
        val declared = pattern.find(sample)?.groupValues?.get(1)
        if (declared != null) {
            // An unknown or unsupported name makes forName throw; that is caught here, so the
            // method falls through to UTF-8.
            runCatching { Charset.forName(declared) }.getOrNull()?.let { return it }
        }
        return Charsets.UTF_8
    }

    @Throws(IOException::class)
    fun readUpTo(source: InputStream, limit: Int): ByteArray = source.use { input ->
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(16 * 1024)
        // Each read asks only for the remaining room, so output never exceeds limit; with 3 MiB
        // (3,145,728) and 3,145,000 bytes read, the next read requests 728.
        while (output.size() < limit) {
            val count = input.read(buffer, 0, minOf(buffer.size, limit - output.size()))
            if (count < 0) break
            output.write(buffer, 0, count)
        }
        output.toByteArray()
    }

    // Shrinks the image to at most 320 px on a white background and returns a JPEG of at most 16 KiB
    private fun downscaleJpeg(bytes: ByteArray): ByteArray? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // The bounds-only decode fills in just the dimensions; undecodable data gives non-positive
        // sizes and is rejected, as is any side over 10000.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || bounds.outWidth > 10000 || bounds.outHeight > 10000) return null
        var sample = 1
        // Doubles the power-of-two sample while the halved long side stays at least 320; a 4000 px
        // side gives sample 8 and decodes to about 500 px.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 320) sample *= 2
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val scale = 320f / maxOf(decoded.width, decoded.height)
        // Images already within 320 px keep their size; createScaledBitmap may return its input,
        // so the source is recycled only when a new bitmap came back.
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true).also { if (it !== decoded) decoded.recycle() } else decoded
        // Drawing onto white fills transparent pixels, since JPEG has no alpha channel.
        val backdrop = Bitmap.createBitmap(scaled.width, scaled.height, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply {
                drawColor(Color.WHITE)
                drawBitmap(scaled, 0f, 0f, null)
            }
        }
        scaled.recycle()
        return try {
            // Tries qualities from 80 downward and keeps the first result of at most 16,384 bytes;
            // if even quality 40 is larger, the result is null.
            listOf(80, 70, 60, 50, 40).firstNotNullOfOrNull { quality ->
                ByteArrayOutputStream().also { output ->
                    backdrop.compress(Bitmap.CompressFormat.JPEG, quality, output)
                }.toByteArray().takeIf { it.size <= 16_384 }
            }
        } finally {
            backdrop.recycle()
        }
    }
}
