package app.actions

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.DialogNavigator
import app.call.CallUiState as CallState
import app.call.CallStatus
import app.call.GroupCallManager2
import app.call.GroupCallState
import app.call.status
import app.chat.AccountSerializers
import app.chat.ChatAccount
import app.chat.ImageFetcher
import app.chat.LinkPreview
import app.chat.LinkPreviewParser
import app.chat.ChatUtils.copyAttachment
import app.database.KvEntity
import app.zenveren.ZenverenApp
import app.zenveren.MainActivity
import app.zenveren.ui3.FileNames
import app.zenveren.ui3.MediaFileHelper
import app.zenveren.ui3.NearbyFriendsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.Request
import org.signal.libsignal.protocol.IdentityKey
import org.webrtc.IceCandidate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Base64

suspend fun sendIceCandidate(
    m: GroupCallManager2,
    peerId: String,
    c: IceCandidate
) {
    // Builds a "gice" signal from the candidate's SDP line, media id and m-line index, and sends
    // it to the one peer under the "webrtc_ice_candidate" type.
    m.sendToPeer(
        peerId,
        "webrtc_ice_candidate",
        m.buildSignal(
            "gice",
            candidate = c.sdp,
            sdpMid = c.sdpMid,
            sdpMLineIndex = c.sdpMLineIndex
        )
    )
}

suspend fun updateCallActivityFlags(
    activity: Context,
    callState: State<CallState>,
    groupCallState: State<GroupCallState>
) {
    // ENDED counts as idle too, so a call that has just finished no longer keeps the flags on.
    val avIdle = setOf(CallStatus.IDLE, CallStatus.ENDED)
    // Active when either the one-to-one or the group call is in any other status; for example,
    // both IDLE gives false, while one IDLE and one not gives true.
    val callActive = (callState.value.status !in avIdle) || (groupCallState.value.status !in avIdle)
    (activity as? MainActivity)?.applyLockScreenFlags(callActive)
}

suspend fun openChatRoute(
    pendingChatId: State<String?>,
    navController: NavController,
    pendingNotificationRoomId: MutableStateFlow<String?>
) {
    val pendingChat = pendingChatId.value
    // With no pending chat id, nothing is navigated or cleared.
    if (pendingChat != null) {
        // Open the pending chat once, then clear the pending id.
        navController.navigate("chat/$pendingChat") { launchSingleTop = true }
        // launchSingleTop on the line above stops a second navigation to the same chat route from
        // stacking another copy on top of it.
        pendingNotificationRoomId.value = null
    }
}

private suspend fun decodeBase64ToStream(
    sourceFilePath: String, key: String, targetStream: OutputStream
) {
    // The key arrives as standard Base64, and a malformed key throws from the decoder. use closes
    // only the source file; targetStream stays open for the caller.
    FileInputStream(sourceFilePath).use { inputStream ->
        val decodedKey = Base64.getDecoder().decode(key)
        copyAttachment(decodedKey, inputStream, targetStream)
    }
}

// fetchLinkPreview: only https URLs are fetched. Title, description and image
// come from the page's HTML; any failure is logged and yields null.
suspend fun fetchLinkPreview(fetcher: ImageFetcher, url: String): LinkPreview? {
    if (!url.startsWith("https://")) return null
    // Exceptions become failures, while the early null returns inside count as a successful null;
    // both end as null from getOrNull.
    return runCatching {
        val request = Request.Builder()
            .url(url)
            .header(
                "User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36"
            )
            .header("Accept", "text/html,application/xhtml+xml")
            .header("Accept-Language", "id,en;q=0.8")
            .build()
        // execute is blocking, so the network wait happens on the calling thread.
        val r = fetcher.httpsClient.newCall(request).execute()
        // use closes the response on every path, including the early returns.
        r.use { resp ->
            if (!resp.isSuccessful) return@runCatching null
            val body = resp.body ?: return@runCatching null
            val ct = body.contentType()
            // Only HTML documents are read and parsed.
            if (ct == null || !ct.subtype.contains("html")) return@runCatching null
            // The length cap is passed to readUpTo, so only that much of the body is handed to the
            // parser.
            val bytes = fetcher.readUpTo(body.byteStream(), 524288)
            // A charset in the header wins; otherwise detectCharset guesses from the bytes.
            val html = String(bytes, ct.charset(null) ?: fetcher.detectCharset(bytes))
            // The final request URL is used, which can differ from url when OkHttp followed
            // redirects.
            val meta = LinkPreviewParser.parseMetadata(html, resp.request.url.toString())
            // A page without a title yields no preview, even if it has a description or an image.
            val title = meta.title ?: return@runCatching null
            // The image is optional; with no image in the metadata it stays null.
            val image = meta.image?.let { fetcher.fetchImageBase64(it) }
            LinkPreview(url, title, meta.description, image)
        }
    }.onFailure {
        // Only the exception class name is logged, not its message or the URL.
        Log.i("LinkPreview", "pratinjau gagal: ${it.javaClass.simpleName}")
    }.getOrNull()
}

/** Trusts the peer's identity key and clears its identity warning. */
suspend fun storeSignalIdentity(account: ChatAccount, from: String, identityKeyB64: String) {
    // The key is decoded with the account's own decoder. If decoding or trusting throws, the
    // exception escapes and the warning below is kept.
    account.identityStore.trustIdentity(
        from,
        IdentityKey(account.base64Decoder.decode(identityKeyB64))
    )
    account.identityWarnings.remove(from)
}

