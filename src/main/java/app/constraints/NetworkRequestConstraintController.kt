/*
 * Implements the g7.d_2 contract for work specs whose j.a() is non-null. b wraps an
 * AppTaskContinuation of kind 10 in an fd.c_2, and c rejects every spec that a accepts.
 */
package app.constraints

import app.dispatch.AppTaskContinuation
import app.dispatch.d_2
import android.net.ConnectivityManager
import j7.o_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class NetworkRequestConstraintController(
    val connectivityManager: ConnectivityManager
) : g7.d_2 {
    override fun a(workSpec: o_2): Boolean {
        return workSpec.j.a() != null
    }

    /**
     * -2 is the value of Channel.BUFFERED, so this uses the default buffer size, and senders
     * suspend when it is full.
     */
    override fun b(constraints: d_2): fd.c_2 {
        return fd.c_2(
            AppTaskContinuation(constraints, this, null, 10),
            EmptyCoroutineContext,
            -2,
            BufferOverflow.SUSPEND
        )
    }

    override fun c(it: o_2): Boolean {
        // Only specs that a rejects get past this check, and they always return false.
        if (a(it)) {
            throw IllegalStateException(
                "isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported"
            )
        }
        return false
    }
}
