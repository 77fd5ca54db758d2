/*
 * Names the lock module's PIN results for the pin package and exposes each wait time, waitMs, in
 * milliseconds.
 */
package pin

import app.lock.PinResultLocked
import app.lock.PinResultOk
import app.lock.WaitingState
import app.lock.WrongPinState

typealias PinAccepted = PinResultOk
typealias PinAttemptsExhausted = PinResultLocked
typealias PinWrong = WrongPinState
typealias PinLockedOut = WaitingState

val PinWrong.lockoutMillis: Long get() = waitMs
val PinLockedOut.remainingMillis: Long get() = waitMs
