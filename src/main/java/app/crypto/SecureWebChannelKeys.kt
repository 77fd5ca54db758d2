package app.crypto

/**
 * Kunci AES-256 sebuah kanal web: [sendKey] mengenkripsi bingkai ke peramban, [receiveKey]
 * membuka bingkai dari peramban.
 */
class SecureWebChannelKeys(@JvmField val sendKey: ByteArray, @JvmField val receiveKey: ByteArray)
