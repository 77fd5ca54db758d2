/*
 * Serializable reply with a required accepted flag; ephemeral defaults to false when absent.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class AcceptedResponse(val accepted: Boolean, val ephemeral: Boolean = false)
