/*
 * Serializable request body pairing a token with a device string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class ActivationRequest(
  val token: String,
  val device: String,
)
