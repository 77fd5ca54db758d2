/*
 * Adapts a two-argument callback of (ids, flag) into a CallActionTask and passes it, not invoked,
 * to launchWithPermission together with onFailure and resultState. onSuccess becomes the task's
 * launcher, and firstState and secondState become its result and error states.
 */
package app.zenveren.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.zenveren.ZenverenApp
import app.work.launchWithPermission

class PeerActionLauncher(
    private val app: ZenverenApp,
    private val context: Context,
    private val onSuccess: d.g_2<*>,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val onFailure: d.g_2<*>,
    private val resultState: MutableState<Any?>,
    private val caseIndex: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (caseIndex) {
            0 -> {
                val contactIds = first as List<*>
                val enableVibration = second as Boolean
                // caseIndex 0 here maps to CallActionTask case 1 (contact list) and the other case
                // maps to 0 (peer id); the indices are swapped between the two classes.
                val task = CallActionTask(
                    enableVibration, app, contactIds, context,
                    onSuccess, firstState, secondState, 1,
                )
                launchWithPermission(context, onFailure, resultState, task)
            }
            else -> {
                val peerId = first as String
                val enableVibration = second as Boolean
                val task = CallActionTask(
                    enableVibration, app, peerId, context,
                    onSuccess, firstState, secondState, 0,
                )
                launchWithPermission(context, onFailure, resultState, task)
            }
        }
    }
}
