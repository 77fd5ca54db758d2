/*
 * Serializable payload that carries a single url string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class WebLinkResponse(val url: String)