/**
 * Stores the muted threads, dropping expired entries on every write,
 * and persists them under "muted_threads".
 */
suspend fun storeMutedThreads(
    account: ChatAccount,
    threadId: String,
    untilMs: Long?
) {
    val now = System.currentTimeMillis()
    val mutedThreads = account.mutedThreads
    // The comparison is strict, so an entry whose time equals now is dropped. Example: now 1000,
    // {a:900, b:2000}, call (c, 1500) gives {b:2000, c:1500}.
    val pruned = mutedThreads.value.filterValues { it > now }.toMutableMap()
    // A null time unmutes the thread. A time already past is still stored and is dropped on the
    // next write.
    if (untilMs == null) pruned.remove(threadId) else pruned[threadId] = untilMs
    // A new map is assigned before the database write, so observers see the change even if
    // persisting later fails.
    mutedThreads.value = pruned
    account.kvDao.upsert(
        KvEntity("muted_threads", Json.encodeToString(AccountSerializers.mutedThreads, pruned))
    )
}


suspend fun sendTypingForApp(
    app: ZenverenApp,
    recipient: String,
    messageText: MutableState<TextFieldValue>
) {
    // Whitespace-only text reports not typing.
    app.chatAccount().setTyping(recipient, messageText.value.text.isNotBlank())
}

// Reads the picked image; null when that fails.
private suspend fun pickImageUri(context: Context, source: Uri): Any? {
    // Any exception while copying is swallowed and gives null.
    return runCatching {
        MediaFileHelper.copyFromUri(context, source)
    }.getOrNull()
}

// Copies the pin image into Pictures/Wuzchat through MediaStore.
// True on success.
suspend fun createPinImage(context: Context, from: String, slot: String): Boolean {
    // This call sits outside the try, so its exceptions reach the caller instead of returning
    // false.
    val src = MediaFileHelper.pinImageFile(context, from, slot)
    return try {
        val resolver = context.contentResolver
        val collection = MediaStore.Images.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        )
        val values = ContentValues().apply {
            // The name uses only the sender; slot only picks the source file.
            put(MediaStore.Images.Media.DISPLAY_NAME, "wuzchat-pin-$from.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/Wuzchat"
            )
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written.
            put(
                MediaStore.Images.Media.IS_PENDING, 1
            )
        }
        // A failed insert returns false before anything is written.
        val uri = resolver.insert(collection, values) ?: return false
        runCatching {
            // A null stream throws here, which runCatching turns into the failure path.
            resolver.openOutputStream(uri, "w")!!
                .use { out -> src.inputStream().use { input -> input.copyTo(out) } }
        }.onSuccess {
            val ready = ContentValues().apply {
                put(
                    MediaStore.Images.Media.IS_PENDING,
                    0
                )
            }
            // Clearing IS_PENDING publishes the image; the number of rows updated is not checked.
            resolver.update(uri, ready, null, null)
        }.onFailure {
            // The half-written entry is deleted. Its own runCatching keeps a failed delete from
            // changing the false result.
            runCatching {
                resolver.delete(
                    uri, null, null
                )
            }
        }.isSuccess
    } catch (e: Exception) {
        // This covers failures from getContentUri, insert or building the values.
        false
    }
}

private suspend fun requestMissingPermissions(
    permissionLauncher: ActivityResultLauncher<Array<String>>,
    locationGranted: MutableState<Boolean>,
    nearbyGranted: MutableState<Boolean>
) {
    // Requests the whole permission set when either group is not granted yet.
    if (!NearbyFriendsScreen.isLocationGranted(locationGranted) || !NearbyFriendsScreen.isNearbyGranted(nearbyGranted)) {
        // One request covers both lists; distinct removes any permission the two lists share.
        permissionLauncher.launch(
            (NearbyFriendsScreen.locationPermissions + NearbyFriendsScreen.nearbyPermissions()).distinct().toTypedArray()
        )
    }
}

suspend fun saveBitmapToCache(context: Context, bmp: Bitmap): File? {
    return runCatching {
        // The bitmap is written as JPEG at quality 92. Any exception while creating or writing the
        // file gives null.
        MediaFileHelper.newCacheImageFile(context, false).also { file ->
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        }
    }.getOrNull()
}

/**
 * Same pending-insert, write, publish-or-delete sequence as createPinImage, but it writes the
 * given JPEG bytes and takes the display name from FileNames.galleryName.
 */
suspend fun saveJpegToGallery
    (context: Context, bytes: ByteArray, fileName: String): Boolean {
    return try {
        val resolver = context.contentResolver
        val collection = MediaStore.Images.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY
        )
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, FileNames.galleryName(fileName))
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Wuzchat")
            put(
                MediaStore.Images.Media.IS_PENDING, 1
            )
        }
        val uri = resolver.insert(collection, values) ?: return false
        runCatching {
            // A null stream throws here and takes the delete path.
            resolver.openOutputStream(uri, "w")!!.use { out -> out.write(bytes) }
        }.onSuccess {
            val ready = ContentValues().apply {
                put(
                    MediaStore.Images.Media.IS_PENDING,
                    0
                )
            }
            // Only after a full write is the item made visible.
            resolver.update(uri, ready, null, null)
        }.onFailure {
            runCatching {
                // Cleanup errors are ignored; the result is still false.
                resolver.delete(
                    uri, null, null
                )
            }
        }.isSuccess
    } catch (e: Exception) {
        false
    }
}
