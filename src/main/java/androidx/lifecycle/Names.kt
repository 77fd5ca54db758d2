package androidx.lifecycle

import app.call.CallManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// App coroutines R8 merged into androidx.lifecycle classes.

/** The incoming 1:1 call's accept, on the call manager's scope. */
@Suppress("UNUSED_PARAMETER")
class h0_2(private val calls: CallManager, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = calls.connection.accept()
}
