/*
 * Turns one installer status into either a user prompt or an installer state. Only the pending
 * confirmation status shows anything to the user, through notification id 31 and, in the
 * foreground, a direct launch. Every other status only writes the update installer's state and
 * posts nothing.
 */
package app.zenveren.update

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.zenveren.ZenverenApp
import app.zenveren.R
import app.zenveren.installer.FailedState
import installer.UpdateIdle

/**
 * Tujuan hasil pasang pembaruan. STATUS_PENDING_USER_ACTION diteruskan ke layar konfirmasi
 * sistem lewat notifikasi; kalau app sedang di layar depan, layar itu juga langsung dibuka.
 * Status lain diteruskan ke state pemasang.
 */
class UpdateResultReceiver : BroadcastReceiver() {

    @SuppressLint("MissingPermission") // izin dicek di depan notifikasi
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "app.zenveren.update.HASIL_PASANG") return

        // A missing status reads as STATUS_FAILURE and ends in the generic failure message below.
        val status = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            PackageInstaller.STATUS_FAILURE,
        )
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // From API 33 the typed getParcelableExtra is used. Without a confirmation intent the
            // receiver returns with nothing shown and no state changed.
            val confirm = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            } ?: return
            // Request code 31 matches the notification id. FLAG_UPDATE_CURRENT puts this
            // confirmation intent into any existing PendingIntent with that code.
            val tap = PendingIntent.getActivity(
                context,
                31,
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val note = NotificationCompat.Builder(context, "updates")
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(0xFFF26B1D.toInt())
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setContentTitle("Pembaruan Wuzchat siap dipasang")
                .setContentText("Ketuk untuk memasang")
                .setContentIntent(tap)
                .setAutoCancel(true)
                .setPriority(1)
            // The notification is posted only if notifications are enabled and, from API 33,
            // POST_NOTIFICATIONS is granted. Otherwise only the foreground launch below can reach
            // the user.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS) == 0)
            ) {
                NotificationManagerCompat.from(context).notify(
                    31,
                    note.build(),
                )
            }
            if ((context.applicationContext as? ZenverenApp)?.foreground?.value == true) {
                // runCatching keeps a refused activity start from throwing out of onReceive.
                runCatching {
                    context.startActivity(
                        confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }
            // Returning here leaves the installer state as it was while confirmation is pending.
            return
        }

        (context.applicationContext as? ZenverenApp)?.updateInstaller()
            ?.state?.value =
            when (status) {
                // An aborted install goes back to idle, the same as a success, so the user sees no
                // error. If the app or its installer is null, the safe calls skip the assignment.
                PackageInstaller.STATUS_SUCCESS,
                PackageInstaller.STATUS_FAILURE_ABORTED,
                -> UpdateIdle

                PackageInstaller.STATUS_FAILURE_STORAGE -> FailedState(
                    "Ruang penyimpanan ponsel tidak cukup.",
                )

                // Statuses not listed, such as STATUS_FAILURE_BLOCKED or STATUS_FAILURE_INVALID,
                // fall through to the generic failure message.
                PackageInstaller.STATUS_FAILURE_CONFLICT,
                PackageInstaller.STATUS_FAILURE_INCOMPATIBLE,
                -> FailedState("Pembaruan tidak cocok dengan aplikasi yang terpasang.")

                else -> FailedState("Pembaruan gagal dipasang. Coba lagi.")
            }
    }
}
