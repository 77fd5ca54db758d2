/*
 * Draws a compact card for the link preview held in RecordingState.primary. It shows an optional
 * thumbnail, the title, an optional description and the link's host. The thumbnail arrives as a
 * Base64 string and is decoded into a bitmap once per distinct img value. If that fails at either
 * step, because the text is not valid Base64 or the bytes are not an image Android can decode,
 * only the thumbnail is dropped and the text still shows. The file belongs to the multi-file
 * ScreenComposables facade class.
 */
@file:JvmMultifileClass
@file:JvmName("ScreenComposables")

package app.zenveren.ui3

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.LinkPreview
import java.util.Base64

/** Pratinjau tautan ([RecordingState.primary], sebuah LinkPreview): gambar kecil, judul, keterangan dan alamatnya. */
@Composable
fun LinkPreviewCard(state: RecordingState) {
    // as? yields null for a missing value or any type other than LinkPreview, and then nothing is
    // drawn at all.
    val preview = state.primary.value as? LinkPreview ?: return
    val colors = LocalAppColors.current
    // Keyed on preview.img, so the decode runs again only when the image string changes, not on
    // every recomposition.
    val image = remember(preview.img) {
        // runCatching turns the IllegalArgumentException from malformed Base64 into null.
        // decodeByteArray likewise returns null for unreadable bytes.
        preview.img?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
    }
    // The width is capped at 280 dp. clip comes before background so the 40% rule-coloured fill
    // follows the rounded corners.
    Row(
        Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(8.dp)).background(Color(colors.rule.toULong()).copy(alpha = 0.4f)).padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer is added only together with the thumbnail, so without an image the text
        // starts at the card's padding.
        if (image != null) {
            Image(image, null, Modifier.size(48.dp).clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop)
            Spacer(Modifier.width(8.dp))
        }
        Column {
            Text(preview.title, style = MaterialTheme.typography.labelLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The description line is left out entirely when desc is null.
            preview.desc?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis) }
            // Only the host is shown. A string that Uri.parse finds no host in, such as a bare
            // word, falls back to the full url text.
            Text(android.net.Uri.parse(preview.url).host ?: preview.url, style = MaterialTheme.typography.labelSmall, color = colors.textMuted, maxLines = 1)
        }
    }
}
