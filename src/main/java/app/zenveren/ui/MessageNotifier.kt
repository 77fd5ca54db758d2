/*
 * Sends payloads and posts or cancels chat notifications, using the app object as the Context and
 * also for its call manager and database. Notification IDs come from the hashCode of the peer or
 * thread id, which ties showing a notification to cancelling it.
 */
package app.zenveren.ui

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.chat.ChatAccount
import app.chat.Payload
import app.zenveren.ZenverenApp
import app.zenveren.MainActivity
import app.notify.NotificationAssets
import app.notify.NotificationFactory
import kotlinx.coroutines.launch

internal class MessageNotifier(@JvmField val app: ZenverenApp) {

    /** Kirim [payload] ke [peerId] secara asinkron di scope milik pengelola panggilan aplikasi. */
    fun sendPayload(peerId: String, payload: Payload) {
        val call = app.callManager()
        // Returns immediately. The send runs later in callScope, so its errors never reach the
        // caller.
        call.callScope.launch { call.send(peerId, payload) }
    }

    /** Tampilkan notifikasi undangan dari [peerName]; ID-nya hash [peerId]. Dilewati bila notifikasi
     *  aplikasi dinonaktifkan. */
    fun showInviteNotification(peerId: String, peerName: String) {
        val ctx = app
        if (!NotificationManagerCompat.from(ctx).areNotificationsEnabled()) return
        val notif = NotificationCompat.Builder(ctx, "messages")
            .apply { NotificationAssets.applyDefaults(this); setContentTitle(peerName); setContentText("Mengundang Anda di Obrolin") }
            .setLargeIcon(NotificationAssets.largeIcon(ctx, peerId))
            .apply {
                val intent = Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("thread", peerId)
                // The peer's hashCode is the request code, so each peer gets its own
                // PendingIntent, and FLAG_UPDATE_CURRENT refreshes that intent's extras.
                // FLAG_IMMUTABLE stops whoever fires the intent from altering it.
                setContentIntent(PendingIntent.getActivity(ctx, peerId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
            }.build()
        NotificationManagerCompat.from(ctx).notify(peerId.hashCode(), notif)
    }

    /** Tampilkan notifikasi pesan masuk bila percakapan tidak dibisukan (atau mention tetap
     *  menembus). */
    fun notifyIncomingMessage(senderId: Int, peerId: String, peerName: String, isMention: Boolean) {
        val ctx = app
        // A muted thread stays silent unless the message is a mention.
        if (ChatAccount.isThreadMuted(ctx.database(), peerId) && !isMention) return
        NotificationFactory.show(ctx, peerId, peerName, senderId, isMention)
    }

    /** Cabut notifikasi pesan & mention bagi percakapan ini. */
    fun cancelNotifications(threadId: String) {
        val ctx = app
        // threadId.hashCode() is the same ID that showInviteNotification uses, so an invite from
        // this peer is cancelled too.
        NotificationManagerCompat.from(ctx).cancel(threadId.hashCode())
        NotificationManagerCompat.from(ctx).cancel((threadId + ":sebut").hashCode())
    }
}
