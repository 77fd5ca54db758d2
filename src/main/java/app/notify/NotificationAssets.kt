package app.notify

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.zenveren.R

/** Ikon, warna, suara dan pola getar yang dipakai bersama oleh notifikasi aplikasi. */
object NotificationAssets {

    /** Getar kanal "mentions": dua ketukan pendek. */
    val vibratePattern = longArrayOf(0L, 180L, 120L, 180L)

    /** Suara kanal "wuzz_laser" (res/raw/wuzz). */
    fun logoUri(context: Context): Uri =
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.raw.wuzz)

    fun applyDefaults(builder: NotificationCompat.Builder) {
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(0xFFF26B1D.toInt())
    }

    /** The contact's profile photo for a notification, or null without one. */
    fun largeIcon(context: android.content.Context, peerId: String): android.graphics.Bitmap? =
        (context.applicationContext as app.zenveren.ZenverenApp).messenger.profilePhotos.value[peerId]
            ?.let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
}
