package app.chat

import kotlinx.serialization.Serializable

/** Pesan terjadwal untuk [peerId] (akun atau `g:<grup>`), dikirim pada [at]; [mediaPath] lampiran opsional. */
@Serializable
data class ScheduledMessage(
    val id: String,
    val peerId: String,
    val body: String,
    @JvmField val at: Long,
    val mediaPath: String? = null,
    val createdAt: Long = 0,
) {
    val timestampToSendMs: Long get() = at
}
