/*
 * Packs a background action into one suspend block: each secondary constructor fixes a tag and
 * puts its arguments into the generic host, owner, input and extra slots, and invoke casts them
 * back according to that tag. Only tag 0 is handled; any other tag throws IllegalStateException.
 */
package app.zenveren.ui3

import android.content.Context
import android.net.Uri
import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s0.x0_2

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

    constructor(
        context: Context,
        owner: Any?,
        input: Any?,
        extra: Any?,
        tag: Int,
    ) : this(tag, context, owner, input, extra)

    /**
     * Slots differ per constructor: here content goes to owner, name to input and uri to extra, so
     * reads must follow the tag.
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
        completion: Continuation<*>?,
    ) : this(0, context, app, name, items)

    constructor(
        app: ZenverenApp,
        id: String,
        state: x0_2<*>,
    ) : this(5, state, app, id, null)

    constructor(
        app: ZenverenApp,
        state: x0_2<*>,
    ) : this(2, state, app, null, null)

    override suspend fun invoke(scope: CoroutineScope) {
        when (tag) {
            0 -> {
                val items = extra as List<*>
                val saved = (owner as ZenverenApp).repository().storeList(input as String, items)
                // withContext suspends until the report finishes on the main dispatcher, while the
                // store call above runs on whichever dispatcher invoked this block.
                withContext(Dispatchers.Main, SaveResultReport(host as Context, saved, items))
            }
            else -> throw IllegalStateException("tag $tag is out of the build")
        }
    }
}
