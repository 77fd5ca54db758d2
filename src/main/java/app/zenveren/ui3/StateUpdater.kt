/*
 * Works as a no-argument callback that writes a value into one shared MutableState, with the value
 * chosen by kind. The state is typed Any?, so each kind relies on the state already holding the
 * type it expects.
 */
package app.zenveren.ui3

import androidx.compose.runtime.MutableState

class StateUpdater(val state: MutableState<Any?>, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.value = false
            1 -> state.value = null
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = HomeTab.CHATS
            5 -> state.value = HomeTab.ACCOUNT
            6 -> state.value = HomeTab.ACCOUNT
            7 -> state.value = HomeTab.ACCOUNT
            // Kinds 8 and 24 flip a Boolean. The cast throws if the state holds null or a
            // non-Boolean.
            8 -> state.value = !(state.value as Boolean)
            9 -> state.value = false
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = null
            13 -> state.value = true
            14 -> state.value = true
            15 -> state.value = true
            16 -> state.value = false
            17 -> {
                // Drops the last character, so "abc" becomes "ab". An empty string stays empty.
                state.value = (state.value as String).dropLast(1)
            }
            18 -> state.value = null
            19 -> state.value = null
            20 -> state.value = null
            21 -> state.value = null
            22 -> state.value = null
            23 -> state.value = null
            24 -> state.value = !(state.value as Boolean)
            25 -> state.value = SetupMode.RECOVER
            26 -> state.value = SetupMode.CREATE
            // Increments an Int, so 2 becomes 3. Int.MAX_VALUE wraps to Int.MIN_VALUE.
            27 -> state.value = (state.value as Int) + 1
            28 -> state.value = null
            else -> state.value = true
        }
    }
}
