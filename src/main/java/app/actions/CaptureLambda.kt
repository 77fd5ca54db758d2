/*
 * Writes a restored group to the group store and then replaces its members, blocking the calling
 * thread until both suspending calls return.
 */
package app.actions

import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.work.BackupManager
import kotlinx.coroutines.runBlocking

/** Stores a restored group and replaces its members. */
class CaptureLambda(private val service: BackupManager, kind: Int) : (GroupEntity, List<GroupMemberEntity>) -> Unit {
    override fun invoke(group: GroupEntity, members: List<GroupMemberEntity>) = runBlocking {
        val groups = service.storageProvider.groupDao()
        groups.upsertGroup(group)
        // Runs only after the group itself has been upserted.
        groups.replaceMembers(group.id, ArrayList(members))
    }
}
