/*
 * Runs one operation from ChatAccount on a single peer or group id, picked by the integer kind.
 * Each operation touches the account's key-value store, the contact DAO, the Signal session store,
 * or the groupPhotos and peerPhotos state flows. Most kinds only write or delete and return Unit.
 * Kinds 6, 11, 13 and 15 return data instead: a sender key distribution message, a safety-number
 * string or null, a stored group photo value, or a pair of parsed Long values. The scope argument
 * is never read, and any unknown kind writes the same entry as kind 2.
 */
package app.chat

import app.database.KvEntity
import app.signal.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.fingerprint.NumericFingerprintGenerator
import org.signal.libsignal.protocol.groups.GroupSessionBuilder
import org.signal.libsignal.protocol.message.SenderKeyDistributionMessage
import java.util.UUID

/** One of [ChatAccount]'s background jobs on a single peer or group id, chosen by [kind]. */
class PeerSessionLambda(
    private val account: ChatAccount,
    private val id: String,
    private val kind: Int,
) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            // Kinds 0 and 10 write the same entry. Likewise kinds 3 and 5 run the same contact
            // deletion, and kinds 4 and 12 the same session deletion.
            0 -> account.kv.upsert(KvEntity("pin", id))
            1 -> account.kv.upsert(KvEntity("display_name_announced", id))
            2 -> account.kv.upsert(KvEntity("display_name", id))
            3 -> account.contactDao.delete(id)
            4 -> {
                val sessions = account.sessions
                // Only the session record for the peer's address is removed; the identity looked
                // up by kind 11 is left in the store.
                sessions.store.deleteSession(SessionManager.address(id))
            }
            5 -> account.contactDao.delete(id)
            6 -> {
                // Creates our sender key for the group whose distribution id is [id]
                val sessions = account.sessions
                val localId = account.localId()
                // An id that is not a UUID string makes this throw IllegalArgumentException before
                // anything is created.
                val distributionId = UUID.fromString(id)
                val store = sessions.store
                val message: SenderKeyDistributionMessage =
                    GroupSessionBuilder(store).create(SessionManager.address(localId), distributionId)
                return message
            }
            7 -> {
                account.kv.delete("gphoto:$id")
                // The stored entry is deleted first, then the in-memory map entry; update
                // reapplies the lambda if the flow changed concurrently.
                account.groupPhotos.update { it - GroupPhotoKey.of(id) }
            }
            8 -> {
                val kv = account.kv
                kv.delete("photo:$id")
                kv.delete("photo_sent:$id")
                // All three photo keys for the peer are cleared together, so kind 15 afterwards
                // returns Pair(null, null).
                kv.delete("photo_asked:$id")
                account.peerPhotos.update { it - id }
            }
            9 -> account.kv.upsert(KvEntity("token", id))
            10 -> account.kv.upsert(KvEntity("pin", id))
            11 -> {
                // Safety number shown to compare identities with the peer; null while no identity is known
                val sessions = account.sessions
                val localId = account.localId()
                val store = sessions.store
                val identity: IdentityKey? = store.getIdentity(SessionManager.address(id))
                if (identity == null) return null
                val generator = NumericFingerprintGenerator(5200)
                // Each side's identifier is its id's UTF-8 bytes, paired with the matching public
                // identity key: ours from the store's key pair and the peer's from the lookup
                // above.
                return generator.createFor(
                    2,
                    localId.toByteArray(),
                    store.identityKeyPair.publicKey,
                    id.toByteArray(),
                    identity,
                ).displayableFingerprint.displayText
            }
            12 -> {
                val sessions = account.sessions
                sessions.store.deleteSession(SessionManager.address(id))
            }
            // This yields null when no group photo entry is stored for this id.
            13 -> return account.kv.get("gphoto:$id")
            14 -> account.kv.upsert(KvEntity("pin_announced", id))
            15 -> {
                // A missing key or a value that does not parse as a Long gives null in that slot.
                // For example, photo_sent "42" with no photo_asked gives Pair(42, null).
                val sent = account.kv.get("photo_sent:$id")?.toLongOrNull()
                val asked = account.kv.get("photo_asked:$id")?.toLongOrNull()
                return Pair(sent, asked)
            }
            else -> account.kv.upsert(KvEntity("display_name", id))
        }
        // Unit marks the kinds that return no data, keeping them distinct from the null that kind
        // 11 returns when no identity is known.
        return Unit
    }
}
