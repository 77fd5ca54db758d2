package app.zenveren.pairing

/**
 * Hasil menautkan peramban: [Success] saat relay menerima sambungan, [Limit] saat akun sudah
 * mencapai batas peramban, [Timeout] bila tidak ada jawaban.
 */
interface PairingResult {
    data object Success : PairingResult
    data object Timeout : PairingResult
}

typealias PairingRequest = WebPairing
typealias SessionItem = WebSessionInfo

/** Sesi ditutup sebelum relay menjawab. */
data object SessionEnded : PairingResult
