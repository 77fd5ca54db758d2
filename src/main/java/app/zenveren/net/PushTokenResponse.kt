/*
 * Serializable payload with a single enabled flag, read through kotlinx.serialization.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenResponse(val enabled: Boolean)
