/*
 * Serializable webhook record; missing signature flag and timestamp decode as false and 0.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class WebhookInfo(
    val id: String,
    val requireSignature: Boolean = false,
    val createdAt: Long = 0,
)
