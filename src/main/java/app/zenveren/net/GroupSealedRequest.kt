/*
 * Serializable request pairing one message with a list of recipient entries; ephemeral is
 * optional.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class GroupSealedRequest(
    val message: String,
    val recipients: List<GroupRecipient>,
    val urgent: Boolean,
    val ephemeral: Boolean = false
)
