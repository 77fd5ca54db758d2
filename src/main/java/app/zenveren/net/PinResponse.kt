/*
 * Serializable reply whose only field is a required pin string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class PinResponse(val pin: String)
