package sync

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The sync after a push runs on the app: its socket woken, then an urgent sync. */
typealias SyncManager = ZenverenApp

fun ZenverenApp.syncManager(): SyncManager = this

/** [ZenverenApp.syncAfterPush] in compiled form: the caller passes its continuation. */
fun SyncManager.syncNow(continuation: Continuation<Any?>): Any? =
    (suspend { syncAfterPush() }).startCoroutineUninterceptedOrReturn(continuation)
