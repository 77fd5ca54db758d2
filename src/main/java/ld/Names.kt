/*
 * Mutex shortcuts: a new unlocked mutex, its lock state, lock and unlock.
 */
package ld

import kotlinx.coroutines.sync.Mutex

typealias c_2 = Mutex

fun c_2(): Mutex = Mutex(false)

fun Mutex.e(): Boolean = isLocked

fun Mutex.a(owner: Any?) = unlock(owner)

suspend fun Mutex.c() = lock(null)
