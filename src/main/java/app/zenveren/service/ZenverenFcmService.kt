package app.zenveren.service

import app.zenveren.ZenverenApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import app.actions.ZenverenSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Penerima FCM: pesan masuk dan token baru diteruskan ke [ZenverenApp].
 */
@Suppress("UNCHECKED_CAST")
class ZenverenFcmService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // runBlocking holds this callback until the sync after the push has finished, so the message is fully
        // handled before the method returns.
        runBlocking { (ZenverenSuspendLambda(this@ZenverenFcmService, null, 22) as suspend CoroutineScope.() -> Any?)(this) }
    }

    /**
     * Registration runs in appScope, so this callback returns at once and does not wait for
     * registerPush.
     */
    override fun onNewToken(token: String) {
        // Token berubah: daftarkan ulang push.
        app().appScope.launch { app().registerPush() }
    }

    fun app(): ZenverenApp = application as ZenverenApp
}
