/*
 * Persists melleria protocol state as byte blobs in a record table, keyed by a kind string such
 * as "prekey", "session" or "sender_key" plus an id string. The local identity key pair and
 * registration id are read from a separate key-value store instead. Single lookups use
 * records.find and records.delete, while bulk reads and all writes run through
 * ChannelFactory.transaction, and every store method writes through putRecord. A missing record is
 * handled in three ways: pre-keys and bulk session loads throw, identities and sender keys return
 * null, and a single session load returns a new empty record.
 */
package app.signal

import app.database.DatabaseAction
import app.database.KvDao
import app.database.ModelRecord
import app.database.DatabaseAction2 as RecordQuery
import app.database.SignalRecordEntity
import app.work.ChannelFactory
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.InvalidKeyIdException
import org.signal.libsignal.protocol.NoSessionException
import org.signal.libsignal.protocol.ReusedBaseKeyException
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.ecc.ECPublicKey
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord
import org.signal.libsignal.protocol.state.IdentityKeyStore
import org.signal.libsignal.protocol.state.KyberPreKeyRecord
import org.signal.libsignal.protocol.state.PreKeyRecord
import org.signal.libsignal.protocol.state.SessionRecord
import org.signal.libsignal.protocol.state.SignalProtocolStore
import org.signal.libsignal.protocol.state.SignedPreKeyRecord
import java.util.Base64
import java.util.UUID

/**
 * Implementasi [SignalProtocolStore] milik melleria yang menyimpan setiap record di
 * [ModelRecord], dikelompokkan per jenis; identitas lokal dan registration id dibaca dari [KvDao].
 *
 * [identityChangeListener] dipanggil saat kunci identitas rekan berubah.
 */
