/*
 * Serializable record with a required accountId and a pin that decodes as null when absent.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class LookupResponse(val accountId: String, val pin: String? = null)
