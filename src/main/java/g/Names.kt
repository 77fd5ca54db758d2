/*
 * Activity result contracts and picker media types for picking content, images or videos.
 */
package g

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

// R8-merged ActivityResultContracts class; kind 2 is GetContent.
@Suppress("UNUSED_PARAMETER")
fun a_2(kind: Int, flag: Boolean): androidx.activity.result.contract.ActivityResultContract<String, android.net.Uri?> =
    androidx.activity.result.contract.ActivityResultContracts.GetContent()

/**
 * f_2.a limits a picker to images and g_2.a limits it to videos; f4.c_2.d wraps either one into a
 * request.
 */
object f_2 {
    @JvmField val a: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly
}

object g_2 {
    @JvmField val a: PickVisualMedia.VisualMediaType = PickVisualMedia.VideoOnly
}
