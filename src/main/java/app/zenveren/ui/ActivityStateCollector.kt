/*
 * A suspend callable whose kind picks what a MainActivity collects. Kind 0 collects app.events
 * into an AppEventCollector, and kind 2 calls fd.l0_2.k on app.readyState and then collects
 * session state into a SessionStateCollector. Kind 1 and every other kind pass the activity's
 * lifecycle, plus a new collector of kind 0 or kind 2, to androidx.lifecycle.p0_2.h.
 */
package app.zenveren.ui

import androidx.lifecycle.Lifecycle
import app.zenveren.ZenverenApp
import app.zenveren.MainActivity
import flows.FlowPredicates
import kotlinx.coroutines.CoroutineScope

class ActivityStateCollector : suspend (CoroutineScope) -> Unit {
    val kind: Int
    val app: ZenverenApp
    val activity: MainActivity

    constructor(app: ZenverenApp, activity: MainActivity, kind: Int) {
        this.kind = kind
        this.app = app
        this.activity = activity
    }

    constructor(activity: MainActivity, app: ZenverenApp, kind: Int) {
        this.kind = kind
        this.activity = activity
        this.app = app
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> app.events.value.collect(AppEventCollector(activity))

            1 -> {
                val state = Lifecycle.State.DESTROYED
                // Kind 1 wraps kind 0, the event collection.
                androidx.lifecycle.p0_2.h(activity.lifecycle, ActivityStateCollector(app, activity, 0))
            }

            2 -> {
                // Waits for the app to be ready before following the session state
                fd.l0_2.k(app.readyState, FlowPredicates(2, null, 4))
                app.session().state.collect(SessionStateCollector(activity))
            }

            else -> {
                val state = Lifecycle.State.DESTROYED
                // Every kind other than 0, 1 and 2 wraps kind 2, the session collection.
                androidx.lifecycle.p0_2.h(activity.lifecycle, ActivityStateCollector(app, activity, 2))
            }
        }
    }
}
