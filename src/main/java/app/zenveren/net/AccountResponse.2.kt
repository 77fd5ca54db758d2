/*
 * Serializable account data holding an account id, a pin and a token.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class AccountResponse(
  val accountId: String,
  val pin: String,
  val token: String,
)
