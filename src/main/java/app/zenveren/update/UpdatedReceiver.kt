/*
 * Runs once this app's package has been replaced. It makes sure the updates channel exists, clears
 * notifications 30 and 31, and posts one silent notification under id 31 that closes on tap.
 */
package app.zenveren.update

import alerts.PairingExecutor
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * ACTION_MY_PACKAGE_REPLACED = app ini baru saja ditimpa (pasang / pembaruan). Di sinilah versi
 * baru diumumkan lewat satu notifikasi.
 *
 * Kanal diberi nama ("Pembaruan aplikasi") untuk setelan sistem.
 */
class UpdatedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return

        // Creating a channel that already exists keeps the user's settings for it, so this can run
        // on every update.
        context.getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(
                NotificationChannel(
                    "updates",
                    "Pembaruan aplikasi",
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply { setShowBadge(false) },
            )

        // Hapus notifikasi pembaruan sebelumnya.
        val manager = NotificationManagerCompat.from(context)
        manager.cancel(30)
        // Id 31 is also the install prompt posted by UpdateResultReceiver, so a leftover prompt is
        // removed before the same id is reused below.
        manager.cancel(31)

        // The timeout is 6 * 60 * 60 * 1000 = 21,600,000 ms, so an untouched notification
        // disappears after six hours.
        val notification = PairingExecutor.builder(context)
            .setContentTitle("Wuzchat sudah diperbarui")
            .setContentText("Versi 1.0.24 terpasang. Ketuk untuk membuka.")
            .setContentIntent(PairingExecutor.installIntent(context))
            .setSilent(true)
            .setAutoCancel(true)
            .setTimeoutAfter(6 * 60 * 60 * 1000L)
        PairingExecutor.show(context, 31, notification)
    }
}
