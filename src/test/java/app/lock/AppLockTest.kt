/*
 * Exercises PairingManager as an app PIN lock on an in-memory Room database, with time held in the
 * test's now field. coldStart() builds a new manager on the same kv table, so only stored keys
 * such as lock_pin and lock_fails survive between instances. background() replays the lock check
 * done when the activity stops and starts again. The tests cover the wrong-PIN lockout and its
 * doubling, the duress PIN, the background timeout and the PIN format rules.
 */
package app.lock

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.KvEntity
import app.zenveren.data.AppDatabase
import app.zenveren.pairing.PairingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLockTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    private val kv = db.kvDao()
    /**
     * Test clock in milliseconds, moved forward by hand to cross lockout and timeout limits.
     */
    private var now = 1_000_000L

    @After
    fun close() = db.close()

    /** ZenverenApp.init(): `appLock = PairingManager(db.kvDao()); appLock.load()`, with the clock held by the test. */
    private fun coldStart() = PairingManager(kv).also {
        // The private field named scope is overwritten by reflection with a lambda reading now, so
        // the manager's time follows the test.
        PairingManager::class.java.getDeclaredField("scope").apply { isAccessible = true }.set(it, { now })
        it.load()
    }

    /** MainActivity.onStop then onStart after [awayMs] in the background. */
    private fun background(lock: PairingManager, awayMs: Long) {
        // Only an enabled, unlocked lock records when the app left; otherwise the early return
        // below leaves the state as it is.
        if (lock.enabled.value && !lock.locked.value) lock.backgroundedAt = lock.clock()
        now += awayMs
        val backgroundedAt = lock.backgroundedAt ?: return
        lock.backgroundedAt = null
        // Locks once time away reaches the timeout; with 60,000 ms, being away 59,999 ms stays
        // unlocked and 60,000 ms locks.
        if (lock.enabled.value && lock.clock() - backgroundedAt >= lock.timeoutMs.value) lock.locked.value = true
    }

    @Test
    fun pinLocksCountsWrongPinsTakesDuressAndRelocksAfterBackground() = runBlocking(Dispatchers.IO) {
        coldStart().apply {
            assertFalse(enabled.value)
            submitPin("246810")
            setAlternatePin("1357")
        }
        val lock = coldStart()
        // A stored PIN makes a fresh manager start enabled and locked.
        assertTrue(lock.enabled.value && lock.locked.value)

        // Four wrong PINs are refused without a wait; the fifth locks out for 30 s, even the right PIN.
        repeat(4) { assertEquals(WrongPinState(0), lock.confirmCode("0000")) }
        assertEquals(WrongPinState(30_000), lock.confirmCode("0000"))
        // lock_fails holds the failure count and the time the wait ends, separated by a colon.
        assertEquals("5:${now + 30_000}", kv.getValue("lock_fails"))
        now += 10_000
        // Even the right PIN is answered with the time still left: 30,000 minus 10,000.
        assertEquals(WaitingState(20_000), lock.confirmCode("246810"))
        now += 20_000
        // The sixth wrong PIN doubles the wait to 60,000.
        assertEquals(WrongPinState(60_000), lock.confirmCode("9999"))
        now += 60_000

        // The duress PIN gives its own result and leaves the app locked.
        assertEquals(PinResultLocked, lock.confirmCode("1357"))
        assertTrue(lock.locked.value)
        assertEquals(PinResultOk, lock.confirmCode("246810"))
        assertFalse(lock.locked.value)
        // A correct PIN removes the failure record.
        assertNull(kv.getValue("lock_fails"))

        background(lock, 59_999)
        assertFalse(lock.locked.value)
        background(lock, 60_000)
        assertTrue(lock.locked.value)
        assertEquals(PinResultOk, lock.confirmCode("246810"))
        lock.setTimeout(300_000)
        background(lock, 120_000)
        assertFalse(lock.locked.value)
        assertEquals(300_000L, coldStart().timeoutMs.value)
    }

    @Test
    fun waitDoublesUpToOneHour() = runBlocking(Dispatchers.IO) {
        val lock = coldStart().apply { submitPin("1234") }
        for ((stored, wait) in listOf(9 to 960_000L, 11 to 3_600_000L, 68 to 3_600_000L)) {
            kv.put(KvEntity("lock_fails", "$stored:0"))
            // A stored count n makes the next wrong PIN number n+1, with wait 30,000 times 2 to
            // the power n+1 minus 5: after 9, 30,000 × 32 = 960,000; after 11 the 3,840,000 is
            // capped at 3,600,000, as is the result after 68. An end time of 0 means no wait is
            // running.
            assertEquals(WrongPinState(wait), lock.confirmCode("4321"))
        }
    }

    @Test
    fun pinFormatAndDistinctDuress() = runBlocking(Dispatchers.IO) {
        val lock = coldStart()
        // Too short, too long and non-digit PINs are refused, so valid PINs run from 4 to 12
        // digits.
        for (bad in listOf("123", "1234567890123", "12a4")) {
            assertThrows(PinFormatException::class.java) { runBlocking { lock.submitPin(bad) } }
        }
        // A refused PIN leaves nothing stored.
        assertNull(kv.getValue("lock_pin"))
        lock.submitPin("123456789012")
        // The duress PIN must differ from the main PIN, and a new main PIN may not equal the
        // duress PIN either.
        assertThrows(PinException::class.java) { runBlocking { lock.setAlternatePin("123456789012") } }
        assertThrows(PinException::class.java) { runBlocking { lock.setAlternatePin("12") } }
        lock.setAlternatePin("5555")
        assertThrows(PinException::class.java) { runBlocking { lock.submitPin("5555") } }
        assertEquals(PinResultOk, lock.confirmCode("123456789012"))
    }
}
