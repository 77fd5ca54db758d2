package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.work.ChannelFactory

/**
 * Meminta izin lewat [launcher] (pemiliknya menandai [granted] atau [denied] dari hasilnya). Izin yang sudah ada
 * menjalankan [onGranted]; izin yang sudah pernah ditolak membuka pengaturan aplikasi ([openSettings]).
 */
fun requestPermission(
    context: Context,
    launcher: ActivityResultLauncher<Unit>,
    granted: MutableState<Boolean>,
    denied: MutableState<Boolean>,
    openSettings: () -> Unit,
    onGranted: () -> Unit,
) {
    when {
        granted.value -> onGranted()
        denied.value -> openSettings()
        else -> launcher.launch(Unit)
    }
}

/** Halaman pengaturan aplikasi ini di sistem. */
fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/** Runs [action] once the microphone is allowed; until then it waits in [pending] ([ChannelFactory.launchWithPermission]). */
fun runAfterPermission(context: Context, launcher: ActivityResultLauncher<*>, pending: MutableState<*>, action: () -> Unit) =
    @Suppress("UNCHECKED_CAST") ChannelFactory.launchWithPermission(context, launcher, pending as MutableState<Any?>, action)
