package app.tasks

import app.chat.ChatAccount
import kotlinx.coroutines.CoroutineScope

/** Kiriman yang masih tertahan sejak sebelum [since] dikirim ulang lewat [repository], di luar utas UI. */
class RepositoryTask(private val since: Long, private val repository: ChatAccount) : suspend (CoroutineScope) -> Pair<Int, Int> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Int, Int> = repository.processUpdatesSince(since)
}
