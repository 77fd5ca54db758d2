package app.constraints

import app.dispatch.AppTaskContinuation
import app.dispatch.z_2
import app.call.k1_2
import j7.o_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

val TAG = z_2.g("WorkConstraintsTracker")

/**
 * Launches a job on [dispatcher] that tracks [spec] with this tracker and reports to [listener].
 */
fun k1_2.launchTracking(spec: o_2?, dispatcher: CoroutineDispatcher, listener: h_2): Job {
    // The job gets a new scope with no parent. Cancelling the caller's scope leaves it running, so
    // keep the returned Job to cancel it.
    return CoroutineScope(dispatcher).launch(
        block = AppTaskContinuation(this, spec, listener, null, 11)
    )
}
