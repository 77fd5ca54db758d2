/*
 * Submits the typed PIN to app.unlock when invoked as a plain () -> Unit, such as a button's
 * onClick. All results go into the Compose states passed in, so the caller's UI sees the busy
 * flag, the error flag and the time of the last failed attempt.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import app.zenveren.ZenverenApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LockScreenSubmitAction(
    val locked: Boolean,
    val scope: CoroutineScope,
    val submitting: MutableState<Boolean>,
    val pinState: MutableState<String>,
    val app: ZenverenApp,
    val errorState: MutableState<Boolean>,
    val lastAttemptTime: MutableLongState,
) : () -> Unit {

    override fun invoke() {
        // Ignores calls while a submit runs, while locked, or with fewer than 4 characters typed.
        if (!submitting.value && !locked && pinState.value.length >= 4) {
            val pin = pinState.value
            submitting.value = true
            scope.launch {
                if (app.unlock(pin)) {
                    errorState.value = false
                } else {
                    errorState.value = true
                    lastAttemptTime.longValue = System.currentTimeMillis()
                }
                // The PIN is cleared after both outcomes.
                pinState.value = ""
                submitting.value = false
            }
        }
    }
}
