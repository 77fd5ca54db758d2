/*
 * Serves one browser connection relayed over a WebSocket. It reads JSON commands, routes them by
 * "op" to sending, reading, thread streaming, uploads and attachment downloads, and answers with
 * frames that echo the request "id" as "re". Encrypted replies go through send or sendChunk, which
 * encrypt under a lock on the shared channel and then save the channel counter once it nears
 * reservedCounter. An upload starts with an "upload" command, then arrives as ordered frames
 * handled by handleChunk and tracked in uploads. Background jobs run on the manager's app scope,
 * and close cancels them, clears uploads and removes the session from the manager.
 */
package app.zenveren.pairing

import java.io.IOException
import java.util.Base64
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString
import app.database.MessageEntity
import app.chat.isApkFile
import app.chat.ChatUtils
import okhttp3.OkHttpClient

typealias PairingSession = WebChatSession

    /**
     * Satu koneksi peramban.
     */
    class WebChatSession(
        val manager: PairingManager,
        val channel: SecureChannel,
        var host: Boolean,
        @JvmField val createdAt: Long,
    ) {
        /**
         * The channel token is used both as the relay room name in connect and as the key that
         * close removes from manager.sessions.
         */
        val id: String = channel.token
        @JvmField val sessionInfo: SecureChannel = channel
        @JvmField val sessionKey: String = "web_session:$id"

        /**
         * Stays null until connect runs, so send before that encrypts but sends nothing.
         */
        var socket: WebSocket? = null
        /**
         * Held around sendFile for "file" commands, so only one attachment download handled here
         * is set up at a time.
         */
        val writeLock: Mutex = Mutex()

        /**
         * Once set, close, connect, send and reserveCounter all return at once, so the session
         * cannot be reopened.
         */
        @JvmField @Volatile var closed: Boolean = false
        @Volatile var connecting: Boolean = false
        @Volatile var paused: Boolean = false

        /** Batas penghitung kanal yang sudah disimpan; disimpan ulang saat mendekati batas ini. */
        @JvmField @Volatile var reservedCounter: Long = 0L

        /**
         * Only a non-host session gets a deferred, and close completes it with SessionEnded.
         */
        var timeoutJob: CompletableDeferred<PairingResult>? = if (host) null else CompletableDeferred()

        var resumeJob: Job? = null
        var pauseJob: Job? = null
        var openJob: Job? = null
        var cleanupJob: Job? = null

        var retryCount: Int = 0

        /** Unggahan sedang jalan untuk sesi ini, dikunci dengan id unggahan. */
        val uploads: ConcurrentHashMap<String, FileTransfer> = ConcurrentHashMap()

        /**
         * Replies are sent only when the request has an integer "id". Without one, a command still
         * runs but its outcome is not reported.
         */
        suspend fun handleCommand(json: JsonObject) {
            val repository = manager.repository
            val id = json["id"]?.jsonPrimitive?.intOrNull
            // Id thread: 1..80 karakter, hanya huruf, angka, ':', '-' dan '_'
            val thread = json["thread"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it.length in 1..80 && it.all { c -> c.isLetterOrDigit() || c in ":-_" } }

            // A missing or non-string "op" falls through to the "unknown" reply.
            when (json["op"]?.jsonPrimitive?.contentOrNull) {
                "upload" -> {
                    if (id != null) startUpload(id, thread, json)
                }
                "bye" -> close(true)
                "file" -> {
                    val message = json["message"]?.jsonPrimitive?.contentOrNull
                    if (id != null && message != null) {
                        writeLock.withLock { sendFile(id, message) }
                    }
                }
                "open" -> {
                    // The previous stream is cancelled before the thread is checked, so an "open"
                    // with an invalid thread still stops the old stream.
                    openJob?.cancel()
                    if (thread == null) return
                    // Only UUID-shaped thread ids load stored messages. Any other valid id streams
                    // from a flow that emits one empty list.
                    val chatId = thread.takeIf(ChatUtils::isUuidThread)
                    val messages = if (chatId != null) {
                        manager.threadMessages(chatId)
                    } else {
                        flowOf(emptyList())
                    }
                    openJob = manager.appScope.launch {
                        manager.streamThread(thread, messages, this@WebChatSession)
                    }
                }
                "read" -> {
                    if (thread == null) return
                    // A failed markRead is ignored, and the request still gets "ok".
                    runCatching { repository.markRead(thread) }
                    if (id == null) return
                    send(buildJsonObject { put("re", id); put("ok", true) })
                }
                "send" -> {
                    // The body is trimmed before the length check, so "   " becomes empty and is
                    // rejected, and the 10000 limit counts characters after trimming.
                    val body = json["body"]?.jsonPrimitive?.contentOrNull?.trim() ?: ""
                    if (thread == null || body.isEmpty() || body.length > 10000) {
                        if (id == null) return
                        send(buildJsonObject { put("re", id); put("error", "invalid") })
                        return
                    }
                    // A null status means the account state is unknown, and it does not block
                    // sending.
                    val status = repository.accountStatus.value
                    if (status != null && !status.writable) {
                        if (id == null) return
                        send(buildJsonObject { put("re", id); put("error", "read_only") })
                        return
                    }
                    if (manager.lockReason(thread) != null || !manager.canWrite(thread)) {
                        if (id == null) return
                        send(buildJsonObject { put("re", id); put("error", "read_only") })
                        return
                    }
                    val replyTo = json["replyTo"]?.jsonPrimitive?.contentOrNull
                    // The repository's success or exception is turned into an "ok" or "failed"
                    // reply.
                    runCatching { repository.sendMessage(thread, body, replyTo, null) }
                        .onSuccess {
                            if (id != null) send(buildJsonObject { put("re", id); put("ok", true) })
                        }
                        .onFailure {
                            if (id != null) send(buildJsonObject { put("re", id); put("error", "failed") })
                        }
                }
                "photo" -> {
                    val account = json["account"]?.jsonPrimitive?.contentOrNull
                    // An unknown account or a missing photo gives a reply with only "re", not an
                    // error.
                    val photo = if (account != null) repository.profilePhotos.value[account] else null
                    if (id == null) return
                    send(buildJsonObject {
                        put("re", id)
                        if (photo != null) put("photo", Base64.getEncoder().encodeToString(photo))
                    })
                }
                else -> {
                    if (id == null) return
                    send(buildJsonObject { put("re", id); put("error", "unknown") })
                }
            }
        }

        /**
         * Going offline pauses the session and coming online resumes it.
         */
        fun setPeerOnline(online: Boolean) = updatePaused(!online)

        /** Sesi yang 10 menit tanpa bingkai dari peramban ditutup (ReconnectJob jenis 0). */
        fun scheduleCleanup() {
            cleanupJob?.cancel()
            // Cancelling first keeps a single idle timer running per session.
            cleanupJob = manager.appScope.launch { ReconnectJob(0, this@WebChatSession).run() }
        }

        /**
         * The resume watcher is always cancelled. The pause watcher is replaced only when pausing,
         * and listeners are notified in both cases.
         */
        fun updatePaused(paused: Boolean) {
            this.paused = paused
            resumeJob?.cancel()
            if (paused) {
                pauseJob?.cancel()
                pauseJob = manager.appScope.launch { manager.watchPaused(this@WebChatSession) }
            } else {
                resumeJob = manager.appScope.launch { manager.watchActive(this@WebChatSession) }
            }
            manager.notifySessionChanged(this)
        }

        /**
         * The upload is dropped and its file deleted before the error reply goes out.
         */
        fun failUpload(uploadId: String, id: Int, error: String) {
            closeUnggah(uploadId)
            send(buildJsonObject { put("re", id); put("error", error) })
        }

        fun closeUnggah(uploadId: String) {
            // Removing from the map first means only one caller closes the stream and deletes the
            // partial file, even if several race.
            val upload = uploads.remove(uploadId) ?: return
            runCatching { upload.stream.close() }
            upload.file.delete()
        }

        /**
         * The counter is read under the channel lock used for encryption. For example, with
         * reservedCounter 10000 the limit is 7952, so a sendCounter of 7952 or more starts a save.
         */
        fun reserveIfNeeded() {
            val limit = reservedCounter - 2048L
            val reached = synchronized(channel) { channel.sendCounter >= limit }
            if (reached) {
                reserveCounter()
            }
        }

        fun connect() {
            if (closed) return
            val request = Request.Builder()
                .url("${manager.relayUrl}?room=$id&role=phone")
                .build()
            // RelayListener receives this session's socket callbacks.
            socket = (manager.httpClient as OkHttpClient).newWebSocket(request, RelayListener(this))
        }

        fun close(sendCleanupMessage: Boolean) {
            if (closed) return
            // Setting the flag first makes repeated close calls do nothing.
            closed = true

            if (sendCleanupMessage) {
                // Beri tahu peramban bahwa sesi ini benar-benar selesai
                socket?.send("{\"type\":\"end\"}")
            }

            // Close code 1000 is the normal-closure code. The "end" notice above is sent as plain
            // text before it, not encrypted.
            socket?.close(1000, "ended")
            resumeJob?.cancel()
            pauseJob?.cancel()
            openJob?.cancel()
            cleanupJob?.cancel()
            // The keys are copied first because closeUnggah removes entries while the loop runs.
            for (uploadId in uploads.keys.toList()) closeUnggah(uploadId)
            synchronized(manager.sessions) { manager.sessions.remove(id) }
            timeoutJob?.complete(SessionEnded)
            // Forgetting the session runs on the write dispatcher, after the in-memory session
            // entry is already gone.
            manager.appScope.launch(manager.writeDispatcher) { manager.forgetSession(this@WebChatSession) }
            manager.notifySessionChanged(this)
        }

        fun sendError(id: Int, error: String) {
            send(buildJsonObject { put("re", id); put("error", error) })
        }

        /**
         * Frames without an integer "id" or an "up" field are dropped silently.
         */
        fun handleChunk(json: JsonObject) {
            val id = json["id"]?.jsonPrimitive?.intOrNull ?: return
            val uploadId = json["up"]?.jsonPrimitive?.contentOrNull ?: return
            val upload = uploads[uploadId]
            if (upload == null) {
                send(buildJsonObject { put("re", id); put("error", "unknown") })
                return
            }
            val seq = json["seq"]?.jsonPrimitive?.intOrNull
            // Chunks must arrive in order starting at zero. After two accepted chunks partCount is
            // 2, so the next "seq" must be 2, and anything else aborts the whole upload.
            if (seq == null || seq != upload.partCount) { failUpload(uploadId, id, "order"); return }
            val bytes = runCatching {
                Base64.getDecoder().decode(json["data"]?.jsonPrimitive?.contentOrNull ?: "")
            }.getOrNull()
            if (bytes == null) { failUpload(uploadId, id, "invalid"); return }
            upload.bytesWritten += bytes.size
            // The declared size is checked before writing, so a chunk that would overflow it is
            // never written to the file.
            if (upload.bytesWritten > upload.sizeBytes) { failUpload(uploadId, id, "invalid"); return }
            try {
                upload.stream.write(bytes)
            } catch (_: IOException) {
                failUpload(uploadId, id, "failed")
                return
            }
            // partCount and lastActivity change only after a successful write. lastActivity keeps
            // the upload out of the two-minute stale sweep in startUpload.
            upload.partCount++
            upload.lastActivity = System.currentTimeMillis()

            val done = json["done"]?.jsonPrimitive?.booleanOrNull == true
            if (!done) {
                send(buildJsonObject { put("re", id); put("ok", true) })
                return
            }

            // On the final chunk the entry is taken out before closing, so later chunks for this
            // id get "unknown".
            uploads.remove(uploadId)
            val exact = runCatching { upload.stream.close() }.isSuccess
            // The file is kept only if the stream closes cleanly and the total equals the declared
            // size. For example, 900 bytes received for a declared 1000 is rejected as "invalid".
            if (!exact || upload.bytesWritten != upload.sizeBytes) {
                upload.file.delete()
                send(buildJsonObject { put("re", id); put("error", "invalid") })
                return
            }
            send(buildJsonObject { put("re", id); put("ok", true) })
            // The "ok" reply is sent before finishUpload runs in the background.
            manager.appScope.launch { manager.finishUpload(upload, this@WebChatSession) }
        }

        fun reserveCounter() {
            if (closed) return
            // The save runs on the write dispatcher, and a closed session skips it.
            manager.appScope.launch(manager.writeDispatcher) { manager.saveCounter(this@WebChatSession) }
        }

        /**
         * A null bytes value marks the end of the stream with "done". An error can come with data
         * or with the end marker.
         */
        fun sendChunk(id: Int, socket: WebSocket, bytes: ByteArray?, seq: Int, error: String?) {
            val text = buildJsonObject {
                put("ev", "chunk")
                put("re", id)
                put("seq", seq)
                if (bytes != null) put("data", Base64.getEncoder().encodeToString(bytes))
                if (bytes == null) put("done", true)
                if (error != null) put("error", error)
            }.toString()
            synchronized(channel) {
                // The socket passed in is used, not this.socket, and there is no closed check
                // here.
                socket.send(channel.encryptWithAad(text).toByteString())
            }
            reserveIfNeeded()
        }

        fun send(message: JsonObject) {
            if (closed) return
            val text = message.toString()
            // Encrypting and sending under the same lock keeps frames on the socket in counter
            // order.
            synchronized(channel) {
                socket?.send(channel.encryptWithAad(text).toByteString())
            }
            reserveIfNeeded()
        }

        /**
         * Validates an upload request, applies the limits and opens a destination file. Only after
         * that is the upload id registered for handleChunk.
         */
        suspend fun startUpload(id: Int, thread: String?, json: JsonObject) {
            val uploadId = json["up"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { WebPatterns.uploadId.matches(it) }
            val size = json["size"]?.jsonPrimitive?.longOrNull
            var name = json["name"]?.jsonPrimitive?.contentOrNull?.take(200) ?: ""
            if (name.isBlank()) {
                name = "file"
            }
            val mime = json["mime"]?.jsonPrimitive?.contentOrNull?.lowercase(Locale.ROOT)
                ?.takeIf { WebPatterns.mime.matches(it) }
                ?: "application/octet-stream"
            val requested = json["kind"]?.jsonPrimitive?.contentOrNull
            val kind = when {
                // A "photo" request with a non-image mime, such as "video/mp4", becomes "file",
                // and "video" needs a video mime.
                requested == "photo" -> if (mime.startsWith("image/")) "photo" else "file"
                requested == "video" && mime.startsWith("video/") -> "video"
                else -> "file"
            }

            // Buang unggahan yang tidak aktif lebih dari 2 menit
            val staleBefore = System.currentTimeMillis() - 120000L
            // The stale sweep runs before validation, so even a rejected request clears uploads
            // idle for over two minutes.
            for (stale in uploads.filterValues { it.lastActivity < staleBefore }.keys) {
                closeUnggah(stale)
            }

            if (uploadId == null || thread == null || size == null || size < 0L) {
                send(buildJsonObject { put("re", id); put("error", "invalid") })
                return
            }
            val status = manager.repository.accountStatus.value
            // The checks run in order, so an oversized upload to a read-only thread reports
            // "too_large". At most three uploads can be open at once, and a reused upload id is
            // "busy".
            val error = when {
                size > 104857600L -> "too_large"
                status != null && !status.writable -> "read_only"
                manager.lockReason(thread) != null -> "read_only"
                !manager.canWrite(thread) -> "read_only"
                uploads.size >= 3 || uploads.containsKey(uploadId) -> "busy"
                else -> null
            }
            if (error != null) {
                send(buildJsonObject { put("re", id); put("error", error) })
                return
            }

            // Opening the upload does file work, so it runs on the IO dispatcher. A null result is
            // reported as "failed".
            val upload = withContext(Dispatchers.IO) {
                manager.openUpload(this@WebChatSession, thread, name, mime, kind, size)
            }
            if (upload == null) {
                send(buildJsonObject { put("re", id); put("error", "failed") })
                return
            }
            uploads[uploadId] = upload
            send(buildJsonObject { put("re", id); put("ok", true) })
        }

        /**
         * Looks up the message and downloads the attachment if it is not stored locally. It then
         * sends a header reply and streams the file through manager.streamAttachment.
         */
        suspend fun sendFile(id: Int, messageId: String) {
            val database = manager.database as app.zenveren.data.AppDatabase
            var message = database.messageDao().findById(messageId)
            if (message == null) {
                sendError(id, "not_found")
                return
            }
            val status = message.attachmentStatus
            val name = message.attachmentName ?: "lampiran"
            val mime = message.attachmentMime ?: "application/octet-stream"
            if (status == null) {
                sendError(id, "not_found")
                return
            }
            if (isApkFile(name, mime)) {
                sendError(id, "blocked")
                return
            }
            if (message.attachmentPath == null) {
                // An expired attachment is not downloaded again.
                if (status == "EXPIRED") {
                    sendError(id, "expired")
                    return
                }
                // A failed download is ignored. The message is read again, and a still-missing
                // path is reported as "unavailable".
                runCatching { manager.repository.downloadAttachment(messageId) }
                message = database.messageDao().findById(messageId)
                if (message == null) {
                    sendError(id, "not_found")
                    return
                }
            }
            val path = message.attachmentPath
            if (path == null) {
                sendError(id, "unavailable")
                return
            }
            // A missing key or one that is not valid Base64 both end in "unavailable".
            val key = message.attachmentKey?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
            if (key == null) {
                sendError(id, "unavailable")
                return
            }
            // With no socket the request gets no reply at all.
            val socket = this.socket ?: return
            // The header with name and mime goes out before any chunk, so the browser knows the
            // file type before data arrives.
            send(buildJsonObject {
                put("re", id)
                put("ok", true)
                put("name", name)
                put("mime", mime)
            })
            withContext(Dispatchers.IO) {
                manager.streamAttachment(this@WebChatSession, id, socket, path, key)
            }
        }

        /**
         * Builds the browser's message list. A human-readable "label" and a machine "kind" are
         * derived separately from location, duration, mime and attachment status.
         */
        fun messagesJson(ownId: String, names: Map<String, String>, messages: List<MessageEntity>): JsonArray {
            val items = ArrayList<JsonObject>()
            for (message in messages) {
                val lon = message.longitude
                val fileName = message.attachmentName
                val status = message.attachmentStatus
                val duration = message.attachmentDurationMs
                val mime = message.attachmentMime
                val lat = message.latitude
                val sender = message.senderId
                items.add(buildJsonObject {
                    put("id", message.id)
                    put("own", sender == ownId)
                    put("system", sender == "system")
                    val senderName = names[sender]
                    if (senderName != null) put("name", senderName)
                    put("body", message.body.take(10000))
                    put("at", message.timestamp)
                    put("status", message.status)
                    // "label" checks location first, then duration, then mime. For example, a
                    // message with latitude and an image mime is labelled "Lokasi".
                    val label = when {
                        lat != null -> "Lokasi"
                        duration != null -> "Pesan suara"
                        mime != null && mime.startsWith("image/") -> "Foto"
                        mime != null && mime.startsWith("video/") -> "Video"
                        status != null -> "File" + (if (fileName != null) ": $fileName" else "")
                        else -> null
                    }
                    if (label != null) put("label", label)
                    // A message with no attachment status gets no kind unless it has a location.
                    // An "image/svg+xml" attachment is labelled "Foto" but gets kind "file".
                    val kind = when {
                        lat != null -> "location"
                        status == null -> null
                        duration != null -> "voice"
                        mime != null && mime.startsWith("image/") && mime != "image/svg+xml" -> "photo"
                        mime != null && mime.startsWith("video/") -> "video"
                        else -> "file"
                    }
                    if (kind != null) {
                        put("kind", kind)
                        if (fileName != null) put("fname", fileName.take(200))
                        if (mime != null) put("mime", mime.take(100))
                        val size = message.attachmentSize
                        if (size != null) put("size", size.toLong())
                        if (duration != null) put("dur", duration.toLong())
                        // "ready" tells the browser whether the file is already stored locally,
                        // without downloading it.
                        put("ready", message.attachmentPath != null)
                        if (status != null) put("astatus", status)
                    }
                    // Coordinates are sent only when both are present, even though latitude alone
                    // already sets the kind to location.
                    if (lat != null && lon != null) {
                        put("lat", lat)
                        put("lon", lon)
                    }
                })
            }
            return JsonArray(items)
        }
    }
