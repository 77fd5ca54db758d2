/*
 * Serializable attachment description; durationMs and wave default to null, so decoding accepts
 * input without them.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("app.zenveren.messaging.AttachmentRef")
data class AttachmentRef(
    val id: String,
    val key: String,
    val name: String,
    val mime: String,
    val size: Long,
    val durationMs: Long? = null,
    val wave: String? = null
)
