/*
 * Runs a foreground service that keeps the process alive and shows one ongoing notification at
 * minimum priority. onCreate first enters the foreground through showNotification, then launches
 * the app's keepConnected in lifecycleScope, which is cancelled when the service is destroyed.
 * showNotification can be called again to switch to the connected title or add the microphone
 * type. It always uses notification id 1, so each call replaces the shown notification.
 */
package app.zenveren.service

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.zenveren.ZenverenApp
import app.zenveren.MainActivity
import kotlinx.coroutines.launch
import app.notify.NotificationAssets

/**
 * Foreground service: menjaga proses tetap hidup saat layar dimatikan / app di-background.
 */
class ZenverenService : LifecycleService() {

    var microphoneActive = false
    /**
     * Only whether this is above zero matters here: above zero gives the connected title plus the
     * hint on how to disconnect.
     */
    var connectionCount = 0

    override fun onCreate() {
        super.onCreate()
        showNotification(false)
        lifecycleScope.launch {
            (application as ZenverenApp).keepConnected(this@ZenverenService)
        }
    }

    /**
     * Builds the notification and starts or refreshes the foreground state. The microphone type is
     * added only when it is asked for and RECORD_AUDIO is granted.
     */
    fun showNotification(withMicrophone: Boolean) {
        // Tipe mikrofon hanya dipakai kalau diminta dan izinnya sudah diberikan.
        val microphone = withMicrophone &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Below Android 14 the type is the microphone type from Android 11 when requested and
            // granted, else 0. The Q-to-13 branch passes it on to startForeground.
            if (microphone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            } else {
                0
            }
        } else if (microphone) {
            // On Android 14 and later, SPECIAL_USE is always set. With the granted microphone it
            // is combined with MICROPHONE by bitwise or; without it, SPECIAL_USE stands alone.
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        } else {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        }
        val tersambung = connectionCount > 0

        val builder = NotificationCompat.Builder(this, "connection_no_badge")
        NotificationAssets.applyDefaults(builder)
        builder.setContentTitle(
            if (tersambung) "Wuzchat Web tersambung" else "Wuzchat aktif"
        )
        if (tersambung) {
            builder.setContentText("Putuskan dari Akun > Wuzchat Web bila tidak dipakai")
        }
        // SINGLE_TOP reuses the activity when it is already on top. The PendingIntent needs
        // FLAG_IMMUTABLE on Android 12 and later, and FLAG_UPDATE_CURRENT refreshes an existing
        // one with request code 0.
        val tapIntent = Intent(this, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        builder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                tapIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        )
        builder.setOngoing(true)
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        val notification = builder.build()
        // Android 10 and later pass the computed type. Older versions call the plain
        // startForeground, which takes no type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceCompat.startForeground(
                this,
                1,
                notification,
                type,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceCompat.startForeground(
                this,
                1,
                notification,
                type,
            )
        } else {
            startForeground(1, notification)
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
