package web

/** Hasil menautkan peramban seperti yang ditampilkan: tertaut, ditolak karena batas, atau gagal. */
sealed interface LinkResult {
    data object Linked : LinkResult
    data class Rejected(val limit: Int) : LinkResult
    data object Failed : LinkResult
}

typealias WebLinkRequest = app.zenveren.pairing.WebPairing
