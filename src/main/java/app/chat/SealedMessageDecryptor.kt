/*
 * Decodes the base64-decoded envelope content, unseals it with a SealedSessionCipher bound to the
 * local registration id, then parses the UTF-8 padded message as Payload JSON.
 */
package app.chat

import app.zenveren.net.KontakUtils
import java.util.UUID
import org.signal.libsignal.metadata.SealedSessionCipher

/**
 * Decrypts an incoming *sealed* envelope, validating its Sender Certificate,
 * and returns the sender together with the decoded [Payload].
 */
internal suspend fun ChatRepository.decryptSealedMessage(
    envelope: Envelope,
): DecryptedMessage {
    val signal = sessionStore
    val localPeerAccountId = registrationId()
    val trustRoot = loadCertificateValidator()

    val sealedBytes = decoder.decode(envelope.content)
    val nowMs = System.currentTimeMillis()

    val sealedCipher = SealedSessionCipher(
        signal.store,
        UUID.fromString(localPeerAccountId),
        null,
        1,
    )

    // Locking signal.store serializes this decrypt with the group sealing code, which locks the
    // same store.
    val inner = synchronized(signal.store) { sealedCipher.decrypt(trustRoot, sealedBytes, nowMs) }
    notifyPendingIdentityChanges()

    // Any undecodable JSON makes decodeFromString throw, so no DecryptedMessage is returned.
    val plaintextJson = String(inner.paddedMessage, Charsets.UTF_8)
    val payload = KontakUtils.cachedLazy.decodeFromString(Payload.serializer(), plaintextJson)

    return DecryptedMessage(
        senderUuid = inner.senderUuid,
        payload = payload,
    )
}
