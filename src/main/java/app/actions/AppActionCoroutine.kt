package app.actions

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import crypto.SignalStore
import data.Conversation
import data.IncomingRequest
import data.KeyValue
import data.StoredMessage
import errors.UserFacingException
import files.PickedFile
import history.CallEntry
import history.CallHistoryStore
import http.HttpStatusException
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.LocationProvider
import network.PreKeyBundle
import network.appJson
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.InvalidMessageException
import org.signal.libsignal.protocol.SessionCipher
import org.signal.libsignal.protocol.message.PreKeySignalMessage
import org.signal.libsignal.protocol.message.SignalMessage
import repository.ChatEvent
import repository.ChatMessage
import app.chat.ChatRepository
import app.chat.Envelope
import ui.acceptedRequestOrder
import ui.compressPhoto
import ui.decodeBitmap
import ui.errorMessage
import ui.showToast
import util.parsePendingPhoto
import web.LinkResult
import web.WebLinkRequest
import web.showUploadFailed

class AppActionCoroutine {
    suspend fun updateCallHistory(store: CallHistoryStore, transform: (List<CallEntry>) -> List<CallEntry>) {
        // The mutex makes the read, transform and write one step, so two concurrent updates cannot
        // overwrite each other. Mutex is not reentrant, so the transform must not call
        // updateCallHistory itself. State changes only after the write succeeds; if the write
        // throws, state keeps the old list.
        store.mutex.withLock {
            val list = transform(store.state.value)
            // An empty history removes the stored entry instead of saving an empty list
            if (list.isEmpty()) {
                store.keyValueDao.delete("call_history")
            } else {
                store.keyValueDao.upsert(KeyValue("call_history", appJson.encodeToString(store.serializer, list)))
            }
            store.state.value = list
        }
    }

    suspend fun ensureSession(repository: ChatRepository, accountId: String, peerId: String, bundle: PreKeyBundle, usedKeyIds: HashSet<String>) {
        // A session is created only when none exists, so an existing session for this peer is
        // never replaced.
        if (!repository.signalStore.hasSession(peerId)) {
            repository.createSession(accountId, peerId, bundle, usedKeyIds)
        }
    }

    suspend fun decryptEnvelope(envelope: Envelope, repository: ChatRepository): ChatMessage {
        val signalStore = repository.signalStore
        val decoder = repository.base64Decoder
        val peerId = envelope.sender ?: throw c1.h_2()
        val body = decoder.decode(envelope.content)
        // Only type 3 (PreKeySignalMessage) carries the sender's identity key. The check runs
        // before decrypt, so a rejected identity throws before the session is touched.
        if (envelope.type == 3) {
            val identityKey = PreKeySignalMessage(body).identityKey
            // A changed identity is only accepted when the server publishes the same key
            if (signalStore.protocolStore.getIdentity(SignalStore.address(peerId)) != identityKey) {
                val publishedKey = try {
                    repository.api.fetchIdentity(peerId).identityKey
                } catch (e: HttpStatusException) {
                    // A 404 means no published identity and is rejected like a mismatch. Any other
                    // HTTP status becomes an IOException, so callers see it as a network failure.
                    if (e.code == 404) throw c1.h_2()
                    throw IOException(e)
                }
                if (IdentityKey(decoder.decode(publishedKey)) != identityKey) throw c1.h_2()
            }
        }
        val ownId = repository.ownId()
        val type = envelope.type
        val cipher = SessionCipher(signalStore.protocolStore, SignalStore.address(ownId), SignalStore.address(peerId))
        val plaintext = when (type) {
            2 -> cipher.decrypt(SignalMessage(body))
            3 -> cipher.decrypt(PreKeySignalMessage(body))
            else -> throw InvalidMessageException("tipe pesan tidak dikenal: $type")
        }
        // This runs before JSON parsing, so a plaintext that then fails to parse still counts as
        // decrypted.
        repository.onMessageDecrypted()
        return appJson.decodeFromString(ChatMessage.serializer(), String(plaintext, Charsets.UTF_8))
    }

    suspend fun sendPendingPhoto(repository: ChatRepository, chatId: String) {
        // The pending photo is read on the IO dispatcher. If nothing is pending, or it cannot be
        // parsed, nothing is sent.
        val pending = withContext(Dispatchers.IO) { repository.pendingPhoto() } ?: return
        val photo = parsePendingPhoto(pending) ?: return
        val result = runCatching {
            repository.sendMessage(chatId, ChatMessage("photo", mediaId = photo.first, mediaKey = photo.second), false, false)
        }
        // onPhotoSent runs only after a successful send. A failure is only logged.
        if (result.isSuccess) {
            repository.onPhotoSent(chatId, photo.first)
        }
        result.exceptionOrNull()?.let { error -> Log.w("Zenveren", "kirim foto gagal: ${error.message}") }
    }

    suspend fun restoreBackup(restore: suspend () -> String?, message: MutableState<String?>, loading: MutableState<Boolean>) {
        val text = try {
            restore()
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled scope is not turned into an error message.
            if (e is CancellationException) throw e
            "File tidak bisa dibuka. Pastikan ini cadangan Pesanku milik akun ini."
        }
        message.value = text
        loading.value = false
    }

