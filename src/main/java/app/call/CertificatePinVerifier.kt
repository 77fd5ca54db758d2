package app.call

import org.webrtc.SSLCertificateVerifier

/** Menerima sertifikat TLS server TURN hanya bila kunci publiknya cocok dengan salah satu [pins]. */
class CertificatePinVerifier(private val pins: List<String>) : SSLCertificateVerifier {
    override fun verify(certificate: ByteArray): Boolean =
        runCatching { CallUtils.sha256Pin(certificate) in pins }.getOrDefault(false)
}
