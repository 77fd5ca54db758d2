package app.call

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A group call with the picked contacts, outside any group (DispatchTask kind 15 is its video form). */
class ContactsUpdateTask(
    private val session: CallSession,
    private val contactIds: List<*>,
    private val video: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        session.startCall("", "Panggilan grup", contactIds.map { it as String }, video)
}
