/*
 * Builds vector icons from SVG path strings on a 24 by 24 viewport filled black, and downsamples
 * encoded image bytes into thumbnails. fromPath is the single builder, and makeIcon and vectorIcon
 * call straight through to it. The fixed icons are built once, when the object initialises.
 * computeThumbnail decodes twice: first only the bounds, then the pixels at a power-of-two sample
 * size.
 */
package app.zenveren.ui3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp

/** Ikon 24dp yang dibuat dari data path SVG (ikon yang tidak ada di set ikon inti). */
object IconCatalog {
    @JvmStatic
    fun fromPath(name: String, pathData: String): ImageVector = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(PathParser().parsePathString(pathData).toNodes(), fill = SolidColor(Color.Black))
        .build()

    @JvmStatic
    fun makeIcon(name: String, pathData: String): ImageVector = fromPath(name, pathData)

    @JvmField
    val mic: ImageVector = fromPath(
        "mic",
        "M12,14c1.66,0 2.99,-1.34 2.99,-3L15,5c0,-1.66 -1.34,-3 -3,-3S9,3.34 9,5v6c0,1.66 1.34,3 3,3zM17.3,11c0,3 -2.54,5.1 -5.3,5.1S6.7,14 6.7,11L5,11c0,3.41 2.72,6.23 6,6.72L11,21h2v-3.28c3.28,-0.48 6,-3.3 6,-6.72h-1.7z",
    )

    @JvmField
    val videocam: ImageVector = fromPath(
        "videocam",
        "M17,10.5V7c0,-0.55 -0.45,-1 -1,-1H4c-0.55,0 -1,0.45 -1,1v10c0,0.55 0.45,1 1,1h12c0.55,0 1,-0.45 1,-1v-3.5l4,4v-11l-4,4z",
    )

    /**
     * This is the same ImageVector instance as videocam, not a copy.
     */
    @JvmField
    val videoCallIcon: ImageVector = videocam

    /** Video yang diputar di pemutar obrolan. */
    @JvmField
    val mediaIcon: ImageVector = fromPath("media", "M8,5v14l11,-7z")

    /** Gambar [bytes] diperkecil sampai sisi terpanjangnya paling banyak sekitar [maxSize] piksel; null bila tak terbaca. */
    @JvmStatic
    fun computeThumbnail(maxSize: Int, bytes: ByteArray): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // A zero or negative size means the bytes could not be read as an image, so null is
        // returned before the full decode. The second decode can still return null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // The sample doubles while the next halving still reaches maxSize. Example: 4000×3000 with
        // maxSize 1000. 4000/2 is 2000, so the sample becomes 2. 4000/4 is 1000, so it becomes 4.
        // 4000/8 is 500, so the loop stops, and the result is about 1000×750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}

/** Ikon 24×24 dari satu jalur ([IconCatalog.fromPath]). */
fun vectorIcon(name: String, pathData: String): ImageVector = IconCatalog.fromPath(name, pathData)
