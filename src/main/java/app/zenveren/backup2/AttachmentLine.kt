/*
 * Holds one attachment entry whose fields all default to null or false; AttachmentLineSerializer
 * reads and writes it.
 */
package app.zenveren.backup2

import kotlinx.serialization.Serializable

@Serializable(with = AttachmentLineSerializer::class)
internal data class AttachmentLine(
    val id: String? = null,
    val key: String? = null,
    val name: String? = null,
    val mime: String? = null,
    val size: Long? = null,
    val hasFile: Boolean = false,
    val durationMs: Long? = null,
)
