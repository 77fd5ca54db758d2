package app.zenveren.pairing

/**
 * Byte array fields make equals and hashCode compare array identity, not contents.
 */
data class WebPairing(val room: String, val webPublic: ByteArray, val secret: ByteArray)
