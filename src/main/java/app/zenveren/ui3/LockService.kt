package app.zenveren.ui3

import app.lock.PinException
import app.lock.PinResultLocked
import app.lock.PinResultOk
import app.lock.WaitingState
import app.zenveren.ZenverenApp
import app.zenveren.pairing.PairingManager
import app.zenveren.ui.ZenverenAppContinuation
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * Kunci aplikasi seperti yang dipakai layar kunci dan bagian Pengaturannya: [lock] menyimpan PIN,
 * PIN darurat, percobaan gagal dan batas waktu; setiap perubahan mengembalikan pesan kesalahan,
 * atau null bila berhasil. [onDuress] menghapus riwayat chat saat PIN darurat dimasukkan.
 */
class LockService(private val app: ZenverenApp, scope: CoroutineScope, private val onDuress: suspend () -> Unit) {
    private val lock: PairingManager get() = app.pairingManager()

    val enabled: StateFlow<Boolean> get() = lock.enabled

    // setAlternatePin and load() keep the duress flag in this shared field.
    @Suppress("UNCHECKED_CAST")
    val duressEnabled: StateFlow<Boolean> get() = lock.chatAccount as StateFlow<Boolean>

    /** Menyala: terkunci begitu aplikasi ke latar belakang (batas waktu 0); mati: setelah 60 detik. */
    val lockOnBackground: StateFlow<Boolean> =
        lock.timeoutMs.map { it == 0L }.stateIn(scope, SharingStarted.Eagerly, lock.timeoutMs.value == 0L)

    suspend fun enable(pin: String): String? = attempt { ZenverenAppContinuation(4, app).runId(pin) }

    /** Mematikan kunci dengan PIN saat ini; PIN darurat ikut dihapus. */
    suspend fun disable(pin: String): String? = attempt { ZenverenAppContinuation(5, app).runId(pin) }

    suspend fun setDuressPin(pin: String): String? = attempt { lock.setAlternatePin(pin) }

    suspend fun clearDuressPin() = lock.setAlternatePin(null)

    suspend fun setLockOnBackground(on: Boolean) = withContext(Dispatchers.IO) { lock.setTimeout(if (on) 0L else 60000L) }

    /** Batas waktu terkunci di latar belakang, dalam milidetik ([app.lock.LockTimeouts]). */
    val timeoutMs: StateFlow<Long> get() = lock.timeoutMs

    suspend fun setTimeout(ms: Long) = withContext(Dispatchers.IO) { lock.setTimeout(ms) }

    /** Dialog PIN yang terbuka di pengaturan kunci ([ChatLockDialogs]), atau null. */
    val dialog = mutableStateOf<DuressState?>(null)

    /** PIN darurat menghapus riwayat chat lalu membuka aplikasi yang sudah kosong. */
    suspend fun unlock(pin: String): String? = when (lock.confirmCode(pin)) {
        PinResultOk -> null
        PinResultLocked -> {
            onDuress()
            lock.locked.value = false
            null
        }
        is WaitingState -> "Terlalu banyak percobaan."
        else -> "PIN salah."
    }

    /** Waktu (milidetik epoch) sampai percobaan berikutnya diterima, atau 0 bila tidak ada jeda. */
    suspend fun lockoutUntil(): Long {
        val stored = withContext(Dispatchers.IO) { lock.keyValueStore.getValue("lock_fails") } ?: return 0L
        val until = stored.substringAfter(':', "").toLongOrNull() ?: return 0L
        val left = until - lock.clock()
        return if (left > 0) System.currentTimeMillis() + left else 0L
    }

    private suspend fun attempt(action: suspend () -> Unit): String? = try {
        action()
        null
    } catch (e: PinException) {
        e.message
    }
}
