package app.call

import kotlinx.coroutines.CoroutineScope

/** Satu percobaan memulihkan sambungan [call] ([CallConnection.recover]); [kind] 1 dari pemulihan jalur. */
class ReconnectTask(private val call: CallConnection, private val kind: Int) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = CallConnection.recover(call)
}
