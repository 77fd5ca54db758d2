/*
 * Thin wrappers around WorkManager unique work, plus a mute updater and an icon accessor. The
 * policy argument indexes ExistingWorkPolicy.entries, so 0 picks REPLACE. n_2 replaces the call
 * state with a copy whose muted is the inverse of micActive, so true gives muted false.
 */
package b7

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkContinuation
import androidx.work.WorkManager

typealias s_2 = app.work.s_2

/**
 * Cancels every request enqueued under that unique name.
 */
fun WorkManager.N(uniqueWorkName: String): Operation = cancelUniqueWork(uniqueWorkName)

/** Unique work under [name]; [policy] is the ordinal of [ExistingWorkPolicy]. */
fun p_2(workManager: WorkManager, name: String, policy: Int, work: List<OneTimeWorkRequest>, unused: Int): WorkContinuation =
    workManager.beginUniqueWork(name, ExistingWorkPolicy.entries[policy], work)

/**
 * Nothing runs until the continuation is enqueued. The returned Operation tracks that request.
 */
fun WorkContinuation.W(): Operation = enqueue()

/** Kind 1 (app coroutine): the group call's microphone state. */
@Suppress("UNUSED_PARAMETER")
fun n_2(session: app.call.CallSession, micActive: Boolean, completion: Any?, kind: Int): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    session.callState.value = session.callState.value.copy(muted = !micActive)
}

object u_2 {
    /**
     * Returns the filled Close icon.
     */
    @JvmStatic fun D() = Icons.Filled.Close
}
