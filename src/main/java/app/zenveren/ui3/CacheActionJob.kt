package app.zenveren.ui3

import app.zenveren.ZenverenApp

class CacheActionJob(
    private val kind: Int,
    private val app: ZenverenApp,
    private val key: String,
    private val onFinished: () -> Unit,
) {
    suspend fun run() {
        val repository = app.repository()
        // Kinds 1 and 2 both block the member; any kind outside 0 to 3 declines the invite.
        when (kind) {
            0 -> repository.revokeSession(key)
            1, 2 -> repository.blockMember(key)
            3 -> repository.syncGroupState(key)
            else -> repository.declineInvite(key)
        }
        onFinished()
    }
}
