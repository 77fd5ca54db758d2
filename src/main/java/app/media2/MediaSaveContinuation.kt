/*
 * Runs one of three suspend tasks chosen by kind, and each kind reads the generic fields
 * differently. Kind 0 reconciles r1_2 state with a target entry. Kind 1 opens a content URI and
 * hands its stream to DatabaseHelper.uploadStream. The secondary constructor always builds kind 2,
 * which inserts a pending row using MediaStore column names and returns the new Uri or null.
 */
package app.media2

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import androidx.collection.MutableObjectFloatMap
import androidx.compose.runtime.State
import d2.DatabaseHelper
import e6.a0_2
import e6.e_2
import e6.v_2
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import app.call2.r1_2
import app.database.ChatMessage
import app.zenveren.ui3.DownloadHelper

class MediaSaveContinuation(
    private val kind: Int,
    private var scope: Any?,
    private val resolver: Any?,
    private val uri: Any?,
    private val source: Any?,
    private val mimeType: Any?,
    private val relativePath: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * scope stays null, and the remaining fields hold the resolver, collection Uri, message, MIME
     * type and folder, in that order.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        message: ChatMessage,
        mimeType: String,
        relativePath: String
    ) : this(2, null, resolver, uri, message, mimeType, relativePath)

    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val state = scope as r1_2
                val targetState = state.d
                // Once the current value matches the target, finish every listed entry
                // and keep only the target entry's key in the map.
                if (state.a.d() == targetState.value &&
                    ((resolver as v_2).b.f.h() == null || targetState.value == uri as e_2)
                ) {
                    val entries = (mimeType as State<List<e_2>>).value
                    // The i_2 stored in relativePath is used through its a0_2 type.
                    val navigator: a0_2 = relativePath as i_2
                    for (entry in entries) {
                        navigator.b().c(entry)
                    }
                    (source as MutableObjectFloatMap<String>).removeIf { key, _ ->
                        key != (targetState.value as e_2).k
                    }
                }
                // Kind 0 returns Unit whether or not the condition held.
                Unit
            }
            1 -> {
                // The upload's last argument falls back from relativePath to the resolver's type
                // for the URI, then to video/mp4. For example, a null relativePath and a URI typed
                // video/webm gives video/webm.
                val resolver = scope as ContentResolver
                val videoUri = this.resolver as Uri
                // A null stream becomes an IOException, so uploadStream never receives null.
                val input = resolver.openInputStream(videoUri)
                    ?: throw IOException("video tidak bisa dibuka")
                (uri as DatabaseHelper).uploadStream(
                    source as String,
                    input,
                    mimeType as String?,
                    relativePath as String?
                        ?: resolver.getType(videoUri)
                        ?: "video/mp4"
                )
            }
            else -> {
                val resolver = resolver as ContentResolver
                val uri = uri as Uri
                val message = source as ChatMessage
                val mime = mimeType as String
                val folder = relativePath as String
                // Any exception while building values or inserting is caught, and the task returns
                // null, just as when insert itself returns null.
                runCatching {
                    val values = ContentValues().apply {
                        put("_display_name", DownloadHelper.displayName(message))
                        put("mime_type", mime)
                        // A fixed subfolder is appended, so a folder of Download gives
                        // Download/ExampleApp.
                        put("relative_path", "$folder/ExampleApp")
                        // This task leaves the row marked pending and does not clear the flag.
                        put("is_pending", 1)
                    }
                    resolver.insert(uri, values)
                }.getOrNull()
            }
        }
    }
}
