/*
 * Saves and opens chat attachments from Compose screens. rememberDownloadHandler returns
 * ChatCallbacks whose save action either writes right away through saveFile or, when the
 * attachment is not ready, first asks for confirmation in a dialog. saveFile picks a path by
 * Android version: before Android 10 it parks the message in playState and opens a document
 * picker, and the picker's result callback does the copy; from Android 10 on it inserts a
 * MediaStore entry and copies into it directly. Both paths copy bytes through
 * app.attachments.download on the IO dispatcher and report the outcome with a toast.
 */
package app.zenveren.ui3

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.chat.sanitizeFileName
import app.database.MessageEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DownloadHelper {
    /**
     * Ready only when the status is exactly "READY" and both the path and the id are set. Any null
     * among them makes it false, and saving then goes through the confirmation dialog.
     */
    fun isAttachmentReady(msg: MessageEntity): Boolean =
        msg.attachmentStatus == "READY" && msg.attachmentPath != null && msg.attachmentId != null

    @Composable
    fun rememberDownloadHandler(app: ZenverenApp): ChatCallbacks {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Message waiting for the document picker result (before Android 10).
        val playState = remember { mutableStateOf<MessageEntity?>(null) }
        // Message awaiting the save-anyway confirmation. A non-null value shows the dialog, and
        // each button or dismissal resets it to null.
        var confirmState by remember { mutableStateOf<MessageEntity?>(null) }

        val saveLauncher =
            rememberLauncherForActivityResult(SaveDocumentContract()) { uri ->
                val msg = playState.value
                // Cleared before the copy starts so a later picker result cannot reuse this
                // message. A cancelled picker (null uri) also ends here, with nothing written.
                playState.value = null
                if (msg != null && uri != null) {
                    scope.launch {
                        val ok =
                            withContext(Dispatchers.IO) {
                                // A null output stream counts as failure. Any exception from
                                // opening or downloading becomes false rather than escaping the
                                // coroutine.
                                runCatching {
                                    context.contentResolver.openOutputStream(uri)?.use {
                                        app.attachments.download(msg, it)
                                    } ?: false
                                }.getOrDefault(false)
                            }
                        // Runs after withContext has returned to the scope's own dispatcher, so
                        // the toast is not shown from the IO thread.
                        Toast.makeText(context, if (ok) "Tersimpan" else "Unduhan gagal", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        confirmState?.let { message ->
            AlertDialog(
                onDismissRequest = { confirmState = null },
                confirmButton = {
                    TextButton(onClick = {
                        confirmState = null
                        saveFile(saveLauncher, context, scope, app, playState, message)
                    }) { Text("Simpan") }
                },
                dismissButton = {
                    TextButton(onClick = { confirmState = null }) { Text("Batal") }
                },
                title = { Text("Simpan lampiran") },
                text = { Text("Lampiran belum siap. Tetap simpan?") },
            )
        }

        // Keyed on app only, so the callbacks are built once per app instance. They keep the
        // launcher, context and scope captured at that time.
        return remember(app) {
            ChatCallbacks(
                onSave = { msg ->
                    if (isAttachmentReady(msg)) {
                        saveFile(saveLauncher, context, scope, app, playState, msg)
                    } else {
                        confirmState = msg
                    }
                },
                onOpen = { msg -> openAttachment(context, scope, app, msg) },
            )
        }
    }

    fun saveFile(
        launcher: ManagedActivityResultLauncher<Pair<String, String>, Uri?>,
        context: Context,
        scope: CoroutineScope,
        app: ZenverenApp,
        playState: MutableState<MessageEntity?>,
        msg: MessageEntity,
    ) {
        // Before Android 10 (Q) saving goes through the system save dialog. The message must be
        // stored in playState before launching, because the result arrives later in the launcher
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            playState.value = msg
            launcher.launch(buildFileName(msg) to (msg.attachmentMime ?: "application/octet-stream"))
            return
        }
        val mime = msg.attachmentMime ?: "application/octet-stream"
        val kind =
            when {
                // A message with a duration is checked first and goes to Downloads even when its
                // MIME type is image or video. For example, mime video/mp4 with no duration lands
                // in Movies.
                msg.attachmentDurationMs != null -> MediaKind.DOWNLOADS
                mime.startsWith("image/") -> MediaKind.PICTURES
                mime.startsWith("video/") -> MediaKind.MOVIES
                else -> MediaKind.DOWNLOADS
            }
        val (collection, folder) =
            when (kind) {
                MediaKind.PICTURES -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) to Environment.DIRECTORY_PICTURES
                MediaKind.MOVIES -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) to Environment.DIRECTORY_MOVIES
                MediaKind.DOWNLOADS -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) to Environment.DIRECTORY_DOWNLOADS
            }
        scope.launch {
            val ok =
                withContext(Dispatchers.IO) {
                    runCatching {
                        val values =
                            ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, buildFileName(msg))
                                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                                // RELATIVE_PATH places the entry in the chosen standard folder on
                                // the primary external volume.
                                put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
                            }
                        val insert =
                            context.contentResolver.insert(collection, values)
                                ?: return@runCatching false
                        val written =
                            runCatching {
                                context.contentResolver.openOutputStream(insert)?.use {
                                    app.attachments.download(msg, it)
                                } ?: false
                            }.getOrDefault(false)
                        // insert has already created a row, so when writing fails the row is
                        // deleted rather than left empty. A failure of that delete is ignored.
                        if (!written) {
                            runCatching { context.contentResolver.delete(insert, null, null) }
                            false
                        } else {
                            true
                        }
                    }.getOrDefault(false)
                }
            Toast.makeText(context, if (ok) "Tersimpan" else "Unduhan gagal", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the attachment's own name, passed through sanitizeFileName, when it is non-blank and
     * the message has no duration. Otherwise it builds a fixed prefix, a time stamp and an
     * extension. The extension comes from MimeTypeMap and falls back by MIME prefix: an audio type
     * the map does not know ends in .m4a, and an unknown non-media type ends in .bin.
     */
    fun buildFileName(msg: MessageEntity): String {
        val mime = msg.attachmentMime ?: ""
        val isVoice = msg.attachmentDurationMs != null
        val original = msg.attachmentName
        if (original != null && !original.isBlank() && !isVoice) return sanitizeFileName(original)
        // Locale.US keeps the digits ASCII whatever the device locale is. The stamp uses the
        // device's default time zone.
        val ts = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date(msg.timestamp))
        val ext =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                ?: when {
                    mime.startsWith("image/") -> "jpg"
                    mime.startsWith("video/") -> "mp4"
                    mime.startsWith("audio/") -> "m4a"
                    else -> "bin"
                }
        return (if (isVoice) "Wuzchat-suara-" else "Wuzchat-") + ts + "." + ext
    }
}
