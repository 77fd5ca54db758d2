/*
 * Serializable reply carrying three required strings: account id, pin and token.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class AccountResponse(val accountId: String, val pin: String, val token: String)
