package zenveren.nearby

object NearbyPayload {

    val DURATIONS_SECONDS: List<Int> = listOf(1, 5, 10, 20)
    val MAGIC_HEADER: ByteArray = byteArrayOf(0x57, 0x5A, 0x01)

    // Builds the advertised display name, cut so its UTF-8 form fits in 20 bytes.
    fun toPayloadName(name: String): ByteArray {
        val cleaned = name.filter { !it.isISOControl() }
        val trimmed = cleaned.trim()
        val sb = StringBuilder()
        for (char in trimmed) {
            val next = sb.toString() + char
            // Appends whole characters only, so a multi-byte character that would cross the
            // 20-byte limit is dropped rather than split.
            if (next.toByteArray(Charsets.UTF_8).size > 20) break
            sb.append(char)
        }
        return sb.toString().toByteArray(Charsets.UTF_8)
    }
}
