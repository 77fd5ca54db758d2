package app.crypto

/**
 * Kunci AES-256 sebuah kanal web: [sendKey] mengenkripsi bingkai ke peramban, [receiveKey]
 * membuka bingkai dari peramban.
 */
class SecureWebChannelKeys(val sendKey: ByteArray, val receiveKey: ByteArray)
