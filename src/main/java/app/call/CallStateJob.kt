package app.call

import app.alert.RepeatingAlert
import app.database.ContactEntity
import app.zenveren.ZenverenApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CallStateJob(
    private val app: ZenverenApp,
) {
    suspend fun run(contactId: String, until: Long) {
        app.repository().updateDeadline(contactId, until)
    }

    /**
     * Same as the id overload; only the contact's id is stored.
     */
    suspend fun run(contact: ContactEntity, until: Long) {
        app.repository().updateDeadline(contact.id, until)
    }
}

// Repeats the alert every four seconds for at most five minutes while the scope stays active.
suspend fun CoroutineScope.repeatAlert(alert: RepeatingAlert) {
    // 300,000 ms is five minutes; at four seconds each, that is at most 75 repeats.
    val deadline = System.currentTimeMillis() + 300_000L
    while (isActive && System.currentTimeMillis() < deadline) {
        // Waits first, so the first repeat comes four seconds after start.
        delay(4_000L)
        alert.repeat()
    }
    alert.finish()
}
