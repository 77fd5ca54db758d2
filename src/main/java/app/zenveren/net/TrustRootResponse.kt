/*
 * Serializable payload holding one trustRoot string, read through kotlinx.serialization.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class TrustRootResponse(val trustRoot: String)
