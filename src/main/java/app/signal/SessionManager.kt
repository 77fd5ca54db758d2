/*
 * Sets up melleria sessions and performs sealed-sender encryption on the shared store, and it
 * always addresses both peers as device 1. A session is started by processBundle, or cleared by
 * trustIdentity so that it can be rebuilt. hasActiveSession reports whether a stored session
 * already has a sender chain, and encryptSealed encrypts using that session.
 */
package app.signal

import app.result.wrapPlaintext
import org.signal.libsignal.metadata.SealedSessionCipher
import org.signal.libsignal.metadata.certificate.SenderCertificate
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.SessionBuilder
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.state.PreKeyBundle
import java.util.UUID

/** Mengelola sesi Signal dengan rekan, di atas [SignalProtocolStoreImpl]. */
class SessionManager(val store: SignalProtocolStoreImpl) {

    /** Alamat rekan dengan device id 1. */
    fun toAddress(peerId: String): SignalProtocolAddress = address(peerId)

    companion object {
        @JvmStatic
        fun address(peerId: String): SignalProtocolAddress = SignalProtocolAddress(peerId, 1)

        fun toAddress(peerId: String): SignalProtocolAddress = address(peerId)
    }

    /**
     * Menyimpan kunci identitas rekan lalu menghapus sesi yang ada, sehingga sesi
     * berikutnya dibangun terhadap kunci tersebut.
     */
    fun trustIdentity(peerId: String, identityKey: IdentityKey) {
        // The key is saved before the session is deleted so that the next processBundle, whose
        // sending-side trust check compares against the stored key, accepts it. Saving may also
        // fire the store's identityChangeListener.
        store.saveIdentity(toAddress(peerId), identityKey)
        store.deleteSession(toAddress(peerId)) // proses-ulang dari awal terhadap kunci baru
    }

    /** true jika sesi dengan rekan ada dan sudah memiliki sender chain. */
    fun hasActiveSession(peerId: String): Boolean =
        store.containsSession(toAddress(peerId)) && store.loadSession(toAddress(peerId)).hasSenderChain()

    /** Membangun sesi dengan rekan dari pre-key-bundle miliknya ([bundle]). */
    fun processBundle(localId: String, peerId: String, bundle: PreKeyBundle) {
        val remote = toAddress(peerId)
        val local = toAddress(localId)
        synchronized(store) { SessionBuilder(store, remote).process(bundle) }
    }

    fun encryptSealed(
        localId: String,
        peerId: String,
        senderCertificate: SenderCertificate,
        plaintext: ByteArray,
    ): ByteArray {
        // localId must be a UUID string, or UUID.fromString throws IllegalArgumentException. The
        // local device id 1 matches toAddress.
        val sealedSession = SealedSessionCipher(
            store, UUID.fromString(localId), null, 1,
        )
        // The plaintext passes through wrapPlaintext before encryption, and the recipient is
        // always device 1 of the peer.
        // One session operation at a time: each reads a record from the store and writes it back.
        return synchronized(store) { sealedSession.encrypt(toAddress(peerId), senderCertificate, wrapPlaintext(plaintext)) }
    }
}
