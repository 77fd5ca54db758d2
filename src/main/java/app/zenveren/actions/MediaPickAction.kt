package app.zenveren.actions

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.zenveren.ui3.captureWithPermission

/** Mengambil foto dengan kamera (menu lampiran); tanpa izin kamera, izinnya diminta dulu. */
class MediaPickAction(
    private val menuExpanded: MutableState<Any?>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<*, *>,
    private val mediaLauncher: ManagedActivityResultLauncher<*, *>,
    private val captureLauncher: ManagedActivityResultLauncher<*, *>,
    private val mediaTarget: MutableState<Any?>,
    private val mediaMode: MutableState<Any?>,
    private val mediaStatus: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        captureWithPermission(context, permissionLauncher, mediaLauncher, captureLauncher, mediaTarget, mediaMode, mediaStatus, false)
    }
}
