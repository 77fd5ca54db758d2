/*
 * Serializable pair of a recipient id and its status, both kept as strings.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class RecipientResult(val recipientId: String, val status: String)
