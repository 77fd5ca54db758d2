package bytes

/** Kunci mentah (32 byte untuk AES-256) yang dibawa ke pembuka lampiran. */
class BytesInput(val bytes: ByteArray)
