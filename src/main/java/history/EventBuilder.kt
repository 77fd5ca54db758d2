package history

import app.database.KvDao
import app.database.KvEntity
import app.zenveren.net.KontakUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

typealias CallHistoryStore = EventBuilder

/** Satu baris riwayat panggilan. */
@Serializable
data class CallEntry(
    val peerId: String,
    val peerName: String? = null,
    val outgoing: Boolean,
    val missed: Boolean = false,
    val video: Boolean = false,
    val startedAt: Long,
    val durationMs: Long = 0L,
)

/**
 * Riwayat panggilan, disimpan sebagai daftar JSON di KV `call_history`; [state] dimuat sekali saat
 * dibuat dan berubah hanya setelah penulisan berhasil.
 */
class EventBuilder(val keyValueDao: KvDao, scope: CoroutineScope) {
    val mutex = Mutex()
    val serializer = ListSerializer(CallEntry.serializer())
    val state = MutableStateFlow<List<CallEntry>>(emptyList())
    private val loaded: Job

    init {
        loaded = scope.launch(Dispatchers.IO) {
            mutex.withLock {
                // An unreadable stored list counts as no history.
                state.value = keyValueDao.getValue("call_history")
                    ?.let { runCatching { KontakUtils.cachedLazy.decodeFromString(serializer, it) }.getOrNull() }
                    ?: emptyList()
            }
        }
    }

    /** Removes the entries that match [predicate]. */
    suspend fun removeWhere(predicate: (CallEntry) -> Boolean) = update { it.filterNot(predicate) }

    /** Writes [transform] of the history; an emptied history removes the stored entry. */
    suspend fun update(transform: (List<CallEntry>) -> List<CallEntry>) = withContext(Dispatchers.IO) {
        loaded.join()
        mutex.withLock {
            val list = transform(state.value)
            if (list.isEmpty()) {
                keyValueDao.delete("call_history")
            } else {
                keyValueDao.upsert(KvEntity("call_history", KontakUtils.cachedLazy.encodeToString(serializer, list)))
            }
            state.value = list
        }
    }
}