    suspend fun requestNewPin(app: ZenverenApp, pinState: MutableState<String?>, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            pinState.value = app.repository().requestNewPin()
        } catch (error: HttpStatusException) {
            errorState.value = when (error.code) {
                403 -> "PIN baru hanya untuk akun berlisensi yang masih aktif."
                429 -> "PIN baru hanya bisa diminta sekali dalam 30 hari."
                else -> "Terjadi kesalahan. Coba lagi."
            }
        } catch (error: IOException) {
            errorState.value = "Tidak bisa tersambung. Periksa koneksi Anda, lalu coba lagi."
        } finally {
            loading.value = false
        }
    }

    suspend fun loadMediaBitmap(app: ZenverenApp, message: StoredMessage, bitmapState: MutableState<Bitmap?>, failedState: MutableState<Boolean>) {
        try {
            val bytes = app.mediaClient().download(message.mediaUrl!!, message.mediaKey!!)
            val bitmap = withContext(Dispatchers.Default) { decodeBitmap(bytes) }
            bitmapState.value = bitmap
            // A null decode result counts as a failure. Exceptions other than IOException
            // propagate and leave failedState unchanged.
            failedState.value = bitmapState.value == null
        } catch (e: IOException) {
            failedState.value = true
        }
    }

    suspend fun sendEvent(app: ZenverenApp, chatId: String, messageId: String, text: String, event: ChatEvent) {
        app.repository().sendEvent(chatId, messageId, text, event)
    }

    suspend fun requestLocation(provider: LocationProvider, location: MutableState<Location?>, searching: MutableState<Boolean>, context: Context) {
        location.value = provider.currentLocation()
        // searching is cleared whether or not a location was found. The toast appears only on
        // null.
        searching.value = false
        if (location.value == null) showToast(context, "Lokasi belum ditemukan. Coba di tempat terbuka.")
    }

    suspend fun sendFile(app: ZenverenApp, chatId: String, picked: PickedFile, caption: String, context: Context) {
        try {
            app.repository().sendFile(chatId, picked.file, picked.size, caption, picked.mimeType)
        } catch (e: IOException) {
            // The failure notice is shown on the Main dispatcher.
            withContext(Dispatchers.Main) { showUploadFailed(context) }
        }
    }

    suspend fun filterAcceptedRequests(list: List<Conversation>, app: ZenverenApp, accepted: MutableState<List<data.ContactRequest>>) {
        // A set gives constant-time membership checks in the filter below.
        val ids = list.map { it.peerId }.toSet()
        val requests = app.database().contactRequestDao().getAll()
        // Accepted requests that have no conversation yet
        accepted.value = requests.filter { it.status == "ACCEPTED" && it.peerId !in ids }.sortedWith(acceptedRequestOrder)
    }

    suspend fun acceptRequest(app: ZenverenApp, request: IncomingRequest, context: Context, accepting: MutableState<Boolean>) {
        val result = runCatching { app.repository().acceptRequest(request.id) }
        if (result.exceptionOrNull() != null) {
            Toast.makeText(context, "Gagal menerima. Periksa koneksi Anda, lalu coba lagi.", Toast.LENGTH_LONG).show()
        }
        accepting.value = false
    }

    suspend fun runWithErrorHandling(action: suspend (String) -> Unit, onDone: () -> Unit, input: MutableState<String>, state: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            action(input.value)
            // onDone runs only when the action succeeds. Only UserFacingException shows a message;
            // other exceptions propagate, but loading is still reset.
            onDone()
        } catch (error: UserFacingException) {
            state.value = error.message
        } finally {
            loading.value = false
        }
    }

    suspend fun submitLogin(repository: ChatRepository, name: String, value: String, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            repository.login(name, value)
        } catch (error: Exception) {
            errorState.value = errorMessage(error)
            loading.value = false
        }
    }

    suspend fun processPhotoFile(app: ZenverenApp, file: File, context: Context, state: MutableState<String?>, loading: MutableState<Boolean>) {
        try {
            val bytes = withContext(Dispatchers.Default) { compressPhoto(context, file) }
            app.repository().uploadAvatar(bytes)
        } catch (e: Exception) {
            state.value = "Foto itu tidak bisa dipakai. Coba foto lain."
        } finally {
            // The temporary photo file is deleted whether compression and upload succeed or fail.
            file.delete()
            loading.value = false
        }
    }

    suspend fun saveMediaToUri(context: Context, uri: Uri, app: ZenverenApp, message: StoredMessage): Boolean {
        return try {
            // A null stream from the resolver returns false without downloading. use closes the
            // stream even when the download throws.
            val output = context.contentResolver.openOutputStream(uri, "w") ?: return false
            output.use { stream ->
                app.mediaClient().downloadTo(message.mediaUrl!!, message.mediaKey!!, stream)
            }
            true
        } catch (e: IOException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    suspend fun linkWebSession(app: ZenverenApp, request: WebLinkRequest, errorState: MutableState<String?>, loading: MutableState<Boolean>) {
        val result = app.webLinkClient().link(request)
        errorState.value = when (result) {
            LinkResult.Linked -> null
            is LinkResult.Rejected -> if (result.limit == 0) {
                "Pesanku Web tidak aktif untuk akun ini. Hubungi admin bila Anda membutuhkannya."
            } else {
                "Akun ini hanya boleh tersambung ke ${result.limit} browser sekaligus. Putuskan browser lain dulu, atau minta admin menambah batasnya."
            }
            LinkResult.Failed -> "Gagal tersambung. Muat ulang web.pesanku.example untuk kode QR baru, lalu coba lagi."
        }
        loading.value = false
    }
}
