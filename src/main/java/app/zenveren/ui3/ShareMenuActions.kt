/*
 * Attachment menu actions get alias names here, along with two vector icons built from path data.
 * MenuLeadingIcon is a composable function object: for each menu item it chooses an icon by the
 * integer kind and draws it tinted with the palette. Its invoke works with the Composer directly.
 * It runs the body when the caller reports changed inputs, and otherwise skips to the end of its
 * group.
 */
package app.zenveren.ui3

import android.content.Context
import android.net.Uri
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import location.LocationChecker

/** Merekam video dari menu lampiran: [ImageEditorActions] jenis 3 (tidak selama panggilan). */
typealias MediaCaptureAction = ImageEditorActions

/** Menjalankan pemilih foto, video atau file dari menu lampiran: [FilePickAction]. */
typealias LaunchPickerAction = FilePickAction

/** Lokasi dari menu lampiran: [PermissionRequestAction] jenis 0. */
typealias LocationShareAction = PermissionRequestAction

/**
 * Built once when the file loads and shared by every menu item of kind 2.
 */
private val contactIcon: ImageVector = IconCatalog.fromPath("kontak", "M12,12c2.21,0 4,-1.79 4,-4s-1.79,-4 -4,-4 -4,1.79 -4,4 1.79,4 4,4zM12,14c-2.67,0 -8,1.34 -8,4v2h16v-2c0,-2.66 -5.33,-4 -8,-4z")

/**
 * Built once when the file loads and shared by every menu item of kind 5.
 */
private val photoIcon: ImageVector = IconCatalog.fromPath("foto", "M21,19V5c0,-1.1 -0.9,-2 -2,-2H5c-1.1,0 -2,0.9 -2,2v14c0,1.1 0.9,2 2,2h14c1.1,0 2,-0.9 2,-2zM8.5,13.5l2.5,3.01L14.5,12l4.5,6H5l3.5,-4.5z")

/** Ikon depan butir menu lampiran [kind], dalam warna ikon palet. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class MenuLeadingIcon(private val colors: ChatColors, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed are 2, the caller reports unchanged parameters, so
        // shouldExecute may allow the group to be skipped.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Kinds 4 and 6 share the video camera icon. Any kind not listed, such as 0 or 7,
            // falls back to the file icon.
            val icon: ImageVector = when (kind) {
                1 -> AttachmentViews.placeIcon
                2 -> contactIcon
                4, 6 -> IconCatalog.videocam
                3 -> cameraIcon
                5 -> photoIcon
                else -> AttachmentViews.fileIcon
            }
            androidx.compose.runtime.internal.composableLambdaInstance(-1555120230, true, @androidx.compose.runtime.Composable {
                // Color(ULong) reads the palette value as Compose's packed color representation.
                Icon(icon, null, tint = Color(colors.icon.toULong()))
            }).invoke(composer, 0)
        } else {
            // Skipping keeps the icon emitted by the last composition.
            composer.skipToGroupEnd()
        }
    }
}
