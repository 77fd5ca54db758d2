/*
 * Serializable payload with a single activated flag, read through kotlinx.serialization.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class ActivationResponse(val activated: Boolean)
