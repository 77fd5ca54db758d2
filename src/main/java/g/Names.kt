package g

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

object f_2 {
    @JvmField val a: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageOnly
}

object g_2 {
    @JvmField val a: PickVisualMedia.VisualMediaType = PickVisualMedia.VideoOnly
}
