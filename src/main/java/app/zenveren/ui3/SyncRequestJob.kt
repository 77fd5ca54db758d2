/*
 * Acts on one scheduled message by its id: kind 0 removes it with removeItemByKey, and any other
 * kind calls discardScheduled.
 */
package app.zenveren.ui3

import app.zenveren.ZenverenApp
import app.chat.ScheduledMessage

class SyncRequestJob(
    private val kind: Int,
    private val app: ZenverenApp,
    private val scheduled: ScheduledMessage,
) {
    suspend fun run() {
        val repo = app.repository()
        val id = scheduled.id
        if (kind == 0) {
            repo.removeItemByKey(id)
        } else {
            repo.discardScheduled(id)
        }
    }
}
