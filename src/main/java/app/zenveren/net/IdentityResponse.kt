/*
 * Serializable reply with identity key, delivery key and pin, all required strings.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class IdentityResponse(val identityKey: String, val deliveryKey: String, val pin: String)
