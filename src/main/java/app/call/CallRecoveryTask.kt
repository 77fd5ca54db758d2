package app.call

import android.util.Log
import app.data.DelayedTask
import app.zenveren.ZenverenApp
import app.tasks.RepositoryTask
import app.util.Debouncer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CallRecoveryTask(val kind: Int, val value: Long, val peer: Any) : suspend (CoroutineScope) -> Unit {
    constructor(peer: Any, value: Long, continuation: Continuation<*>?, kind: Int) : this(kind, value, peer)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> recoverPath(value, peer)
            1 -> finalizeDepartedAfterCatchup(value, peer)
            3 -> runDelayed(value, peer)
            5 -> runDebounced(value, peer)
            else -> runInBackground(value, peer)
        }
    }

    /**
     * Setelah jeda, tandai state sedang memulihkan jalur lalu tunggu hingga 45 detik
     * sampai data mengalir lagi. Bila tidak pulih, panggilan diakhiri.
     */
    private suspend fun recoverPath(value: Long, peer: Any) {
        val call = peer as CallConnection
        // If the job is cancelled during this wait, the state is never marked as reconnecting.
        delay(value)
        call.callState.update { it.copy(reconnecting = true) }
        Log.i("ZenverenCall", "memulihkan jalur")
        // The "== true" check turns a timeout (null) into false, so the call is ended.
        val restored = withTimeoutOrNull(45_000L, PathRecoveryTask(call)) == true
        if (restored) {
            Log.i("ZenverenCall", "jalur pulih, data mengalir")
            call.timeoutJob = null
            call.onConnected()
        } else {
            Log.w("ZenverenCall", "jalur tidak pulih")
            call.checkCallTimeout("Sambungan terputus")
        }
    }

    /**
     * Setelah jeda, pindahkan peserta yang masih berdering ke daftar yang sudah pergi
     * (tanpa duplikat per id), lalu periksa apakah panggilan berakhir.
     */
    private suspend fun finalizeDepartedAfterCatchup(value: Long, peer: Any) {
        val group = peer as CallSession
        val state = group.callState
        delay(value)
        // This snapshot is taken inside update, so removal by value equality matches the
        // entries currently in peers.
        state.update { current ->
            val unanswered = current.peers
                .filter { it.status == ParticipantState.RINGING }
            val remaining = current.peers - unanswered.toSet()
            val departedCandidates = unanswered
            current.copy(
                peers = remaining,
                departed = (current.departed + departedCandidates)
                    .distinctBy { it.id },
            )
        }
        // This runs after the update, so it sees the reduced peer list.
        group.checkCallEnded()
    }

    private suspend fun runDelayed(value: Long, peer: Any) {
        delay(value)
        (peer as DelayedTask).run()
    }

    /** Setelah jeda, kosongkan tugas tertunda lalu jalankan aksinya. */
    private suspend fun runDebounced(value: Long, peer: Any) {
        delay(value)
        val debouncer = peer as Debouncer
        // pending is cleared before action runs, so action never sees its own task as still
        // pending.
        synchronized(debouncer) {
            debouncer.pending = null
        }
        debouncer.action()
    }

    private suspend fun runInBackground(value: Long, peer: Any) {
        val repository = (peer as ZenverenApp).repository
        // This suspends until the repository task finishes on the IO dispatcher.
        withContext(Dispatchers.IO, RepositoryTask(value, repository))
    }
}
