/*
 * Serializable request body carrying a single push token.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(
  val token: String,
)
