package app.call

import org.webrtc.SSLCertificateVerifier
import java.security.cert.CertificateException

/**
 * Menerima sertifikat hanya bila pin-nya ada di [pins]; sertifikat yang tidak bisa dibaca ditolak.
 */
class HeaderBuilder(val pins: ArrayList<String>) : SSLCertificateVerifier {

    override fun verify(certificate: ByteArray): Boolean {
        // A certificate whose pin cannot be computed is rejected instead of throwing. A pin must
        // match exactly.
        val fp: String = try {
            CallUtils.sha256Pin(certificate)
        } catch (e: CertificateException) {
            return false
        }
        return pins.contains(fp)
    }
}
