package app.chat

import app.database.UnreadRef

/** Sends one read receipt per sender for the given unread [records]. */
internal suspend fun groupReadReceiptSync(records: List<UnreadRef>, repo: ChatAccount, threadId: String) {
    // LinkedHashMap keeps senders in first-seen order, so receipts go out in that order. Empty
    // records send nothing.
    val bySender = LinkedHashMap<String, MutableList<UnreadRef>>()
    for (unread in records) bySender.getOrPut(unread.senderId) { ArrayList() }.add(unread)
    for ((sender, messages) in bySender) {
        repo.sendGroupReceipt(threadId, sender, messages.map { it.id }, "READ")
    }
}
