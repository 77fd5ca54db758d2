package app.actions

import app.call.CallSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Starts a group call in [groupId] that invites [memberIds], with or without [video]. */
class GroupMembersSync(
    private val session: CallSession,
    private val groupId: String,
    private val memberIds: List<*>,
    private val video: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        session.startCall(groupId, session.groupName(groupId), memberIds.map { it as String }, video)
    }
}
