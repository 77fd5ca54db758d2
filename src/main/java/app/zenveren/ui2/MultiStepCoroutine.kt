package app.zenveren.ui2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.actions.createPinImage
import app.actions.saveJpegToGallery
import app.database.DatabaseAction2
import app.database.IntegrationEntity
import app.work.ChannelFactory
import app.zenveren.ZenverenApp
import app.zenveren.ui3.ChatDeleteTarget
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Time left before another Wuzz may go to the same contact. */
object WuzzCooldowns {
    private const val COOLDOWN_MS = 10_000L
    private val sentAt = ConcurrentHashMap<String, Long>()

    fun remainingMillis(now: Long, peerId: String): Long = sentAt[peerId]?.let { it + COOLDOWN_MS - now } ?: 0L

    fun start(now: Long, peerId: String) {
        sentAt[peerId] = now
    }
}

/**
 * Chat actions run in a coroutine, chosen by [kind] on three captured values: 13 deletes a chat or its
 * files, 15 sends a Wuzz, 16 saves the PIN's QR code to the gallery, 17 deletes a webhook integration,
 * 19 saves a photo to the gallery.
 */
class MultiStepCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            13 -> {
                val target = first as ChatDeleteTarget
                val app = second as ZenverenApp
                val threadId = third as String
                // The downloaded copies go in both cases; only ALL also removes the messages.
                if (target != ChatDeleteTarget.ALL) return app.messenger.expireMessages(threadId)
                val db = app.database()
                for (message in db.messageDao().findAttachmentsByThreadId(threadId)) {
                    message.attachmentPath?.let { File(it).delete() }
                }
                ChannelFactory.collectFlow(db, false, true, DatabaseAction2(threadId, 4))
                app.messenger.onMessagesChanged()
            }
            15 -> {
                val app = first as ZenverenApp
                val peerId = second as String
                val context = third as Context
                WuzzCooldowns.start(System.currentTimeMillis(), peerId)
                try {
                    app.messenger.sendReminder(peerId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    toast(context, e.message ?: "Wuzz gagal dikirim.")
                }
            }
            16 -> {
                val context = first as Context
                val pin = second as String
                val content = third as String
                savedToast(context, withContext(Dispatchers.IO) { createPinImage(context, pin, content) })
            }
            17 -> {
                val app = first as ZenverenApp
                val integration = second as IntegrationEntity
                val error = third as MutableState<Any?>
                try {
                    app.messenger.deleteRemoteRecord(integration.id)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    error.value = "Gagal menghapus integrasi. Periksa koneksi Anda, lalu coba lagi."
                }
            }
            19 -> {
                val context = first as Context
                val bytes = second as ByteArray
                savedToast(context, withContext(Dispatchers.IO) { saveJpegToGallery(context, bytes, third as String) })
            }
            else -> throw IllegalArgumentException("MultiStepCoroutine kind $kind")
        }
    }

    private suspend fun savedToast(context: Context, saved: Boolean) =
        toast(context, if (saved) "Tersimpan di Galeri." else "Gagal menyimpan. Ruang penyimpanan mungkin penuh.")

    private suspend fun toast(context: Context, text: String) = withContext(Dispatchers.Main) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
