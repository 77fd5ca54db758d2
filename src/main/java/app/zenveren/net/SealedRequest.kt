/*
 * Serializable single-recipient request; recipientIdentity defaults to null, urgent to true and
 * ephemeral to false.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class SealedRequest(
    val recipientId: String,
    val deliveryKey: String,
    val envelope: String,
    val recipientIdentity: String? = null,
    val urgent: Boolean = true,
    val ephemeral: Boolean = false
)
