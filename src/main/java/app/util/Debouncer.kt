package app.util

import kotlinx.coroutines.Job

/** Runs [action] once after the last of a burst of requests; [pending] is the waiting run (CallRecoveryTask kind 5). */
class Debouncer(val action: () -> Unit) {
    var pending: Job? = null
}
