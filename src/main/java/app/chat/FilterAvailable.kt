/*
 * Keeps each member with no active session, or with an active session but no cached key for its
 * account.
 */
package app.chat

import app.database.GroupMemberEntity

class FilterAvailable(
    private val items: List<GroupMemberEntity>,
    private val repository: ChatAccount,
) {
    suspend fun run(): List<GroupMemberEntity> = items.filter {
        if (repository.sessionStore.hasActiveSession(it.accountId)) {
            repository.getCachedKey(it.accountId) == null
        } else true
    }
}
