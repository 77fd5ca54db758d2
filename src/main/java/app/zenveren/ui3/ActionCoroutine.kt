package app.zenveren.ui3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import app.zenveren.ZenverenApp
import data.LookupResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import model.FileRecord
import s0.x0_2
import tasks.BackgroundTasks
import tasks.ExportTasks
import tasks.ImportTasks
import java.io.File

/**
 * Background actions started from the screens; [tag] selects which action runs
 * and how the captured values are read.
 */
@Suppress("UNCHECKED_CAST")
class ActionCoroutine private constructor(
    val tag: Int,
    val host: Any?,
    val owner: Any?,
    val input: Any?,
    val extra: Any?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor alone can build tags 4 and above. The values passed must match the casts
     * `invoke` applies for that tag.
     */
    constructor(
        context: Context,
        owner: Any?,
        input: Any?,
        extra: Any?,
        tag: Int,
    ) : this(tag, context, owner, input, extra)

    /**
     * The name is stored in `input` and the content in `owner`. Tag 1 hands them to ExportTasks in
     * that order.
     */
    constructor(
        context: Context,
        name: String,
        content: String,
        uri: Uri,
    ) : this(1, context, content, name, uri)

    constructor(
        app: ZenverenApp,
        name: String,
        items: List<*>,
        context: Context,
    ) : this(0, context, app, name, items)

    /**
     * The state goes into `host` and the id into `input`. Tag 5 writes the resolved name into that
     * state, and the name may be null.
     */
    constructor(
        app: ZenverenApp,
        id: String,
        state: x0_2<*>,
    ) : this(5, state, app, id, null)

    constructor(
        app: ZenverenApp,
        state: x0_2<*>,
    ) : this(2, state, app, null, null)

    constructor(
        query: String?,
        lookup: LookupState,
        app: ZenverenApp,
        enabled: x0_2<*>,
    ) : this(3, enabled, app, query, lookup)

    override suspend fun invoke(scope: CoroutineScope) {
        when (tag) {
            0 -> {
                val items = extra as List<*>
                val saved = (owner as ZenverenApp).repository().storeList(input as String, items)
                // storeList runs on the caller's dispatcher. Only the report switches to Main.
                withContext(Dispatchers.Main, SaveResultReport(host as Context, saved, items))
            }
            1 -> {
                val context = host as Context
                val saved = withContext(
                    Dispatchers.IO,
                    ExportTasks(context, input as String, owner as String, extra as Uri, 5),
                ) as Boolean
                SaveNotices.showResult(context, saved, "folder pilihan Anda")
            }
            2 -> {
                val state = host as x0_2<List<*>>
                val app = owner as ZenverenApp
                // Keeps the current list when loading fails.
                val loaded = runCatching { app.repository().fetchAll() }
                state.value = loaded.getOrElse { state.value }
            }
            3 -> {
                val query = input as String?
                val lookup = extra as LookupState
                // A changed query clears the old result before any early return, so a stale answer
                // is never shown for the new query.
                if (query != lookup.query.value) {
                    lookup.result.value = null
                    lookup.query.value = query
                }
                // A disabled lookup, a null query or the excluded query ends loading without
                // calling the service.
                if (!(host as x0_2<Boolean>).value || query == null || query == lookup.excluded.value) {
                    lookup.setLoading(false)
                    return
                }
                // The result already answers this query, so no new request is made.
                if (lookup.result.value?.query == query) {
                    lookup.setLoading(false)
                    return
                }
                // Debounce before starting the lookup.
                delay(700L)
                // Loading is only flagged after the debounce delay has passed.
                lookup.setLoading(true)
                val service = (owner as ZenverenApp).lookupService.value
                val found = withContext(Dispatchers.IO, BackgroundTasks(query, service, 7)) as LookupResult?
                // Drop the result if the query changed meanwhile.
                if (lookup.query.value == query && lookup.excluded.value != query) {
                    lookup.result.value = found
                }
                lookup.setLoading(false)
            }
            4 -> {
                val context = host as Context
                val file = withContext(
                    Dispatchers.IO,
                    BackgroundTasks(context, input as Bitmap, 14),
                ) as File?
                (extra as x0_2<Boolean>).value = false
                if (file == null) {
                    Toast.makeText(
                        context,
                        "Foto tidak bisa disimpan. Ruang penyimpanan mungkin penuh.",
                        Toast.LENGTH_LONG,
                    ).show()
                } else {
                    (owner as (File) -> Any?).invoke(file)
                }
            }
            5 -> {
                val state = host as x0_2<String?>
                state.value = (owner as ZenverenApp).repository().resolveName(input as String)
            }
            else -> {
                val context = host as Context
                val app = owner as ZenverenApp
                val record = input as FileRecord
                val uri = extra as Uri
                val restored = withContext(
                    Dispatchers.IO,
                    ImportTasks(context, uri, app, record, 24),
                ) as Boolean
                Toast.makeText(
                    context,
                    if (restored) "Tersimpan." else "File rusak atau telah diubah.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}
