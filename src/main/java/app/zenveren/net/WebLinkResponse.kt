/*
 * Serializable wrapper for one required url string; decoding fails if it is missing.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class WebLinkResponse(val url: String)
