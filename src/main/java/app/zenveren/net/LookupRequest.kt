/*
 * Serializable lookup request whose only field is the pin string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class LookupRequest(val pin: String)
