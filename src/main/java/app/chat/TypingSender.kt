/*
 * Sends a best-effort typing notification: chats without a group id reach an accepted contact
 * through sendGroupMessage, while group chats are fanned out with distributeToRecipients.
 */
package app.chat

class TypingSender(
    private val timestamp: Long,
    private val isTyping: Boolean,
    private val chatId: String,
    private val sender: ChatAccount
) {

    suspend fun run() {
        // Failures are swallowed; a typing notification is best effort.
        runCatching {

            val p = Payload(k = "typing", ts = timestamp, typing = isTyping)

            val groupId = ChatUtils.extractGroupId(chatId)
            if (groupId == null) {

                // A non-null result here ends the call without sending anything.
                val wireFor = MessageUtils.stripWirePrefix(chatId)
                if (wireFor != null) return
                val c = sender.contactDao.getContact(chatId)
                if (c?.state == "ACCEPTED") {
                    sender.sendGroupMessage(chatId, p,ephemeral = false,  typing = true)
                }
                return
            }

            val g = sender.db.groupDao().getGroup(groupId)
            // No notification is sent without a stored group and its distributionId.
            if (g == null || g.distributionId == null) return
            val others = sender.listOtherMembers(groupId)
            // Groups with more than 32 other members get no typing notifications.
            if (others.size > 32) return

            // Only the group path adds groupId; the direct path sends p unchanged.
            val senderChat = p.copy(groupId = groupId)
            sender.distributeToRecipients(groupId,senderChat,false,typing = true)
        }
    }
}
