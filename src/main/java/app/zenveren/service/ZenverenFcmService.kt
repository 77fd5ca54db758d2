package app.zenveren.service

import app.zenveren.ZenverenApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Penerima FCM: pesan masuk dan token baru diteruskan ke [ZenverenApp].
 */
class ZenverenFcmService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // runBlocking holds this callback until handlePush has finished, so the message is fully
        // handled before the method returns.
        runBlocking { app().handlePush(message) }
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
