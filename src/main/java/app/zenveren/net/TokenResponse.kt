/*
 * Serializable payload holding one token string, read through kotlinx.serialization.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(val token: String)
