/*
 * Serializable identity data holding an identity key, a delivery key and a pin.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class IdentityResponse(
  val identityKey: String,
  val deliveryKey: String,
  val pin: String,
)
