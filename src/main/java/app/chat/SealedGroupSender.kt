package app.chat

import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.zenveren.net.GroupRecipient
import app.result.wrapPlaintext as preparePlaintext
import java.nio.ByteBuffer
import java.util.Optional
import java.util.UUID
import org.signal.libsignal.metadata.SealedSessionCipher
import org.signal.libsignal.metadata.certificate.SenderCertificate
import org.signal.libsignal.metadata.protocol.UnidentifiedSenderMessageContent
import org.signal.libsignal.protocol.groups.GroupCipher

/**
 * Seal-encrypts [payload] once for every group member that has an active session
 * in a single multi-recipient operation and returns the encoded ciphertext plus
 * one [GroupRecipient] per member.
 *
 * Returns a `(null, empty)` pair when the local session store holds no active
 * Signal session with *any* member.
 */
internal suspend fun ChatRepository.sealGroupMessage(
    recipients: List<GroupMemberEntity>,
    distributionId: UUID?,
    groupInfo: GroupEntity,
    senderCert: SenderCertificate,
    payload: Payload,
): Pair<String?, List<GroupRecipient>> {
    val signal = sessionStore
    // Members without an active session are dropped here, so they get neither a ciphertext slot
    // nor a receipt.
    val usable = recipients.map { it.accountId }.filter { signal.hasActiveSession(it) }
    if (usable.isEmpty()) return null to emptyList()

    val completedAt = registrationId()
    val gid = UUID.fromString(groupInfo.id)
    // Big-endian 16-byte form of the group UUID: 8 bytes of the most significant bits, then 8 of
    // the least.
    val groupId = ByteBuffer.allocate(16)
        .putLong(gid.mostSignificantBits)
        .putLong(gid.leastSignificantBits)
        .array()

    val payloadBytes = this.serializeToBytes(payload)
    val innerCipher = GroupCipher(signal.store, signal.toAddress(completedAt))
    // Requires a non-null distributionId; a null throws before anything is encrypted.
    val innerCiphertext = synchronized(signal.store) { innerCipher.encrypt(distributionId!!, preparePlaintext(payloadBytes)) }
    val content = UnidentifiedSenderMessageContent(
        innerCiphertext, senderCert, 0, Optional.of(groupId),
    )

    val sealer = SealedSessionCipher(signal.store, UUID.fromString(completedAt), null, 1)
    // One multi-recipient encryption covers every usable address in a single blob.
    val bytes = synchronized(signal.store) { sealer.multiRecipientEncrypt(usable.map(signal::toAddress), content) }
    val ciphertext = this.encoder.encodeToString(bytes)

    // Receipts follow the order of usable, so they line up with the addresses passed to the
    // sealer.
    val receipts = usable.map { accountId ->
        val key = fetchLatestKey(accountId)
        val remoteKey = signal.store.loadSession(signal.toAddress(accountId)).remoteIdentityKey
        val pubKey = this.encoder.encodeToString(remoteKey.serialize())
        GroupRecipient(accountId, key, pubKey)
    }
    return ciphertext to receipts
}
