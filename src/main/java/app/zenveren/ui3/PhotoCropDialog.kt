package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Potongan persegi pada foto: sisi dan titik tengahnya dalam piksel foto. */
private data class CropSquare(val side: Float, val centerX: Float, val centerY: Float) {
    /** Digeser dan diperbesar/diperkecil, lalu dijaga tetap di dalam foto [width]×[height]. */
    fun moved(pan: Offset, zoom: Float, width: Int, height: Int): CropSquare {
        val limit = min(width, height).toFloat()
        val newSide = (side / zoom).coerceIn(min(limit, 64f), limit)
        val half = newSide / 2
        return CropSquare(
            newSide,
            (centerX - pan.x).coerceIn(half, width - half),
            (centerY - pan.y).coerceIn(half, height - half),
        )
    }
}

/**
 * Memotong foto [uri] menjadi persegi: geser dan cubit untuk memilih bagian; [confirmLabel] menghasilkan
 * JPEG 512×512 lewat [onCropped]. [circle] menampilkan batas lingkaran seperti foto yang nanti tampil.
 */
@Composable
fun PhotoCropDialog(uri: Uri, confirmLabel: String, onCropped: (ByteArray) -> Unit, onDismiss: () -> Unit, circle: Boolean) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var bitmap by remember(uri) { mutableStateOf<Bitmap?>(null) }
    var failed by remember(uri) { mutableStateOf(false) }
    var crop by remember(uri) { mutableStateOf(CropSquare(0f, 0f, 0f)) }
    var working by remember { mutableStateOf(false) }
    LaunchedEffect(uri) {
        val loaded = withContext(Dispatchers.IO) { runCatching { loadPhoto(context, uri) }.getOrNull() }
        if (loaded == null) {
            failed = true
        } else {
            bitmap = loaded
            crop = CropSquare(min(loaded.width, loaded.height).toFloat(), loaded.width / 2f, loaded.height / 2f)
        }
    }
    AlertDialog(
        onDismissRequest = { if (!working) onDismiss() },
        confirmButton = {
            TextButton(
                enabled = bitmap != null && !working,
                onClick = {
                    val source = bitmap ?: return@TextButton
                    working = true
                    scope.launch {
                        val bytes = withContext(Dispatchers.Default) { cropToJpeg(source, crop) }
                        working = false
                        onCropped(bytes)
                    }
                },
            ) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !working) { Text("Batal") } },
        title = { Text("Atur foto") },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                val source = bitmap
                when {
                    failed -> Text("Foto tidak bisa dibuka.", color = MaterialTheme.colorScheme.error)
                    source == null -> Box(Modifier.size(240.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    else -> {
                        val image = remember(source) { source.asImageBitmap() }
                        Canvas(
                            Modifier.size(240.dp).clipToBounds()
                                .semantics { contentDescription = "Pratinjau potongan foto" }
                                .pointerInput(source) {
                                    detectTransformGestures { _, pan, zoom, _ ->
                                        // Drag distance on screen is converted to photo pixels.
                                        val perPixel = crop.side / size.width
                                        crop = crop.moved(pan * perPixel, zoom, source.width, source.height)
                                    }
                                },
                        ) {
                            val half = crop.side / 2
                            drawImage(
                                image,
                                srcOffset = IntOffset((crop.centerX - half).roundToInt(), (crop.centerY - half).roundToInt()),
                                srcSize = IntSize(crop.side.roundToInt(), crop.side.roundToInt()),
                                dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
                            )
                            if (circle) drawCircle(Color.White, radius = size.minDimension / 2 - 2f, style = Stroke(width = 3f))
                        }
                        Text("Geser dan cubit untuk mengatur.", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        },
    )
}

/** Foto dari [uri], diperkecil hingga sisi terpanjang paling banyak 2048 piksel dan diputar tegak sesuai EXIF. */
private fun loadPhoto(context: Context, uri: Uri): Bitmap? {
    val resolver = context.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
    var sample = 1
    while (max(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
    val decoded = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) } ?: return null
    val orientation = runCatching {
        resolver.openInputStream(uri)?.use { ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
    }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL
    val degrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return decoded
    }
    return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(degrees) }, true)
}

/** Bagian [crop] dari [source] sebagai JPEG 512×512 (mutu 85). */
private fun cropToJpeg(source: Bitmap, crop: CropSquare): ByteArray {
    val side = crop.side.roundToInt().coerceIn(1, min(source.width, source.height))
    val left = (crop.centerX - side / 2f).roundToInt().coerceIn(0, source.width - side)
    val top = (crop.centerY - side / 2f).roundToInt().coerceIn(0, source.height - side)
    val square = Bitmap.createBitmap(source, left, top, side, side)
    val scaled = Bitmap.createScaledBitmap(square, 512, 512, true)
    return ByteArrayOutputStream().use { out ->
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)
        out.toByteArray()
    }
}
