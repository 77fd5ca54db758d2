package app.zenveren.ui

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Kind 1: webhook di server yang tidak punya integrasi di ponsel ini (syncIntegration). */
class AppTaskCoroutine(private val app: ZenverenApp, completion: Continuation<*>?, private val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (suspend { app.chatRepository().syncIntegration(null) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}
