package app.zenveren.ui2

import ld.*

/**
 * Density wrapper that remembers whether it was released ([resumed]) or [cancelled].
 * [signal] is held while a waiter suspends and is unlocked by either mark.
 */
class DensityLatch(density: a3.c_2) : a3.c_2 by density {
    var resumed: Boolean = false
    var cancelled: Boolean = false
    val signal = ld.c_2()

    fun markCancelled() {
        // The flag is set before the unlock so a waiter woken by it already sees the flag.
        cancelled = true
        // The unlock happens only when e() is true.
        if (signal.e()) {
            signal.a(null)
        }
    }

    fun markResumed() {
        resumed = true
        if (signal.e()) {
            signal.a(null)
        }
    }

    /** Takes [signal] and clears both flags. */
    suspend fun awaitAndReset() {
        signal.c()
        // Clearing both flags after taking the signal makes the next awaitResumed wait for a fresh
        // mark.
        resumed = false
        cancelled = false
    }

    /** Waits for either mark unless one is already set; returns whether it was released. */
    suspend fun awaitResumed(): Boolean {
        // If a mark is already set, this returns at once without touching signal; a cancel alone
        // returns false.
        if (!(resumed || cancelled)) {
            signal.c()
            signal.a(null)
        }
        return resumed
    }
}
