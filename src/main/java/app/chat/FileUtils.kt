@file:JvmName("FileUtils")

package app.chat

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.util.Locale

@JvmField
val SAFE_NAME_REGEX = Regex("[A-Za-z0-9-]{1,64}")

/** Rotates and mirrors [src] as the EXIF [orientation] says; [src] is recycled when a new bitmap is made. */
fun applyExifOrientation(src: Bitmap, orientation: Int): Bitmap {
    val (degrees, mirror) = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f to false
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f to false
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f to false
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> 0f to true
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180f to true
        ExifInterface.ORIENTATION_TRANSPOSE -> 270f to true
        ExifInterface.ORIENTATION_TRANSVERSE -> 90f to true
        else -> 0f to false
    }
    // For a normal or unknown orientation, src is returned as is and never recycled.
    if (degrees == 0f && !mirror) return src
    val m = Matrix().apply {
        // postScale then postRotate flips before rotating, so TRANSPOSE is a horizontal flip
        // followed by 270 degrees.
        if (mirror) postScale(-1f, 1f)
        if (degrees != 0f) postRotate(degrees)
    }
    val out = Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
    // createBitmap may hand back src itself; recycling it then would break the result.
    if (out != src) src.recycle()
    return out
}

/**
 * Matches on either the MIME type or a case-insensitive extension.
 */
fun isApkFile(fileName: String, mimeType: String): Boolean =
    mimeType == "application/vnd.android.package-archive" || fileName.lowercase(Locale.ROOT).endsWith(".apk")

fun sanitizeFileName(name: String): String {
    // Example: "../.hidden.txt" keeps ".hidden.txt" after the last slash, then loses the leading
    // dot to give "hidden.txt".
    val clean = name.substringAfterLast('/')
        .substringAfterLast('\\')
        .filter { it.isLetterOrDigit() || it in " ._-()" }
        .trim()
        .trimStart('.')
        .take(120)
    return clean.ifEmpty { "file" }
}

/** [value] boxed as kotlin.Result, as a Kotlin frame's `Result(value)` boxes it (Java can't call that constructor). */
fun boxResult(value: Any?): Any = Result.success(value)
