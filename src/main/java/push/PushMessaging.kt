package push

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Token FCM untuk pesan push. Dibuat hanya bila layanan Google Play tersedia.
 */
class PushMessaging(context: Context) {
    // The default Firebase app comes from the google-services resources. Without them
    // initializeApp returns null and there is no token.
    private val firebase: FirebaseApp? =
        FirebaseApp.getApps(context).firstOrNull() ?: FirebaseApp.initializeApp(context)

    /** Token saat ini; null bila Firebase tidak terpasang atau pengambilan gagal. */
    suspend fun fetchToken(): String? {
        if (firebase == null) return null
        return try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            null
        }
    }
}
