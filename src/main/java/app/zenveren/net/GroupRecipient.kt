/*
 * Serializable per-recipient entry of three required strings, listed inside GroupSealedRequest.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class GroupRecipient(val recipientId: String, val deliveryKey: String, val recipientIdentity: String)
