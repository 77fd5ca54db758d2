package app.chat

/** An incoming sealed message once opened: the sender's account id and its [Payload]. */
data class DecryptedMessage(val senderUuid: String, val payload: Payload)
