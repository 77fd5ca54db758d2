package app.chat

import kotlinx.serialization.Serializable

/** A serialized message envelope, written under the keys v, s, d, t, c and w. */
@Serializable(with = EnvelopeSerializer::class)
data class Envelope(
    val version: Int = 1,
    val sender: String? = null,
    val format: Int = 1,
    val ttl: Int = 0,
    val content: String = "",
    val wire: String? = null,
) {
    /**
     * Uses the same short keys as the serialized form.
     */
    override fun toString(): String = "Envelope(v=$version, s=$sender, d=$format, t=$ttl, c=$content, w=$wire)"
}
