/*
 * Serializable request body pairing a publicKey string with a requireSignature flag.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class WebhookCreateRequest(val publicKey: String, val requireSignature: Boolean)
