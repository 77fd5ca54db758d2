package app.zenveren.ui3

import app.zenveren.ZenverenApp
import kotlin.coroutines.Continuation

// Runs one group call for [query] on the chat repository, then [onDone];
// [kind] selects which call.
class ServerCallAction(
    val app: ZenverenApp,
    val query: String,
    val onDone: rc.a_2<*>,
    val kind: Int,
) : suspend () -> Unit {
    constructor(app: ZenverenApp, query: String, onDone: rc.a_2<*>, completion: Continuation<*>?, kind: Int) : this(app, query, onDone, kind)

    override suspend operator fun invoke() {
        // Only kind 0 leaves the group, and any other value removes it. If the call throws, onDone
        // is never run.
        if (kind != 0) {
            app.chatRepository().removeGroup(query)
            onDone()
        } else {
            app.chatRepository().leaveGroup(query)
            onDone()
        }
    }
}
