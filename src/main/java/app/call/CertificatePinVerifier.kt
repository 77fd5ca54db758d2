package app.call

/** Menerima sertifikat TLS server TURN hanya bila kunci publiknya cocok dengan salah satu [pins] ([HeaderBuilder]). */
fun CertificatePinVerifier(pins: List<String>) = HeaderBuilder(ArrayList(pins))
