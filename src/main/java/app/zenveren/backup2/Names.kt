/*
 * Exposes kotlinx.coroutines builders as static functions: runBlocking holds the calling thread
 * until the block returns, and launch starts a GlobalScope job, on Dispatchers.IO by default.
 */
package app.zenveren.backup2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

typealias SuspendFunction = (Any?) -> Any

/** kotlinx.coroutines BuildersKt: runBlocking and launch. */
object CoroutineLauncher {
    @JvmStatic
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(EmptyCoroutineContext, block)

    /**
     * With no parent scope, the returned Job is the only handle for cancelling it.
     */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit, context: CoroutineContext = Dispatchers.IO): Job = GlobalScope.launch(context, block = block)
}
