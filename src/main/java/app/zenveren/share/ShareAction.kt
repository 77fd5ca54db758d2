package app.zenveren.share

import android.content.Context
import androidx.compose.runtime.MutableState

/** "Bagikan kontak" di menu lampiran: membuka pilihan kontak penerima ([sharePending]); [shareStatus] dikosongkan. */
class ShareAction(
    private val menuExpanded: MutableState<Any?>,
    private val sharePending: MutableState<Any?>,
    private val context: Context,
    private val shareStatus: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        shareStatus.value = null
        sharePending.value = true
    }
}