class SignalProtocolStoreImpl(
    val records: ModelRecord,
    val keyValueStore: KvDao,
) : SignalProtocolStore {

    /** Dipanggil dengan nama rekan saat kunci identitasnya BERUBAH. */
    var identityChangeListener: (peerId: String) -> Unit = {}

    /**
     * Session and sender-key ids take the form "name.deviceId", so name "alice" with device 2
     * gives "alice.2". getSubDeviceSessions relies on the device id following the last dot.
     */
    fun addressKey(address: SignalProtocolAddress): String = "${address.name}.${address.deviceId}"

    // ── identity ───────────────────────────────────────────────────────────

    override fun getIdentityKeyPair(): IdentityKeyPair {
        // The key pair is stored as Base64 text. A missing entry throws IllegalStateException
        // through error(), so this must not be called before the pair has been saved.
        val raw = keyValueStore.getValue("identity_key_pair")?.let { Base64.getDecoder().decode(it) }
            ?: error("belum terdaftar")
        return IdentityKeyPair(raw)
    }

    /**
     * The registration id is stored as decimal text, and a missing entry throws
     * IllegalStateException in the same way.
     */
    override fun getLocalRegistrationId(): Int =
        keyValueStore.getValue("registration_id")?.toInt() ?: error("belum terdaftar")

    override fun saveIdentity(address: SignalProtocolAddress, identityKey: IdentityKey): IdentityKeyStore.IdentityChange {
        // The previous key is read before the write so the two can be compared. The new key is
        // always written, even when it is unchanged. With no earlier key, or an equal one, the
        // result is NEW_OR_UNCHANGED and the listener stays silent. Only a different earlier key
        // fires identityChangeListener and returns REPLACED_EXISTING.
        val existing = getIdentity(address)
        putRecord("identity", address.name, identityKey.serialize())
        if (existing != null && existing != identityKey) {
            identityChangeListener(address.name)
            return IdentityKeyStore.IdentityChange.REPLACED_EXISTING
        }
        return IdentityKeyStore.IdentityChange.NEW_OR_UNCHANGED
    }

    /** TOFU: artinya "tolak identitas BERUBAH saat kirim, terima saat terima." */
    override fun isTrustedIdentity(
        address: SignalProtocolAddress,
        identityKey: IdentityKey,
        direction: IdentityKeyStore.Direction,
    ): Boolean {
        // Incoming messages are accepted whatever key is stored. When sending, a peer with no
        // stored key is trusted on first use, and a known peer is trusted only if its stored key
        // equals the offered one.
        if (direction == IdentityKeyStore.Direction.RECEIVING) return true
        val known = getIdentity(address) ?: return true // TOFU
        return known == identityKey
    }

    /**
     * Identities are keyed by name alone, so all devices of one name share a single identity
     * record; the result is null when none is stored.
     */
    override fun getIdentity(address: SignalProtocolAddress): IdentityKey? =
        records.find("identity", address.name)?.let { IdentityKey(it) }

    // ── pre-keys ──────────────────────────────────────────────────────────────

    override fun loadPreKey(preKeyId: Int): PreKeyRecord =
        records.find("prekey", preKeyId.toString())
            ?.let { PreKeyRecord(it) }
            ?: throw InvalidKeyIdException("prekey $preKeyId")

    override fun storePreKey(preKeyId: Int, record: PreKeyRecord) =
        putRecord("prekey", preKeyId.toString(), record.serialize())

    override fun containsPreKey(preKeyId: Int): Boolean = records.find("prekey", preKeyId.toString()) != null

    override fun removePreKey(preKeyId: Int) {
        records.delete("prekey", preKeyId.toString())
    }

    override fun loadSignedPreKey(signedPreKeyId: Int): SignedPreKeyRecord =
        records.find("signed", signedPreKeyId.toString())
            ?.let { SignedPreKeyRecord(it) }
            ?: throw InvalidKeyIdException("signed $signedPreKeyId")

    /**
     * The transaction result is cast without a check, and each element is parsed as a serialized
     * signed pre-key record.
     */
    @Suppress("UNCHECKED_CAST")
    override fun loadSignedPreKeys(): List<SignedPreKeyRecord> =
        (ChannelFactory.transaction(records.database, true, false, RecordQuery("signed", 6)) as List<ByteArray>)
            .map { SignedPreKeyRecord(it) }

    override fun storeSignedPreKey(signedPreKeyId: Int, record: SignedPreKeyRecord) =
        putRecord("signed", signedPreKeyId.toString(), record.serialize())

    override fun containsSignedPreKey(signedPreKeyId: Int): Boolean =
        records.find("signed", signedPreKeyId.toString()) != null

    override fun removeSignedPreKey(signedPreKeyId: Int) {
        records.delete("signed", signedPreKeyId.toString())
    }

    override fun loadKyberPreKey(kyberPreKeyId: Int): KyberPreKeyRecord =
        records.find("kyber", kyberPreKeyId.toString())
            ?.let { KyberPreKeyRecord(it) }
            ?: throw InvalidKeyIdException("kyber $kyberPreKeyId")

    @Suppress("UNCHECKED_CAST")
    override fun loadKyberPreKeys(): List<KyberPreKeyRecord> =
        (ChannelFactory.transaction(records.database, true, false, RecordQuery("kyber", 6)) as List<ByteArray>)
            .map { KyberPreKeyRecord(it) }

    override fun storeKyberPreKey(kyberPreKeyId: Int, record: KyberPreKeyRecord) =
        putRecord("kyber", kyberPreKeyId.toString(), record.serialize())

    override fun containsKyberPreKey(kyberPreKeyId: Int): Boolean =
        records.find("kyber", kyberPreKeyId.toString()) != null

    override fun markKyberPreKeyUsed(kyberPreKeyId: Int, signedPreKeyId: Int, baseKey: ECPublicKey) {
        // setiap kombinasi (kyber, signed, base key) hanya boleh dipakai sekali
        val key = "$kyberPreKeyId.$signedPreKeyId.${Base64.getEncoder().encodeToString(baseKey.serialize())}"
        // A repeat of the same kyber id, signed id and base key throws ReusedBaseKeyException
        // before anything is written. The stored byte is only a marker whose presence counts; a
        // key looks like "5.7." followed by the Base64 base key.
        if (records.find("kyber_used", key) != null) throw ReusedBaseKeyException()
        putRecord("kyber_used", key, byteArrayOf(1))
    }

    // ── sessions ────────────────────────────────────────────────────────────

    override fun loadSession(address: SignalProtocolAddress): SessionRecord =
        records.find("session", addressKey(address))?.let { SessionRecord(it) } ?: SessionRecord()

    /**
     * Unlike loadSession, one address with no stored session aborts the whole call with
     * NoSessionException. The list is therefore either complete and in input order, or not
     * returned at all.
     */
    override fun loadExistingSessions(addresses: MutableList<SignalProtocolAddress>): MutableList<SessionRecord> =
        addresses.map { addr ->
            records.find("session", addressKey(addr))
                ?.let { SessionRecord(it) }
                ?: throw NoSessionException("tidak ada sesi untuk $addr")
        }.toMutableList()

    /**
     * Keys matching the "name." prefix are cut down to the number after the last dot, and device 1
     * is dropped. For example, "alice.1" and "alice.3" give [3]. A suffix that is not an integer
     * makes toInt throw NumberFormatException.
     */
    override fun getSubDeviceSessions(name: String): MutableList<Int> {
        val prefix = "$name."
        @Suppress("UNCHECKED_CAST")
        val keys = ChannelFactory.transaction(records.database, true, false, RecordQuery(prefix, 7)) as List<String>
        // perangkat 1 adalah perangkat utama, bukan sub-perangkat
        return keys
            .map { it.substringAfterLast('.').toInt() }
            .filter { it != 1 }
            .toMutableList()
    }

    override fun storeSession(address: SignalProtocolAddress, record: SessionRecord) =
        putRecord("session", addressKey(address), record.serialize())

    override fun containsSession(address: SignalProtocolAddress): Boolean =
        records.find("session", addressKey(address)) != null

    override fun deleteSession(address: SignalProtocolAddress) {
        records.delete("session", addressKey(address))
    }

    /**
     * All of a name's sessions are removed by prefix in one write transaction, rather than through
     * one deleteSession call per device.
     */
    override fun deleteAllSessions(name: String) {
        val prefix = "$name."
        ChannelFactory.transaction(
            records.database,
            false,
            true,
            DatabaseAction(7, "session", prefix),
        )
    }

    // ── grup: Sender Keys ──────────────────────────────────────────

    override fun storeSenderKey(sender: SignalProtocolAddress, distributionId: UUID, record: SenderKeyRecord) =
        putRecord("sender_key", "${addressKey(sender)}:$distributionId", record.serialize())

    /**
     * The id joins the address key and the distribution id with a colon, for example "alice.1:"
     * followed by the UUID, which is the same form storeSenderKey writes. The result is null when
     * nothing is stored.
     */
    override fun loadSenderKey(sender: SignalProtocolAddress, distributionId: UUID): SenderKeyRecord? =
        records.find("sender_key", "${addressKey(sender)}:$distributionId")?.let { SenderKeyRecord(it) }

    /** Menyimpan record dalam transaksi tulis. */
    fun putRecord(kind: String, recordId: String, plaintext: ByteArray) {
        // Each write is its own write transaction, carrying the kind, id and serialized bytes as a
        // SignalRecordEntity.
        ChannelFactory.transaction(
            records.database,
            false,
            true,
            { records.signalRecordAdapter.upsert(it, SignalRecordEntity(kind, recordId, plaintext)) },
        )
    }
}
