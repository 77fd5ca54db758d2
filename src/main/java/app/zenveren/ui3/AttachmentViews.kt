package app.zenveren.ui3

import androidx.compose.ui.graphics.vector.ImageVector

/** Tampilan lampiran di obrolan: ikon dan isian pesan berlampiran. */
object AttachmentViews {
    @JvmField
    val recordIcon: ImageVector = IconCatalog.mic
}
