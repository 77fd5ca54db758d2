/*
 * Room column lookup and Compose helpers under short names: two identical column-index functions,
 * the MoreVert icon, collectAsState for a raw Composer, and a visual-media picker request builder.
 */
package f4

import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.collectAsState
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

object CursorColumns {
    /**
     * Throws when the statement has no column with that name, rather than returning a negative
     * index.
     */
    @JvmStatic
    fun columnIndexOf(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)
}

object c_2 {
    @JvmStatic fun w() = androidx.compose.material.icons.Icons.Filled.MoreVert

    // collectAsState()
    @JvmStatic
    fun <T> l(flow: kotlinx.coroutines.flow.StateFlow<T>, composer: androidx.compose.runtime.Composer, changed: Int): androidx.compose.runtime.State<T> {
        // The lambda below fills this as soon as it runs under composer, so the non-null assertion
        // after it holds.
        var state: androidx.compose.runtime.State<T>? = null
        androidx.compose.runtime.internal.composableLambdaInstance(-1976543233, true, @androidx.compose.runtime.Composable {
            state = flow.collectAsState()
        }).invoke(composer, 0)
        return state!!
    }

    @JvmStatic
    fun v(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)

    /**
     * Wraps a media type, such as image-only, into the request a visual-media picker is launched
     * with.
     */
    @JvmStatic
    fun d(mediaType: androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType) =
        androidx.activity.result.PickVisualMediaRequest(mediaType)
}
