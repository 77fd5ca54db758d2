/*
 * Turns a received ScheduledMessage into an ItemActionTask and hands it with [scope] to cd.y_2.w.
 * Action 1 builds the task with mode 0, and any other non-zero action builds it with mode 1.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.chat.ScheduledMessage

// Launches a background task in [scope] for the received value, selected by [action].
class ActionDispatcher(
    @JvmField val scope: cd.v_2,
    @JvmField val app: ZenverenApp,
    @JvmField val action: Int,
) : rc.c_2<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (action) {
            0 -> throw IllegalStateException("action 0 is out of the build")
            1 -> {
                // A value that is not a ScheduledMessage fails this cast with ClassCastException.
                val item = value as ScheduledMessage
                val task = ItemActionTask(app, item, null, 0)
                cd.y_2.w(scope, null, null, task, 3)
            }
            else -> {
                val item = value as ScheduledMessage
                val task = ItemActionTask(app, item, null, 1)
                cd.y_2.w(scope, null, null, task, 3)
            }
        }
        return Unit
    }
}
